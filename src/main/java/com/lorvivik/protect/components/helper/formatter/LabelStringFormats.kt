/*
 * Describes, as a sealed set of variants, the ways a label's text can be produced, from literal
 * text through resources that need formatting. Only the concatenation and argument variants build
 * their own text here; the rest are rendered by setTextInTextView. The shared helper fills format
 * arguments into a resource, and if that fails it reports the failure and falls back to the
 * unfilled resource text.
 */
package com.lorvivik.protect.components.helper.formatter

import android.content.Context
import android.text.SpannableStringBuilder

import com.lorvivik.protect.components.hub.AnalyticsProvider

import java.util.MissingFormatArgumentException

sealed class LabelStringFormats {

    class StringSimple(val string: String) : LabelStringFormats()
    class StringRes(@androidx.annotation.StringRes val string: Int) : LabelStringFormats()
    class StringConcat(@androidx.annotation.StringRes val strings: Array<Int>) : LabelStringFormats() {
        fun getFormattedString(context: Context): String {
            var text = ""
            // Resources are appended in array order, and an empty array yields an empty string.
            strings.forEach { text += context.getString(it) }
            return text
        }
    }
    class StringSimpleArgument(@androidx.annotation.StringRes val string: Int, val arguments: Array<String>) :LabelStringFormats() {
        fun getFormattedString(context: Context): String {
            return getFormattedString(context, string, arguments)
        }
    }
    class StringPhoneNumber(@androidx.annotation.StringRes val phoneNumber: Int) : LabelStringFormats()
    class BoldString(@androidx.annotation.StringRes val string: Int, @androidx.annotation.StringRes val boldStringPart: Int) : LabelStringFormats()
    class StringReplace(@androidx.annotation.StringRes val string: Int, val keyToReplace: String, val stringToPlace: String): LabelStringFormats()

    internal fun getFormattedString(context: Context, @androidx.annotation.StringRes keyToReplace: Int, arguments: Array<String>): String {
        return try {
            // The arguments array is spread as varargs. If the resource has more placeholders than
            // arguments, String.format throws MissingFormatArgumentException, which is caught
            // below.
            val unFormattedString = context.getString(keyToReplace, *arguments)
            unFormattedString
        } catch (exception: MissingFormatArgumentException) {
            val exceptionMsg = "MissingFormatArgumentException in ${exception.localizedMessage} for ${context.getString(keyToReplace)}"
            val formatterException = FormatterException(SpannableStringBuilder(context.getString(keyToReplace)), Exception(exceptionMsg))
            AnalyticsProvider.formatterError(formatterException)
            // Returns the raw resource text with its placeholders unfilled, so the label still
            // shows something.
            context.getString(keyToReplace)
        }
    }
}
