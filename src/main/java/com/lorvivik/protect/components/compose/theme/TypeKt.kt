/*
 * Defines the app's text styles for both themes: a font family, Material 3 typographies and a
 * larger set of named styles, all built from the same font. The light and dark sets differ only in
 * the colour of ordinary text, while styles in brand colours are the same in both. Composition
 * locals expose the sets and default to light, so a theme provider chooses which set the tree
 * below it sees.
 */
@file:JvmName("TypeKt")

package com.lorvivik.protect.components.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.lorvivik.protect.components.R

/**
 * The app font in its three weights, the same faces as FontHelper's.
 */
val lorvivikFont = FontFamily(
    Font(R.font.somfysans_regular, FontWeight.Normal),
    Font(R.font.somfysans_medium, FontWeight.Medium),
    Font(R.font.somfysans_bold, FontWeight.Bold),
)

/**
 * Builds a style in the app font, with the weight defaulting to Normal; for example,
 * lorvivikStyle(Primary, 14.sp) gives 14 sp regular in the primary colour.
 */
private fun lorvivikStyle(color: Color, size: TextUnit, weight: FontWeight = FontWeight.Normal) =
    TextStyle(color = color, fontSize = size, fontWeight = weight, fontFamily = lorvivikFont)

/**
 * Material defaults from which the app typography copies sizes, weights and spacing.
 */
private val baseTypography = Typography()

/**
 * Material 3 typography with the app font; the dark set differs by its body text colour.
 */
val lightTypography = Typography(
    titleLarge = baseTypography.titleLarge.copy(fontFamily = lorvivikFont, color = SlateGrey),
    titleMedium = baseTypography.titleMedium.copy(fontFamily = lorvivikFont, color = SlateGrey),
    bodyLarge = baseTypography.bodyLarge.copy(fontFamily = lorvivikFont, color = SlateGrey),
    bodyMedium = baseTypography.bodyMedium.copy(fontFamily = lorvivikFont, color = SlateGrey),
    labelLarge = baseTypography.labelLarge.copy(fontFamily = lorvivikFont),
)

/**
 * Same roles as the light set, in white instead of slate grey. In both sets, roles not listed keep
 * the Material defaults without the app font, and labelLarge keeps an unspecified colour, so it
 * follows the content colour.
 */
val darkTypography = Typography(
    titleLarge = baseTypography.titleLarge.copy(fontFamily = lorvivikFont, color = White),
    titleMedium = baseTypography.titleMedium.copy(fontFamily = lorvivikFont, color = White),
    bodyLarge = baseTypography.bodyLarge.copy(fontFamily = lorvivikFont, color = White),
    bodyMedium = baseTypography.bodyMedium.copy(fontFamily = lorvivikFont, color = White),
    labelLarge = baseTypography.labelLarge.copy(fontFamily = lorvivikFont),
)

/**
 * A static local: providing a different value recomposes everything under the provider instead of
 * tracking individual reads.
 */
val LocalTypography = staticCompositionLocalOf { lightTypography }

/**
 * Only styles built with text change between themes. For example, labelCell is 15 sp regular in
 * slate grey or white, while titleSection stays 12 sp bold in Secondary in both.
 */
private fun lorvivikFontStyles(text: Color) = LorvivikFontStyles(
    titlePagePrimary = lorvivikStyle(Primary, 24.sp, FontWeight.Bold),
    titlePageSlateGrey = lorvivikStyle(text, 24.sp, FontWeight.Bold),
    titlePageWhite = lorvivikStyle(White, 24.sp, FontWeight.Bold),
    h1 = lorvivikStyle(text, 28.sp, FontWeight.Bold),
    numberContact = lorvivikStyle(Primary, 22.sp, FontWeight.Medium),
    h2 = lorvivikStyle(text, 20.sp, FontWeight.Bold),
    h3Primary = lorvivikStyle(Primary, 18.sp, FontWeight.Bold),
    h3White = lorvivikStyle(White, 18.sp, FontWeight.Bold),
    h3SlateGrey = lorvivikStyle(text, 18.sp, FontWeight.Bold),
    titleSection = lorvivikStyle(Secondary, 12.sp, FontWeight.Bold),
    titleBold = lorvivikStyle(text, 15.sp, FontWeight.Bold),
    textPrimary = lorvivikStyle(Primary, 14.sp),
    textSlateGrey = lorvivikStyle(text, 14.sp),
    textWhite = lorvivikStyle(White, 14.sp),
    description = lorvivikStyle(Secondary, 14.sp),
    mandatoryText = lorvivikStyle(Secondary, 12.sp),
    textStatus = lorvivikStyle(Secondary, 12.sp, FontWeight.Medium),
    link = lorvivikStyle(Primary, 14.sp, FontWeight.Bold),
    titleErrorPage = lorvivikStyle(text, 20.sp, FontWeight.Bold),
    textErrorPage = lorvivikStyle(text, 14.sp),
    labelBtnPrimary = lorvivikStyle(White, 16.sp, FontWeight.Bold),
    labelBtnWhite = lorvivikStyle(Primary, 16.sp, FontWeight.Bold),
    labelBtnSlateGrey = lorvivikStyle(White, 16.sp, FontWeight.Bold),
    labelH3 = lorvivikStyle(text, 18.sp, FontWeight.Medium),
    labelCell = lorvivikStyle(text, 15.sp),
    labelInput = lorvivikStyle(Secondary, 12.sp),
    addLabelCell = lorvivikStyle(Primary, 15.sp),
    descriptionCell = lorvivikStyle(Secondary, 13.sp),
    deleteLabel = lorvivikStyle(Red, 16.sp, FontWeight.Bold),
    warningMessage = lorvivikStyle(Warning, 14.sp),
    bigPrice = lorvivikStyle(text, 32.sp, FontWeight.Bold),
    mediumPrice = lorvivikStyle(text, 24.sp, FontWeight.Bold),
    littlePrice = lorvivikStyle(text, 16.sp, FontWeight.Bold),
    labelHeaderFooter = lorvivikStyle(Secondary, 12.sp),
    inputTitle = lorvivikStyle(text, 16.sp, FontWeight.Medium),
    inputCodePrimary = lorvivikStyle(Primary, 32.sp),
    inputCodeSecretPrimary = lorvivikStyle(Primary, 24.sp),
    inputCodeBeige = lorvivikStyle(Beige, 32.sp),
    inputCodeSecretBeige = lorvivikStyle(Beige, 24.sp),
)

val lightLorvivikFontStyles: LorvivikFontStyles = lorvivikFontStyles(SlateGrey)

val darkLorvivikFontStyles: LorvivikFontStyles = lorvivikFontStyles(White)

/**
 * Without a provider, readers get the light styles.
 */
val LocalLorvivikFontStyles = staticCompositionLocalOf { lightLorvivikFontStyles }
