/*
 * Turns losing focus into a commit: when the field becomes unfocused, the state's current edited
 * text goes to the done callback.
 */
package com.lorvivik.protect.components.compose.components.cell.formtextfield

import androidx.compose.ui.focus.FocusState

internal class FormTextFieldCellFocusAction(
    private val onDoneClick: (String) -> Unit,
    private val formTextState: FormTextState,
): (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Runs on every unfocused state it receives, so repeated unfocused events report the text
        // again.
        if (focusState.isFocused.not()) {
            onDoneClick(formTextState.editedText)
        }
    }
}
