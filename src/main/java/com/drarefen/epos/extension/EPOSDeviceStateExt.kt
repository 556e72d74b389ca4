/*
 * Maps a string to the enum constant whose toString matches, ignoring case by default. A null or
 * unmatched string gives the fallback.
 */
package com.drarefen.epos.extension

internal inline fun <reified T : Enum<T>> String?.toStateWithFallback(
    defaultFallBack: T,
    ignoreCase: Boolean = true
): T =
    T::class.java.enumConstants?.firstOrNull { this?.equals(it.toString(), ignoreCase) == true }
        ?: defaultFallBack
