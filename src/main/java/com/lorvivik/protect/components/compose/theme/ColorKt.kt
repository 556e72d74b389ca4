/*
 * Defines the app's palette as fixed ARGB colors and groups them into light and dark sets of two
 * kinds, scheme colors and component colors. Each kind has a static composition local that
 * defaults to its light set. A theme provides one set through these locals, and composables read
 * the current set rather than the raw constants. The dark sets keep most light constants and swap
 * in Dark* values only for background, surface and text roles.
 */
@file:JvmName("ColorKt")

package com.lorvivik.protect.components.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val Primary = Color(0xFF008CB9)
val PrimaryDark = Color(0xFF007CA9)
/**
 * The leading byte is alpha: 0x66 is 102 of 255, about 40% opacity over the same RGB as Primary.
 */
val PrimaryDisable = Color(0x66008CB9)
val Secondary = Color(0xFF8996A4)
/**
 * Same value as Secondary, so in the light scheme secondary and secondaryDark render identically.
 */
val SecondaryDark = Color(0xFF8996A4)
/**
 * Alpha 0xD0 is 208 of 255, about 82% opacity over the RGB of Secondary.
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
 * Alpha 0 makes this invisible whatever its RGB channels hold.
 */
val Transparent = Color(0x00FFFFFF)

/**
 * Each Dark* constant is used only in the dark sets below, where it replaces a light constant.
 * This one has the same value as PrimaryDark.
 */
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


/**
 * onBackground shares WhiteDark with whiteDark, so changing that constant moves both roles.
 */
val lightLorvivikSchemeColors: LorvivikSchemeColors = LorvivikSchemeColors(
    primary = Primary,
    primaryDark = PrimaryDark,
    primaryDisable = PrimaryDisable,
    secondary = Secondary,
    secondaryDark = SecondaryDark,
    secondaryOpacity = SecondaryOpacity,
    green = Green,
    greenDark = GreenDark,
    warning = Warning,
    red = Red,
    redDark = RedDark,
    lorvivikYellow = LorvivikYellow,
    white = White,
    whiteDark = WhiteDark,
    onBackground = WhiteDark,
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
 * Differs from the light set only in primaryDark, secondaryDark, whiteDark, onBackground and
 * beigeLight. DarkPrimaryDark equals PrimaryDark, so only the last four visibly change.
 */
val darkLorvivikSchemeColors: LorvivikSchemeColors = LorvivikSchemeColors(
    primary = Primary,
    primaryDark = DarkPrimaryDark,
    primaryDisable = PrimaryDisable,
    secondary = Secondary,
    secondaryDark = DarkSecondaryDark,
    secondaryOpacity = SecondaryOpacity,
    green = Green,
    greenDark = GreenDark,
    warning = Warning,
    red = Red,
    redDark = RedDark,
    lorvivikYellow = LorvivikYellow,
    white = White,
    whiteDark = DarkWhiteDark,
    onBackground = DarkWhiteDark,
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
 * Because this local is static, providing a new value recomposes everything under the provider,
 * not just the readers. This suits a set that changes only with the theme. With no provider, reads
 * get the light scheme.
 */
val LocalLorvivikColors = staticCompositionLocalOf { lightLorvivikSchemeColors }

/**
 * Several roles share one constant: separator, cameraThumbnailInactiveBG, beigeDark and
 * inactiveIcon all use Beige. textBlack is Black here but White in the dark set, so it names a
 * role rather than a hue.
 */
val lightLorvivikComponentsColors: LorvivikComponentsColors = LorvivikComponentsColors(
    separator = Beige,
    secondaryLight = BeigeLight,
    cameraThumbnailInactiveBG = Beige,
    slateGreyLight = Secondary,
    errorBackground = Red,
    backgroundApp = WhiteDark,
    backgroundCell = White,
    backgroundButtonWhite = White,
    whiteBackgroundApp = White,
    success = Green,
    beigeDark = Beige,
    textBlack = Black,
    textSlateGrey = SlateGrey,
    textSecondary = Secondary,
    textWhite = White,
    inactiveIcon = Beige,
    cvrSequence = BeigeLight,
)
/**
 * Same fields as the light set, with the dark constants where the dark theme has its own.
 */
val darkLorvivikComponentsColors: LorvivikComponentsColors = LorvivikComponentsColors(
    separator = DarkSecondaryDark,
    secondaryLight = DarkBeigeLight,
    cameraThumbnailInactiveBG = DarkCameraThumbnailInactiveBG,
    slateGreyLight = DarkSlateGreyLight,
    errorBackground = RedDark,
    backgroundApp = DarkWhiteDark,
    backgroundCell = DarkBackgroundCell,
    backgroundButtonWhite = DarkBackgroundButtonWhite,
    whiteBackgroundApp = DarkWhiteDark,
    success = DarkSuccess,
    beigeDark = DarkBeigeDark,
    textBlack = White,
    textSlateGrey = DarkSlateGreyLight,
    textSecondary = Secondary,
    textWhite = White,
    inactiveIcon = DarkSlateGreyLight,
    cvrSequence = DarkCvrSequence,
)

/**
 * Like LocalLorvivikColors, this falls back to the light set when nothing is provided.
 */
val LocalLorvivikComponentsColors = staticCompositionLocalOf { lightLorvivikComponentsColors }
