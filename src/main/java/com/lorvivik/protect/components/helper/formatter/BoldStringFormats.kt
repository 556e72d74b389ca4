package com.lorvivik.protect.components.helper.formatter

/**
 * Used to properly instantiate a logic and type-safe custom format
 * into the model.
 */
sealed class BoldStringFormats {

    class StringSimple(val string: String) : BoldStringFormats()
    class StringRes(@androidx.annotation.StringRes val string: Int) : BoldStringFormats()

    /**
     * Holds two resource ids rather than text, so resolving either part needs a Context.
     */
    class BoldString(
            @androidx.annotation.StringRes val string: Int,
            @androidx.annotation.StringRes val boldStringPart: Int
    ) : BoldStringFormats()
}
