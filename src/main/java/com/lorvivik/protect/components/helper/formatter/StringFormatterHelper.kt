/*
 * Holds the shared step for the bold formatters: it wraps the full text in a
 * SpannableStringBuilder and applies a bold typeface span over the given range.
 */
package com.lorvivik.protect.components.helper.formatter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

import com.lorvivik.protect.components.helper.font.FontHelper
import com.lorvivik.protect.components.helper.typeface.CustomTypefaceSpan

class StringFormatterHelper {

    companion object {
        @Throws(FormatterException::class)
        fun setPartOfTextInBold(start : Int, end: Int,
                                fullText: String, ctx: Context, exception: String) : SpannableStringBuilder {
            var normalText : SpannableStringBuilder;

            // A start of -1 is the lastIndexOf miss passed on by callers. The exception carries
            // the unstyled text so callers can show it as a fallback.
            if(start == -1) {
                throw FormatterException(SpannableStringBuilder(fullText), Exception(exception))
            }
            normalText = SpannableStringBuilder(fullText)

            val boldSpan = CustomTypefaceSpan(FontHelper().getFont(ctx, FontHelper.FontName.FONT_BOLD))
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
            // edge. The end must not exceed the length of fullText.
            normalText.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return normalText
        }
    }
}
