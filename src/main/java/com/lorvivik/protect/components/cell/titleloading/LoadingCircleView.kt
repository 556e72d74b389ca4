/*
 * Draws one anti-aliased stroked arc. Its start and sweep come from the public startingAngle and
 * angle fields, which the animation classes set before requesting layout.
 */
package com.lorvivik.protect.components.cell.titleloading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.lorvivik.protect.components.R

class LoadingCircleView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()
    private val strokeWidth = 6F
    /**
     * Inset by the stroke width so the stroke is not clipped at the edges; right and bottom are
     * recomputed from the current width on every draw.
     */
    private val rect = RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getWidth() - strokeWidth)
    var angle = 0F
    var startingAngle = 0F

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        context?.let { paint.color = ContextCompat.getColor(it, R.color.beige) }
        paint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both edges are taken from the width, so the arc is circular; a view taller than it is
        // wide leaves space below.
        rect.right = getWidth() - strokeWidth
        rect.bottom = getWidth() - strokeWidth
        // An offset of 270 puts zero at twelve o'clock; for example, startingAngle 450 draws from
        // 270 + 90 = 360.
        canvas.drawArc(rect, START_ANGLE_POINT + startingAngle % 360, angle, false, paint)
    }

    /**
     * Takes a color resource id, not a color value; null leaves the current paint color unchanged.
     */
    fun setColor(integer: Int?) {
        integer?.also { paint.color = ContextCompat.getColor(context, it) }
    }

    companion object {
        private const val START_ANGLE_POINT = 270F
    }
}
