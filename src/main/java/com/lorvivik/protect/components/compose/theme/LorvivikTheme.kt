/*
 * Gives composables one entry point to theme values; most getters return the nearest provided
 * CompositionLocal value, so results depend on where in the composition they are read.
 */
package com.lorvivik.protect.components.compose.theme

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

object LorvivikTheme {
    val schemeColors: LorvivikSchemeColors @Composable get() = LocalLorvivikColors.current
    val componentColors: LorvivikComponentsColors @Composable get() = LocalLorvivikComponentsColors.current
    val elevations: Elevations @Composable get() = LocalElevations.current
    /**
     * Unlike the other getters, this reads no CompositionLocal, so providing a theme local never
     * changes it; it returns Material 3's default elevated-button elevation.
     */
    val buttonElevation: ButtonElevation @Composable get() = ButtonDefaults.elevatedButtonElevation()
    val typography: Typography @Composable get() = LocalTypography.current
    val lorvivikFontStyles: LorvivikFontStyles @Composable get() = LocalLorvivikFontStyles.current
    val shapes: Shapes @Composable get() = LocalShapes.current
}
