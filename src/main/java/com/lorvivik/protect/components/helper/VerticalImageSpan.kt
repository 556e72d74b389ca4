/*
 * Both methods compute the same vertical centre, the middle of the font's ascent-to-descent band.
 * getSize does it relative to the baseline, rewriting the line's font metrics so they span exactly
 * the drawable. draw does it in canvas coordinates starting from the baseline y. It then shifts
 * the drawable so that its middle lands on that centre.
 */
package com.lorvivik.protect.components.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * Image span drawn centred on the text line instead of on its baseline or bottom.
 */
class VerticalImageSpan(context: Context, @DrawableRes resourceId: Int, verticalAlignment: Int) :
    ImageSpan(context, resourceId, verticalAlignment) {

    /**
     * The advance width is the drawable's right bound, which equals its width when the bounds
     * start at 0.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetrics: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        fontMetrics?.let {
            val fontMetricsInt = paint.fontMetricsInt
            val fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent
            val drawableHeight = rect.bottom - rect.top
            // Worked example: ascent -40 and descent 10 give fontHeight 50 and centerY -15. A
            // 30-pixel drawable then sets ascent to -30 and bottom to 0. An 80-pixel one sets -55
            // and 25, so the line grows to fit it.
            val centerY = fontMetricsInt.ascent + fontHeight / 2
            it.ascent = centerY - drawableHeight / 2
            // top and descent are set to the same edges, so the line's extent is exactly the
            // drawable's height around the centre.
            it.top = it.ascent
            it.bottom = centerY + drawableHeight / 2
            it.descent = it.bottom
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        canvas.save()
        val fontMetricsInt = paint.fontMetricsInt
        val fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        // y is the baseline, so baseline + descent - fontHeight/2 is the same centre as in
        // getSize. Example: y 100, descent 10, fontHeight 50 give centerY 85; a 30-pixel drawable
        // gives transY 70.
        val centerY = y + fontMetricsInt.descent - fontHeight / 2
        val transY = centerY - (drawable.bounds.bottom - drawable.bounds.top) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        // restore undoes the translate, so later spans draw at their own positions.
        canvas.restore()
    }
}
