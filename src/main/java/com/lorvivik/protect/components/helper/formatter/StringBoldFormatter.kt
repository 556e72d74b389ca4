/*
 * Bolds one string resource where it appears inside another, reading both from the view's
 * resources and delegating the span work to StringFormatterHelper.
 */
package com.lorvivik.protect.components.helper.formatter

import android.text.SpannableStringBuilder
import android.view.View
import androidx.annotation.StringRes

class StringBoldFormatter(
    @StringRes private val fullTextResource: Int,
    @StringRes private val boldTextResource: Int
) {

    @Throws(FormatterException::class)
    fun getText(view: View): SpannableStringBuilder {
        val fullText: String = view.context.resources.getString(fullTextResource)
        val boldText: String = view.context.resources.getString(boldTextResource)

        // lastIndexOf picks the last occurrence. With full text "Pay now or pay later" and bold
        // text "pay", the span covers 11 to 14. A miss gives -1, which the helper turns into
        // FormatterException.
        val indexToFormat = fullText.lastIndexOf(boldText)
        val endIndex: Int = indexToFormat + boldText.length
        val exceptionMessage = "cannot find substring ${view.context.resources.getResourceEntryName(boldTextResource)} for ${view.context.resources.getResourceEntryName(fullTextResource)}"
        return StringFormatterHelper.setPartOfTextInBold(indexToFormat, endIndex, fullText, view.context, exceptionMessage)
    }
}
