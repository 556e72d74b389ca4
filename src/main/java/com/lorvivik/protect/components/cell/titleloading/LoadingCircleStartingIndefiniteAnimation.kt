/*
 * Grows the arc's sweep once from zero to a fixed 126 degrees over
 * TitleLoadingCell.ANIMATION_DURATION, ignoring whatever sweep the view held before.
 */
package com.lorvivik.protect.components.cell.titleloading

import android.view.animation.Animation
import android.view.animation.Transformation

class LoadingCircleStartingIndefiniteAnimation(private val circle: LoadingCircleView) : Animation() {
    private val loadingArc = 126F

    init {
        duration = TitleLoadingCell.ANIMATION_DURATION
        repeatCount = 0
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        // Halfway through, the sweep is 63 degrees.
        circle.angle = loadingArc * interpolatedTime
        circle.requestLayout()
    }

}
