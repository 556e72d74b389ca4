/*
 * Reads the system's global animation scale settings to tell whether animations are switched off.
 * A missing setting defaults to 1, so it counts as enabled.
 */
package com.lorvivik.tahoma.helper

import android.content.Context
import android.provider.Settings
import android.util.Log

object AnimationHelper {

    fun isTransitionEnabled(context: Context): Boolean {
        return Settings.Global.getFloat(context.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) != 0f
    }

    fun isDurationEnabled(context: Context): Boolean {
        return Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
    }

    /**
     * Animations count as on only when both scales are non-zero. Both results are also logged
     * under the "Animate" tag.
     */
    fun areSystemAnimationsEnabled(context: Context): Boolean {
        val isDurationEnabled = isDurationEnabled(context)
        val isTransitionEnabled = isTransitionEnabled(context)
        Log.i("Animate", "$isDurationEnabled $isTransitionEnabled")
        return isDurationEnabled && isTransitionEnabled
    }
}
