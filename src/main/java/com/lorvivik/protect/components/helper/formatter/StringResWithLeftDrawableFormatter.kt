/*
 * Builds spannable text that starts with a drawable shown in place of placeholder characters,
 * putting an icon to the left of a string resource.
 */
package com.lorvivik.protect.components.helper.formatter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lorvivik.protect.components.helper.VerticalImageSpan

class StringResWithLeftDrawableFormatter @JvmOverloads constructor(@StringRes private val stringRes: Int,
                                         @DrawableRes private val drawableRes: Int,
                                         private val isTextCenterVertical: Boolean = false) {
    companion object {
        private const val IMAGE_PLACEHOLDER = "<IMG>" //Can set another character as image placeholder to replace instead
    }

    @Throws(FormatterException::class)
    fun getText(textView: TextView): SpannableStringBuilder {
        val text = textView.context.resources.getString(stringRes)
        val sb = SpannableStringBuilder()

        // The placeholder only reserves characters for the image span. The two spaces after it
        // keep a gap between the icon and the text.
        sb.append("$IMAGE_PLACEHOLDER  ")
        sb.append(text)
        val imageSpan = if(isTextCenterVertical) {
            // The centred option uses the project's VerticalImageSpan. Otherwise the image aligns
            // to the bottom of the text.
            VerticalImageSpan(textView.context, drawableRes, 4)
        } else {
            ImageSpan(textView.context, drawableRes, DynamicDrawableSpan.ALIGN_BOTTOM)
        }
        // The span covers exactly the placeholder's five characters, 0 to 5, so the spaces and the
        // text stay visible.
        sb.setSpan(imageSpan, 0, IMAGE_PLACEHOLDER.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return sb
    }
}
