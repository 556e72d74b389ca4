/*
 * Animates a LoadingCircleView's sweep from the angle it held when this object was built to
 * newAngle, over TitleLoadingCell.ANIMATION_DURATION.
 */
package com.lorvivik.protect.components.cell.titleloading

import android.view.animation.Animation
import android.view.animation.Transformation

class LoadingCircleAnimation(private val circle: LoadingCircleView,
                             private val newAngle: Float
) : Animation() {

    private val oldAngle: Float = circle.angle

    init {
        duration = TitleLoadingCell.ANIMATION_DURATION
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        // Linear blend: old 90, new 180 at time 0.5 gives 135.
        val angle: Float = oldAngle + ((newAngle - oldAngle) * interpolatedTime)
        circle.angle = angle
        circle.requestLayout()
    }

}
