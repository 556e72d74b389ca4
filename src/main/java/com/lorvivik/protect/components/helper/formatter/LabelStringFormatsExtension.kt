/*
 * Renders any LabelStringFormats variant into a TextView by picking the text source for each
 * subtype. The when covers the sealed class exhaustively, so a new variant needs a new branch
 * here.
 */
package com.lorvivik.protect.components.helper.formatter

import android.widget.TextView

import com.lorvivik.protect.components.hub.AnalyticsProvider

fun LabelStringFormats.setTextInTextView(textView: TextView) {
    textView.text =
        when (this) {
            is LabelStringFormats.StringSimple -> this.string
            is LabelStringFormats.StringRes -> textView.context.getString(this.string)
            is LabelStringFormats.BoldString -> {
                // If the bold part is not found, the failure is reported and the plain full text
                // carried in the exception is shown instead.
                try {
                    StringBoldFormatter(this.string, this.boldStringPart).getText(textView)
                } catch (exception: FormatterException) {
                    AnalyticsProvider.formatterError(exception)
                    exception.formatterSpannable
                }
            }
            is LabelStringFormats.StringPhoneNumber -> {
                try {
                    // An unparseable number is reported, and the raw resource text is shown
                    // unformatted.
                    StringPhoneNumberFormatter(this.phoneNumber).getText(textView)
                } catch (exception: FormatterException) {
                    AnalyticsProvider.formatterError(exception)
                    exception.formatterSpannable
                }
            }
            is LabelStringFormats.StringReplace -> StringReplaceFormatter(resource = this.string, keyToReplace = this.keyToReplace, stringToPlace = this.stringToPlace).getText(textView)
            is LabelStringFormats.StringSimpleArgument -> this.getFormattedString(context = textView.context)
            is LabelStringFormats.StringConcat -> this.getFormattedString(context = textView.context)
        }
}
