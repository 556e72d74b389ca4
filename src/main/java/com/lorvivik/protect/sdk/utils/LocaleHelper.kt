/*
 * Builds the locale code sent to the API from the device default locale. The locale is read again
 * on every call, so a change to the default applies to the next request.
 */
package com.lorvivik.protect.sdk.utils

import java.util.Locale

/**
 * Locale codes sent to the API.
 */
object LocaleHelper {

    /**
     * Device default locale as the API writes it, language and country joined by an underscore,
     * for example "fr_FR"; just the language when the locale has no country.
     */
    fun getDefaultLocaleAPICode(): String {
        val locale = Locale.getDefault()
        return if (locale.country.isEmpty()) locale.language else "${locale.language}_${locale.country}"
    }
}
