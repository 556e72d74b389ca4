/*
 * Picks the dark or light set of colors, component colors, typography and font styles from
 * darkTheme and gives them to content through composition locals. Outside edit mode, it also sets
 * the status bar appearance to match after each composition.
 */
package com.lorvivik.protect.components.compose.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun LorvivikTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val lorvivikColors = if (darkTheme) darkLorvivikSchemeColors else lightLorvivikSchemeColors

    val componentsColors = if (darkTheme) darkLorvivikComponentsColors else lightLorvivikComponentsColors

    val materialTypography = if (darkTheme) darkTypography else lightTypography
    val lorvivikFontStyles = if (darkTheme) darkLorvivikFontStyles else lightLorvivikFontStyles

    val view = LocalView.current
    // The cast below needs the view's context to be an Activity, so edit mode skips it.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the window change follows theme
        // switches.
        SideEffect {
            val window = (view.context as Activity).window
            // Setting true asks for dark icons on a light bar; a dark theme gets light icons.
            WindowCompat.getInsetsController(window, view)?.isAppearanceLightStatusBars = !darkTheme
        }
    }

    CompositionLocalProvider(
        LocalLorvivikColors provides lorvivikColors,
        LocalLorvivikComponentsColors provides componentsColors,
        LocalTypography provides materialTypography,
        LocalLorvivikFontStyles provides lorvivikFontStyles,
        content = content
    )
}
