package com.lorvivik.protect.components.compose.components.cell.textinfooverlay

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

/**
 * Contains the default values for the simple progressBar
 *
 */
object SimpleProgressIndicatorDefaults {
    /**
     * Default animation spec when transitioning between different `progress` values.
     */
    val SimpleProgressAnimationSpec: AnimationSpec<Float> =
        spring(1f, 200f, null)
}
