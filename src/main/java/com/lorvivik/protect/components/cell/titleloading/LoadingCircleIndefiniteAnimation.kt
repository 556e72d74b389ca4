/*
 * Spins the arc at constant speed in 1500 ms cycles, set to repeat. Each cycle it advances both
 * the start offset and the sweep by a full turn from the values they held when this object was
 * built.
 */
package com.lorvivik.protect.components.cell.titleloading

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation

class LoadingCircleIndefiniteAnimation(private val circle: LoadingCircleView) : Animation() {
    private val previousAngle: Float = circle.angle
    private val previousStartingAngle: Float = circle.startingAngle

    init {
        duration = 1500
        repeatMode = Animation.INFINITE
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        // At time 0.25 both values grow by 90 degrees; the view reduces startingAngle modulo 360
        // when drawing.
        circle.startingAngle = previousStartingAngle + 360 * interpolatedTime
        circle.angle = previousAngle + 360 * interpolatedTime
        circle.requestLayout()
    }
}
