/*
 * Saves and reads the session cookie string under the single JSESSIONID key in the shared
 * preferences file.
 */
package com.lorvivik.protect.sdk.tahoma

import android.content.Context
import com.lorvivik.protect.sdk.persistence.EncryptedPreferencesStore

public class TahomaSessionDataStore(context: Context) : EncryptedPreferencesStore(context) {
    /**
     * Returns "" rather than null when nothing has been saved.
     */
    public fun getToken(): String? = getStringValue(JSESSIONID_COOKIE_KEY)

    public fun setToken(token: String) {
        saveStringValue(JSESSIONID_COOKIE_KEY, token)
    }

    public companion object {
        private const val JSESSIONID_COOKIE_KEY: String = "JSESSIONID"
    }
}
