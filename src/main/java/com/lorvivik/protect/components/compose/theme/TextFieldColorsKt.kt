@file:JvmName("TextFieldColorsKt")

package com.lorvivik.protect.components.compose.theme

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable

/**
 * Text field colours of the theme: cell background, primary cursor and indicator, red error.
 */
@Composable
fun LorvivikTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = LorvivikTheme.componentColors.textSlateGrey,
    unfocusedTextColor = LorvivikTheme.componentColors.textSlateGrey,
    focusedContainerColor = LorvivikTheme.componentColors.backgroundCell,
    unfocusedContainerColor = LorvivikTheme.componentColors.backgroundCell,
    errorContainerColor = LorvivikTheme.componentColors.backgroundCell,
    cursorColor = LorvivikTheme.schemeColors.primary,
    errorCursorColor = LorvivikTheme.schemeColors.red,
    focusedIndicatorColor = LorvivikTheme.schemeColors.primary,
    unfocusedIndicatorColor = LorvivikTheme.componentColors.separator,
    errorIndicatorColor = LorvivikTheme.schemeColors.red,
    focusedLabelColor = LorvivikTheme.schemeColors.primary,
    unfocusedLabelColor = LorvivikTheme.componentColors.textSecondary,
    errorLabelColor = LorvivikTheme.schemeColors.red,
    errorTrailingIconColor = LorvivikTheme.schemeColors.red,
)
