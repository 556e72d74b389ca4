/*
 * Stores a form text field cell's label, text state, done callback and separator flag so the cell
 * can be passed around as a plain composable lambda.
 */
package com.lorvivik.protect.components.compose.components.cell.formtextfield

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

internal class FormTextFieldCellComposable(
    @StringRes private val label: Int,
    private val formTextState: FormTextState,
    private val onDoneClick: (String) -> Unit,
    private val isSeparatorVisible: Boolean,
) : @Composable () -> Unit {
    /**
     * Each call forwards the stored values unchanged to FormTextFieldCell.
     */
    @Composable
    override fun invoke() {
        FormTextFieldCell(
            label = label,
            formTextState = formTextState,
            onDoneClick = onDoneClick,
            isSeparatorVisible = isSeparatorVisible,
        )
    }
}
