/*
 * Span that sets one typeface on the paint for both drawing and measuring, so measured widths
 * match the drawn glyphs; null restores the default typeface.
 */
package com.lorvivik.protect.components.helper.typeface

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
