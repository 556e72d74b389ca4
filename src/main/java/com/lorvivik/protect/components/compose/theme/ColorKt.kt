@file:JvmName("ColorKt")

package com.lorvivik.protect.components.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Values are 0xAARRGGBB: the top byte is alpha, so 0xFF means fully opaque.
 */
val Primary = Color(0xFF008CB9)
val PrimaryDark = Color(0xFF007CA9)
/**
 * Same RGB as Primary with alpha 0x66, which is 102/255 or about 40% opacity.
 */
val PrimaryDisable = Color(0x66008CB9)
val Secondary = Color(0xFF8996A4)
val SecondaryDark = Color(0xFF8996A4)
/**
 * Same RGB as Secondary with alpha 0xD0, which is 208/255 or about 82% opacity.
 */
val SecondaryOpacity = Color(0xD08996A4)
val SlateGrey = Color(0xFF485C74)
val White = Color(0xFFFFFFFF)
val WhiteDark = Color(0xFFF1F1F1)
val Beige = Color(0xFFD1D1D1)
val BeigeLight = Color(0xFFF5F5F5)
val Green = Color(0xFF5CB017)
val GreenDark = Color(0xFF408711)
val Warning = Color(0xFFFF5800)
val Red = Color(0xFFFF3C32)
val RedDark = Color(0xFFF23232)
val LorvivikYellow = Color(0xFFFAB800)
val AppIcon = Color(0xFFFAB800)
val Black = Color(0xFF000000)
val EventMotion = Color(0xFF9130C4)
val EventSound = Color(0xFF5868FE)
val EventTag = Color(0xFF00BAFF)
val EventSmoke = Color(0xFFFAB800)
val EventWaterLeak = Color(0xFF003099)
val EventTahoma = Color(0xFFFAB800)
/**
 * Alpha is zero, so the white RGB part has no visible effect when drawn as is.
 */
val Transparent = Color(0x00FFFFFF)

val DarkPrimaryDark = Color(0xFF007CA9)
val DarkSecondaryDark = Color(0xFF2C2C2E)
val DarkWhiteDark = Color(0xFF151515)
val DarkBeigeLight = Color(0xFF101214)
val DarkSlateGreyLight = Color(0xFF8996A4)
val DarkCameraThumbnailInactiveBG = Color(0xFF3A3A3C)
val DarkBackgroundCell = Color(0xFF1C1C1E)
val DarkBackgroundButtonWhite = Color(0xFF3A3A3C)
val DarkSuccess = Color(0xFF4E9614)
val DarkBeigeDark = Color(0xFF0A0A0A)
val DarkCvrSequence = Color(0xFF3A3A3C)


val lightLorvivikSchemeColors: LorvivikSchemeColors = LorvivikSchemeColors(
    primary = Primary,
    primaryDark = PrimaryDark,
    primaryDisable = PrimaryDisable,
    secondary = Secondary,
    secondaryDark = SecondaryDark,
    secondaryOpacity = SecondaryOpacity,
    success = Green,
    successDark = GreenDark,
    warning = Warning,
    danger = Red,
    dangerDark = RedDark,
    info = LorvivikYellow,
    white = White,
    whiteDark = WhiteDark,
    beige = Beige,
    beigeLight = BeigeLight,
    slateGrey = SlateGrey,
    black = Black,
    eventMotion = EventMotion,
    eventSound = EventSound,
    eventTag = EventTag,
    eventSmoke = EventSmoke,
    eventWaterLeak = EventWaterLeak,
    eventTahoma = EventTahoma,
    transparent = Transparent,
)

/**
 * Only primaryDark, secondaryDark, whiteDark and beigeLight take different constants from the
 * light scheme; every other slot reuses the light value.
 */
val darkLorvivikSchemeColors: LorvivikSchemeColors = LorvivikSchemeColors(
    primary = Primary,
    primaryDark = DarkPrimaryDark,
    primaryDisable = PrimaryDisable,
    secondary = Secondary,
    secondaryDark = DarkSecondaryDark,
    secondaryOpacity = SecondaryOpacity,
    success = Green,
    successDark = GreenDark,
    warning = Warning,
    danger = Red,
    dangerDark = RedDark,
    info = LorvivikYellow,
    white = White,
    whiteDark = DarkWhiteDark,
    beige = Beige,
    beigeLight = DarkBeigeLight,
    slateGrey = SlateGrey,
    black = Black,
    eventMotion = EventMotion,
    eventSound = EventSound,
    eventTag = EventTag,
    eventSmoke = EventSmoke,
    eventWaterLeak = EventWaterLeak,
    eventTahoma = EventTahoma,
    transparent = Transparent,
)

/**
 * Static local: reads are not tracked, so providing a new scheme recomposes the whole subtree
 * under the provider. With no provider, the light scheme is used.
 */
val LocalLorvivikColors = staticCompositionLocalOf { lightLorvivikSchemeColors }

val lightLorvivikComponentsColors: LorvivikComponentsColors = LorvivikComponentsColors(
    backdropBackgroundAlpha = BeigeLight,
    backdropBackgroundColor = Secondary,
    infoModalBackgroundColor = DarkSlateGreyLight,
    infoModalTextColor = SlateGrey,
    cellTitleColor = SlateGrey,
    cellBackIcon = BeigeLight,
    backgroundCell = White,
    backgroundButtonWhite = White,
    backgroundButtonGrey = White,
    success = Green,
    accordionTitleColor = Beige,
    accordionBorderColor = Black,
    accordionArrowColor = SlateGrey,
    iconTimelineBackground = Secondary,
    textCellColorPlaceHolder = White,
    textCellColorSubtitle = SlateGrey,
    cameraThumbnailInactiveBg = Beige,
)
/**
 * Same fields as the light set, but several slots swap. For example, accordionBorderColor is White
 * here but Black in the light set.
 */
val darkLorvivikComponentsColors: LorvivikComponentsColors = LorvivikComponentsColors(
    backdropBackgroundAlpha = DarkSecondaryDark,
    backdropBackgroundColor = White,
    infoModalBackgroundColor = DarkCameraThumbnailInactiveBG,
    infoModalTextColor = DarkSlateGreyLight,
    cellTitleColor = Black,
    cellBackIcon = DarkBeigeLight,
    backgroundCell = DarkBackgroundCell,
    backgroundButtonWhite = DarkBackgroundButtonWhite,
    backgroundButtonGrey = DarkBeigeLight,
    success = DarkSuccess,
    accordionTitleColor = DarkBeigeDark,
    accordionBorderColor = White,
    accordionArrowColor = White,
    iconTimelineBackground = Beige,
    textCellColorPlaceHolder = White,
    textCellColorSubtitle = Beige,
    cameraThumbnailInactiveBg = DarkCvrSequence
)

/**
 * Like LocalLorvivikColors, this falls back to the light set when nothing is provided.
 */
val LocalLorvivikComponentsColors = staticCompositionLocalOf { lightLorvivikComponentsColors }
