/*
 * Groups named Compose Color values into one immutable data class, so a single instance carries a
 * whole palette that callers read by property.
 */
package com.lorvivik.protect.components.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy() yields a variant with only the chosen colors replaced.
 */
data class LorvivikComponentsColors(
    val separator: Color,
    val secondaryLight: Color,
    val cameraThumbnailInactiveBG: Color,
    val slateGreyLight: Color,
    val errorBackground: Color,
    val backgroundApp: Color,
    val backgroundCell: Color,
    val backgroundButtonWhite: Color,
    val whiteBackgroundApp: Color,
    val success: Color,
    val beigeDark: Color,

    val textBlack: Color,
    val textSlateGrey: Color,
    val textSecondary: Color,
    val textWhite: Color,
    val inactiveIcon: Color,
    val cvrSequence: Color,
)
