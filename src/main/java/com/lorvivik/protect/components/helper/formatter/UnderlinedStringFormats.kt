/*
 * Closed set of text sources: a string resource id, a literal string, or a full-text resource
 * paired with the resource of its part to underline.
 */
package com.lorvivik.protect.components.helper.formatter

sealed class UnderlinedStringFormats {
    class StringRes(
        @androidx.annotation.StringRes val string: Int
    ): UnderlinedStringFormats()

    class StringSimple(
        val string: String
    ): UnderlinedStringFormats()

    class UnderlinedString(
        @androidx.annotation.StringRes val string: Int,
        @androidx.annotation.StringRes val underlinedStringPart: Int
    ): UnderlinedStringFormats()
}
