/*
 * Handles the keyboard action key by hiding the software keyboard, when a controller was supplied,
 * and then clearing focus.
 */
package com.lorvivik.protect.components.compose.components.cell.formtextfield

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class FormTextFieldCellKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
): (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
        // Clearing focus leaves the field unfocused, which triggers the done callback wherever
        // FormTextFieldCellFocusAction observes that field's focus.
        focusManager.clearFocus()
    }
}
