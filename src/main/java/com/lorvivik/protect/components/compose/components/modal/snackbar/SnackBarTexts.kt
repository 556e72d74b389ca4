/*
 * Renders the message and the action label of a Material snackbar in white, for use on its
 * coloured container.
 */
package com.lorvivik.protect.components.compose.components.modal.snackbar

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Message of the snackbar, in white on its coloured container.
 */
@Composable
fun SnackBarMessageText(data: SnackbarData) {
    // Reads the message from the SnackbarData visuals, so the text is whatever was passed when the
    // snackbar was shown.
    Text(
        text = data.visuals.message,
        color = LorvivikTheme.schemeColors.white,
    )
}

/**
 * Action label of the snackbar; nothing is shown when it has none.
 */
@Composable
fun SnackBarActionText(data: SnackbarData) {
    data.visuals.actionLabel?.let {
        Text(
            text = it,
            color = LorvivikTheme.schemeColors.white,
            fontWeight = FontWeight.Bold,
        )
    }
}
