/*
 * Formats a string resource with another resource as its argument, then bolds the place where that
 * argument appears in the result, using the shared helper.
 */
package com.lorvivik.protect.components.helper.formatter

import android.text.SpannableStringBuilder
import android.view.View
import androidx.annotation.StringRes

class StringNativeBoldFormatter(
        @StringRes private val textResource: Int,
        @StringRes private val argumentBoldResource: Int) {

    @Throws(FormatterException::class)
    fun getText(view: View): SpannableStringBuilder {
        val boldText: String = view.context.resources.getString(argumentBoldResource)
        val fullText: String = view.context.resources.getString(textResource, boldText)

        // The argument text is searched for in the already formatted string. If the template
        // itself contains the same text after the placeholder, that later match is the one bolded,
        // not the inserted value.
        val indexToStart = fullText.lastIndexOf(boldText)
        val endIndex: Int = indexToStart + boldText.length
        val exceptionMessage = "cannot add ${view.context.resources.getResourceEntryName(argumentBoldResource)} in resource ${view.context.resources.getResourceEntryName(textResource)}"
        return StringFormatterHelper.setPartOfTextInBold(indexToStart, endIndex, fullText, view.context, exceptionMessage)
    }
}
