/*
 * Builds styled text from two string resources by underlining the last place the second string
 * occurs inside the first, and by default coloring that place with the primary color. If the
 * second string does not occur, a FormatterException is thrown that carries the unstyled full
 * text.
 */
package com.lorvivik.protect.components.helper.formatter

import android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R

class StringUnderlineFormatter(
    @StringRes private val fullTextResource: Int,
    @StringRes private val underlineTextResource: Int,
    private val shouldColorUnderlineText: Boolean = true
) {
    fun getText(textView: TextView): SpannableStringBuilder {
        val fullText = textView.context.resources.getString(fullTextResource)
        val underlinedText = textView.context.resources.getString(underlineTextResource)
        // lastIndexOf picks the final match, so in "Tap here or here" with "here" the span starts
        // at 12 and ends at 16.
        val indexesOfString = fullText.lastIndexOf(underlinedText)
        if (indexesOfString == -1) {
            throw FormatterException(
                SpannableStringBuilder(fullText),
                Exception("cannot find substring ${textView.resources.getResourceEntryName(underlineTextResource)} for ${textView.resources.getResourceEntryName(fullTextResource)}")
            )
        }
        // The end index is exclusive, so both spans cover exactly the substring, and
        // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
        val endIndex = indexesOfString + underlinedText.length
        val spannableBuilder = SpannableStringBuilder(fullText)
        if (shouldColorUnderlineText) {
            val color = textView.context.resources.getColor(R.color.primary, null)
            spannableBuilder.setSpan(
                ForegroundColorSpan(color),
                indexesOfString,
                endIndex,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableBuilder.setSpan(
            UnderlineSpan(),
            indexesOfString,
            endIndex,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableBuilder
    }
}
