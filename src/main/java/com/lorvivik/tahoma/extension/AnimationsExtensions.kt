/*
 * Provides view animation helpers that defer their work with a Handler post. They show or hide a
 * view through a YoYo technique, or play an XML animation resource. Each helper sets the view's
 * visibility itself, so callers can start with a hidden view.
 */
package com.lorvivik.tahoma.extension

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

fun View.displayTechnique(
    techniques: Techniques,
    duration: Long,
    startDelay: Long = 0,
    repeatMode: Int = ValueAnimator.RESTART,
    repeatCount: Int = 0,
    callback: YoYo.AnimatorCallback? = null
) {
    // Handler() binds to the calling thread's Looper, so call this from the main thread. The delay
    // comes from the post, not from YoYo.
    Handler().postDelayed(
        {
            YoYo.with(techniques)
                    .duration(duration)
                    .repeatMode(repeatMode)
                    .repeat(repeatCount)
                    .onStart {
                        // The view becomes visible only when the animation starts, so it stays
                        // hidden during startDelay.
                        this.visibility = View.VISIBLE
                        callback?.call(it)
                    }
                    .playOn(this)
        },
        startDelay
    )
}

fun View.hideTechnique(
    techniques: Techniques,
    duration: Long,
    delay: Long = 0,
    callback: YoYo.AnimatorCallback? = null
) {

    Handler().postDelayed(
        {
            YoYo.with(techniques)
                    .duration(duration)
                    .onEnd {
                        // INVISIBLE keeps the view's layout space after the exit animation ends,
                        // unlike GONE.
                        this.visibility = View.INVISIBLE
                        callback?.call(it)
                    }
                    .playOn(this)
        },
        delay
    )
}

fun View.playAnimation(@AnimRes id: Int, duration: Long = -1L, delay: Long = 0) {
    Handler().postDelayed(
        {
            this.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this.context, id)
            // A value of -1 keeps the duration from the animation resource; passing 300, for
            // example, overrides it to 300 ms.
            if (duration != -1L) {
                animation.duration = duration
            }
            this.startAnimation(animation)
        },
        delay
    )
}
