/*
 * Holds one app palette as named Compose Color values in brand, status, neutral, event-type and
 * transparent groups; LorvivikTheme.schemeColors reads the current palette from
 * LocalLorvivikColors.
 */
package com.lorvivik.protect.components.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, two palettes with equal colors compare equal, and copy() can derive a variant
 * palette by changing only some slots.
 */
data class LorvivikSchemeColors(
    val primary: Color,
    val primaryDark: Color,
    val primaryDisable: Color,

    val secondary: Color,
    val secondaryDark: Color,
    val secondaryOpacity: Color,
    val green: Color,
    val greenDark: Color,
    val warning: Color,
    val red: Color,
    val redDark: Color,
    val lorvivikYellow: Color,

    val white: Color,
    val whiteDark: Color,
    val onBackground: Color,

    val beige: Color,
    val beigeLight: Color,

    val slateGrey: Color,
    val black: Color,
    val eventMotion: Color,
    val eventSound: Color,
    val eventTag: Color,
    val eventSmoke: Color,
    val eventWaterLeak: Color,
    val eventTahoma: Color,

    val transparent: Color
)
