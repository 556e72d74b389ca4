/*
 * Supplies the text slots of a dialog from a DialogState: the title, the message and the two
 * button labels. Optional parts emit nothing, so the dialog can leave that slot empty.
 */
package com.lorvivik.protect.components.compose.components.modal.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Title of the dialog; nothing is shown when the state has no title.
 */
@Composable
fun DialogTitle(state: DialogState) {
    state.title?.let {
        Text(
            text = stringResource(id = it),
            color = LorvivikTheme.componentColors.textBlack,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Message of the dialog: the string resource when given, else the plain text, else nothing.
 */
@Composable
fun DialogText(state: DialogState) {
    // The resource wins: when both messageRes and messageText are set, the resource is shown.
    val message = state.messageRes?.let { stringResource(id = it) } ?: state.messageText
    message?.let {
        Text(
            text = it,
            color = LorvivikTheme.componentColors.textSlateGrey,
        )
    }
}

/**
 * Label of the confirm button. Its colour comes from the button's content colour.
 */
@Composable
fun ConfirmButtonLabel(state: DialogState) {
    // confirmButtonText is always resolved, so the state must carry a valid string resource.
    Text(
        text = stringResource(id = state.confirmButtonText),
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Label of the dismiss button; nothing is shown when the state has no dismiss text.
 */
@Composable
fun DismissButtonLabel(state: DialogState) {
    state.dismissButtonText?.let {
        Text(text = stringResource(id = it))
    }
}
