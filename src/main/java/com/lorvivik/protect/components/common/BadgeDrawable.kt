/*
 * The intrinsic size comes from the constructor, but drawing follows the bounds the drawable is
 * given. The disc fills those bounds, and the text size is recomputed from their height on every
 * draw. Alpha and colour filter changes apply to both paints.
 */
package com.lorvivik.protect.components.common

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Round badge of the given size: a disc of the background colour with the label centred on it.
 */
class BadgeDrawable(
    private val width: Int,
    private val height: Int,
    private val label: String,
    textColor: Int,
    typeface: Typeface?,
    backgroundColor: Int
) : Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
        // Only a starting value: draw sets the size again from the bounds, for example 16 px for
        // bounds 40 px high.
        textSize = height * TEXT_SIZE_RATIO
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // The oval fills the bounds, so it is a circle only when they are square.
        canvas.drawOval(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), backgroundPaint)
        textPaint.textSize = bounds.height() * TEXT_SIZE_RATIO
        // The baseline is moved down by half the ascent/descent span so the label sits centred.
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        // With ascent -30 and descent 8, the baseline sits 11 px below the centre.
        canvas.drawText(label, bounds.exactCenterX(), baseline, textPaint)
    }

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val TEXT_SIZE_RATIO = 0.4f
    }
}
