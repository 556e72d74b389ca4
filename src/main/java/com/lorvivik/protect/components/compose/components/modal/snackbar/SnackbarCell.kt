/*
 * Shows a transient snackbar whose text and container colour come from a SnackBarState.
 * LorvivikSnackBar places the host through SnackBarCell, resolves the message text and asks the
 * shared SnackbarHostState to display it. SnackBarCell renders whatever that host state currently
 * holds. The same host state must reach both, or the request never reaches the rendered host.
 */
package com.lorvivik.protect.components.compose.components.modal.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

@Composable
fun LorvivikSnackBar(snackbar: SnackBarState, hostState: SnackbarHostState) {
    SnackBarCell(state = hostState, type = snackbar.type)
    (snackbar.message ?: snackbar.messageRes?.let { stringResource(it) })?.let {
        // Keyed on the snackbar state, so the effect reruns only when a different state value
        // arrives; showSnackbar suspends until the message times out or is dismissed.
        LaunchedEffect(snackbar) {
            hostState.showSnackbar(
                it, duration = SnackbarDuration.Short, withDismissAction = false, actionLabel = ""
            )
        }
    }
}

@Composable
private fun SnackBarCell(
    state: SnackbarHostState,
    type: SnackBarType,
) {
    // Fills the available space and stacks content at the bottom, so the snackbar sits centred
    // along the lower edge.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The colour comes from the type passed to this cell, not from the message data, so any
        // message shown here gets that colour.
        SnackbarHost(hostState = state) { data ->

            val containerColor = when (type) {
                SnackBarType.Error -> {
                    LorvivikTheme.schemeColors.red
                }
                SnackBarType.Success -> {
                    LorvivikTheme.componentColors.success
                }
            }

            // The action button dismisses whichever snackbar the host currently shows, which ends
            // the pending showSnackbar call.
            Snackbar(
                modifier = Modifier.padding(8.dp),
                action = {
                    TextButton(onClick = { state.currentSnackbarData?.dismiss() }) {
                        SnackBarActionText(data = data)
                    }
                },
                actionOnNewLine = false,
                containerColor = containerColor,
                content = {
                    SnackBarMessageText(data = data)
                },
            )
        }
    }
}

@CellPreview
@Composable
fun SnackBarPreview() {
    val state = remember {
        SnackbarHostState()
    }
    LorvivikTheme {
        // Runs once when the preview enters composition; the label gives the action button some
        // text to render.
        LaunchedEffect(key1 = true) {
            state.showSnackbar(
                message = "error message ",
                duration = SnackbarDuration.Short,
                withDismissAction = false,
                actionLabel = "Annuler"
            )
        }
        SnackBarCell(state = state, type = SnackBarType.Success)
    }
}
