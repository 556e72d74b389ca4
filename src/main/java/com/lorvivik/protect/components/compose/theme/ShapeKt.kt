/*
 * Sets corner radii for the material3 shape scale, adds a button shape, and publishes the scale
 * through a static local that defaults to it.
 */
@file:JvmName("ShapeKt")

package com.lorvivik.protect.components.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

val Shapes = androidx.compose.material3.Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(25.dp),
)

/**
 * The receiver is the material3 Shapes type. Its values are ignored, and each read builds a new
 * 25.dp shape, matching extraLarge.
 */
val Shapes.button: Shape
    @Composable
    get() = RoundedCornerShape(25.dp)

val LocalShapes = staticCompositionLocalOf { Shapes }
