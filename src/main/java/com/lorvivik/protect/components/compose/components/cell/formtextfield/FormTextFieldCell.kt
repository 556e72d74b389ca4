/*
 * Wires a single-line Material TextField to a FormTextState through three helper actions: one for
 * typed text, one for focus changes and one for the keyboard's Done key. The shown value is always
 * read back from formTextState.editedText, so the text action must write there or typing will not
 * appear.
 */
package com.lorvivik.protect.components.compose.components.cell.formtextfield

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.lorvivik.protect.components.compose.components.cell.divider.CellDivider
import com.lorvivik.protect.components.compose.theme.LorvivikTextFieldColors
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Form field with a label. Typing updates [formTextState]; the keyboard's Done hides the keyboard
 * and clears focus, and losing focus hands the edited text to [onDoneClick].
 */
@Composable
fun FormTextFieldCell(
    @StringRes label: Int,
    formTextState: FormTextState,
    onDoneClick: (String) -> Unit,
    isSeparatorVisible: Boolean = true,
) {
    // Nullable when no software keyboard controller is available; it is passed on as is to the
    // keyboard action.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Column(modifier = Modifier.fillMaxWidth().background(LorvivikTheme.componentColors.backgroundCell)) {
        // ImeAction.Done together with singleLine makes the Done key call the keyboard action.
        // Only the focus action receives onDoneClick, so text reaches the caller through a focus
        // change rather than through the key itself.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged(FormTextFieldCellFocusAction(onDoneClick, formTextState)),
            value = formTextState.editedText,
            onValueChange = FormTextFieldCellTextAction(formTextState),
            label = { Text(text = stringResource(id = label)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = FormTextFieldCellKeyboardAction(keyboardController, focusManager)),
            colors = LorvivikTextFieldColors(),
        )
        // On by default, unlike the section header.
        if (isSeparatorVisible) {
            CellDivider()
        }
    }
}
