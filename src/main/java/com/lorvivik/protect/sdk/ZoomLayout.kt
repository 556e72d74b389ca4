/*
 * Pinch-zooms the first child view and, once zoomed, lets it be dragged. A touch listener sets
 * drag or zoom mode, then feeds each event to a ScaleGestureDetector whose onScale updates the
 * scale and shifts the translation about the pinch focus. In either mode the listener clamps
 * translation to the scaled overflow and applies both to child 0, which must exist by then.
 */
package com.lorvivik.protect.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

class ZoomLayout : FrameLayout, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Previous detector scale factor; zero means none is recorded yet.
     */
    private var lastScale = 0f

    /**
     * Touch position minus the translation in effect when a drag began, so each move maps straight
     * to a new translation.
     */
    private var dragStartX = 0f
    private var dragStartY = 0f

    private var translateX = 0f
    private var translateY = 0f

    /**
     * Translation saved at the last finger lift; a new drag resumes from it.
     */
    private var lastTranslateX = 0f
    private var lastTranslateY = 0f

    private var touchMode: TouchMode = TouchMode.NONE

    private var scale = 1.0f

    constructor(context: Context) : super(context) {
        setupGestures(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupGestures(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context,
                                                                              attrs, defStyle) {
        setupGestures(context)
    }

    private fun setupGestures(context: Context) {

        val scaleGestureDetector = ScaleGestureDetector(context, this)

        setOnTouchListener { view, event ->
            onTouch(
                this@ZoomLayout,
                scaleGestureDetector,
                view,
                event)
        }
    }

    override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
        val s = scaleGestureDetector.scaleFactor

        // A factor whose sign differs from the previous nonzero one resets the record and is
        // skipped.
        if ((lastScale != 0.0f) && (Math.signum(s) != Math.signum(lastScale))) {
            lastScale = 0f
            return true
        }
        // With the zero pivot, a focus at x 100 going from scale 1 to 2 moves translateX from 0 to
        // -100, and 100·2−100 keeps that point at 100.
        val prevScale = scale
        scale *= s
        // Clamp to 1..8: at scale 6 a factor of 1.5 gives 9, which is stored as 8.
        scale = Math.max(1f, Math.min(scale, 8.0f))

        lastScale = s

        // Shift the translation so that the focus point stays in place while scaling.
        translateX += (translateX - scaleGestureDetector.focusX) * ((scale / prevScale) - 1)
        translateY += (translateY - scaleGestureDetector.focusY) * ((scale / prevScale) - 1)

        return true
    }

    override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(scaleGestureDetector: ScaleGestureDetector) {}

    /**
     * Use touch events to compute and apply scale changes.
     */
    private fun onTouch(zoomLayout: ZoomLayout,
                        scaleGestureDetector: ScaleGestureDetector,
                        view: View,
                        event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (zoomLayout.scale > 1.0f) {
                    zoomLayout.touchMode = TouchMode.DRAG
                    zoomLayout.dragStartX = event.x - zoomLayout.lastTranslateX
                    zoomLayout.dragStartY = event.y - zoomLayout.lastTranslateY
                }
            }
            MotionEvent.ACTION_UP -> {
                zoomLayout.touchMode = TouchMode.NONE
                zoomLayout.lastTranslateX = zoomLayout.translateX
                zoomLayout.lastTranslateY = zoomLayout.translateY
            }
            // A second finger switches to zoom; lifting an extra finger ends both modes until the
            // next down.
            MotionEvent.ACTION_POINTER_DOWN -> zoomLayout.touchMode = TouchMode.ZOOM
            MotionEvent.ACTION_POINTER_UP -> zoomLayout.touchMode = TouchMode.NONE
            MotionEvent.ACTION_MOVE -> if (zoomLayout.touchMode === TouchMode.DRAG) {
                zoomLayout.translateX = event.x - zoomLayout.dragStartX
                zoomLayout.translateY = event.y - zoomLayout.dragStartY
            }
        }

        // The detector runs before clamping, so its scale and translation changes are bounded
        // within the same event.
        scaleGestureDetector.onTouchEvent(event)

        if (zoomLayout.touchMode === TouchMode.DRAG && zoomLayout.scale >= 1.0f || zoomLayout.touchMode === TouchMode.ZOOM) {
            // Keeps the parent from taking over the gesture.
            zoomLayout.parent.requestDisallowInterceptTouchEvent(true)
            // With child width 400 at scale 2, translateX is held in -400..0, from the left edge
            // to the right edge of the doubled content.
            val maxTx = zoomLayout.getChildAt(0).width.toFloat() * (zoomLayout.scale - 1f)
            val maxTy = zoomLayout.getChildAt(0).height.toFloat() * (zoomLayout.scale - 1f)
            zoomLayout.translateX = Math.min(
                Math.max(zoomLayout.translateX, -maxTx),
                0.0f)
            zoomLayout.translateY = Math.min(Math.max(zoomLayout.translateY, -maxTy), 0.0f)
            zoomLayout.getChildAt(0).scaleX = zoomLayout.scale
            zoomLayout.getChildAt(0).scaleY = zoomLayout.scale
            zoomLayout.getChildAt(0).pivotX = 0.0f
            zoomLayout.getChildAt(0).pivotY = 0.0f
            zoomLayout.getChildAt(0).translationX = zoomLayout.translateX
            zoomLayout.getChildAt(0).translationY = zoomLayout.translateY
        }

        return true
    }

    companion object
}
