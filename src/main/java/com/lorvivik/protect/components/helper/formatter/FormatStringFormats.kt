/*
 * A sealed set of text descriptions that a binding adapter turns into display text. Some variants
 * carry only resource ids and plain values for an external formatter class. The argument and
 * concat variants build their string themselves from a Context. The two argument variants share
 * getFormattedString, which fills %-style placeholders through Context.getString. When the
 * resource expects more arguments than were given, it reports a FormatterException to
 * AnalyticsProvider and falls back to the raw resource text.
 */
package com.lorvivik.protect.components.helper.formatter

import android.content.Context
import android.text.SpannableStringBuilder

import com.lorvivik.protect.components.hub.AnalyticsProvider

import java.util.MissingFormatArgumentException

import kotlin.Pair

/**
 * Used to properly instantiate a logic and type-safe custom format
 * into the model.
 */
sealed class FormatStringFormats {

    class StringSimple(val string: String) : FormatStringFormats()

    class StringRes(@androidx.annotation.StringRes val string: Int) : FormatStringFormats()

    class StringResArgument(
        @androidx.annotation.StringRes val string: Int,
        val arguments: Array<Int>
    ) : FormatStringFormats() {

        /**
         * Each argument is itself a string resource id, resolved with the same context before
         * formatting; for example, two ids become two resolved strings that fill the first two
         * placeholders.
         */
        fun getFormattedString(context: Context): String =
            getFormattedString(
                context,
                string,
                arguments.map { context.getString(it) }.toTypedArray()
            )
    }

    class StringSimpleArgument(
        @androidx.annotation.StringRes val string: Int,
        val arguments: Array<String>
    ) : FormatStringFormats() {

        fun getFormattedString(context: Context): String = getFormattedString(
            context,
            string,
            arguments
        )
    }

    class StringReplace(
        @androidx.annotation.StringRes val string: Int,
        val keyToReplace: String,
        val stringToPlace: String
    ) : FormatStringFormats()

    class PrefixString(
        @androidx.annotation.StringRes val string: Int,
        val prefix: String,
        val separator: String = ""
    ) : FormatStringFormats()

    class SplitString(
        @androidx.annotation.StringRes val string: Int,
        val keyToSplit: String,
        val index: Int
    ) : FormatStringFormats()

    class StringReplaceListFormatter(
        @androidx.annotation.StringRes val resource: Int,
        val keys: List<Pair<String, String>>
    ) : FormatStringFormats()

    class StringConcat(
        @androidx.annotation.StringRes val strings: Array<Int>
    ) : FormatStringFormats() {
        fun getFormattedString(context: Context): String {
            var string = ""
            // Strings are joined in array order with no separator, and an empty array yields an
            // empty string.
            strings.indices.forEach { i -> string += context.getString(strings[i]) }
            return string
        }
    }

    internal fun getFormattedString(
        context: Context,
        @androidx.annotation.StringRes keyToReplace: Int,
        arguments: Array<String>
    ): String {
        return try {
            // Java's formatter ignores extra arguments beyond the placeholders. Only too few
            // arguments raise MissingFormatArgumentException, which is caught below; other format
            // errors, such as a mismatched conversion type, propagate to the caller.
            context.getString(keyToReplace, *arguments)
        } catch (e: MissingFormatArgumentException) {
            AnalyticsProvider.formatterError(
                FormatterException(
                    SpannableStringBuilder(context.getString(keyToReplace)),
                    Exception("MissingFormatArgumentException in ${e.localizedMessage} for ${context.getString(keyToReplace)}")
                )
            )
            // The fallback is the unformatted resource, so placeholders such as %1$s appear on
            // screen as they are.
            context.getString(keyToReplace)
        }
    }
}
