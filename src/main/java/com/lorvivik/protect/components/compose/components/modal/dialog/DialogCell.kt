/*
 * Shows a Material 3 AlertDialog built from a DialogState while that state's isDialogOpen flag is
 * true, and closes it through the same state. Every way out of the dialog first calls hideDialog:
 * tapping outside, the confirm button or the dismiss button. The optional callback runs only after
 * that call, and the dialog leaves composition on the next recomposition. The confirm button is
 * always shown, red or black by isRedConfirmButton, while the dismiss button is optional.
 */
package com.lorvivik.protect.components.compose.components.modal.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

@Composable
fun DialogCell(
    state: DialogState,
) {
    // Reading this snapshot-backed flag subscribes the composable to it. Once hideDialog sets it
    // false, nothing shown can set it true again, so a new DialogState is needed to reopen.
    if (state.isDialogOpen) {
        val backgroundCell = LorvivikTheme.componentColors.backgroundCell
        AlertDialog(
            onDismissRequest = {
                state.hideDialog()
            },
            confirmButton = {
                val textColor = if (state.isRedConfirmButton) {
                    LorvivikTheme.schemeColors.red
                } else {
                    LorvivikTheme.componentColors.textBlack
                }
                TextButton(
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = textColor,
                    ),
                    onClick = {
                        state.hideDialog()
                        state.onConfirmClick?.invoke()
                    }
                ) {
                    ConfirmButtonLabel(state = state)
                }
            },
            dismissButton = {
                if (state.dismissButtonText != null) {
                    // When dismissButtonText is null the slot emits nothing, leaving a
                    // confirm-only dialog.
                    TextButton(
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = LorvivikTheme.componentColors.textBlack,
                        ),
                        onClick = {
                            state.hideDialog()
                            state.onDismissClick?.invoke()
                        }
                    ) {
                        DismissButtonLabel(state = state)
                    }
                }
            },
            title = {
                DialogTitle(state = state)
            },
            text = {
                DialogText(state = state)
            },
            containerColor = backgroundCell,
        )
    }
}

@CellPreview
@Composable
fun DialogPreview() {
    LorvivikTheme {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
            // Every optional field is set, so the title, both buttons and the red confirm colour
            // all render in the preview.
            DialogCell(
                DialogState(
                    title = com.lorvivik.protect.components.R.string.app_common_cancel_request,
                    messageRes = com.lorvivik.protect.components.R.string.add_device_just_wait,
                    confirmButtonText = com.lorvivik.protect.components.R.string.add_device_just_wait,
                    onConfirmClick = {},
                    isRedConfirmButton = true,
                    dismissButtonText = com.lorvivik.protect.components.R.string.add_device_just_wait,
                    onDismissClick = {},
                )
            )
        }
    }
}
