/*
 * Elevation levels for backdrops and cards, defaulting to 8.dp and 4.dp.
 */
package com.lorvivik.protect.components.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Elevations(
    val Backdrop: Dp = 8.dp,
    val Card: Dp = 4.dp,
)
