/*
 * Writes each new text value from the field into the shared FormTextState.
 */
package com.lorvivik.protect.components.compose.components.cell.formtextfield

internal class FormTextFieldCellTextAction(
    private val formTextState: FormTextState,
): (String) -> Unit {
    override fun invoke(text: String) {
        formTextState.setText(text)
    }
}
