/*
 * Shows a modal list of a ChoiceState's options, with a radio button marking the selected one,
 * plus a preview with three sample options. Tapping a row stores that option in the state, reports
 * it through onChoiceChanged, then sets isDialogOpen to false. The dismiss button and the dialog's
 * own dismiss request only set isDialogOpen to false. ChoiceDialog sets isDialogOpen but never
 * reads it, so it draws whenever it is composed.
 */
package com.lorvivik.protect.components.compose.components.cell.choice_cell_dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Dialog of the [ChoiceCell] component. It lists the options of the given state and lets the
 * user pick one of them.
 *
 * @param label               ResId that references the Dialog's label.
 * @param state               ChoiceState object that references the Choice Dialog and
 *  Options' states.
 * @param dismissButtonText   ResId that references the Dismiss Button's label.
 * @param onChoiceChanged     Event that triggers when the choice has changed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChoiceDialog(
    @StringRes label: Int,
    state: ChoiceState,
    @StringRes dismissButtonText: Int,
    onChoiceChanged: (ChoiceOption) -> Unit,
) {
    // A dismiss request, such as a tap outside or the back gesture, closes the dialog but leaves
    // the selection and the callback untouched.
    AlertDialog(
        modifier =
        Modifier.background(
            LorvivikTheme.componentColors.backgroundCell,
            RoundedCornerShape(12.dp)
        ),
        onDismissRequest = { state.hideDialog() },
        content = {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = stringResource(label))
                state.options.forEach { option ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The state is updated before the callback, so a listener that
                                // reads state.selectedOption already sees the new choice.
                                state.setOption(option)
                                onChoiceChanged(option)
                                state.hideDialog()
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio button has no click handler, so the Row's clickable handles
                        // every tap. Selection uses data class equality: in the preview, the
                        // preselected ChoiceOption("a", ...) is a separate object, yet it equals
                        // the first list item, so "a" shows as selected.
                        RadioButton(
                            selected = state.selectedOption == option,
                            onClick = null
                        )
                        Text(text = stringResource(option.label))
                    }
                }
                // Cancelling keeps the previous selection and does not call onChoiceChanged.
                TextButton(onClick = { state.hideDialog() }) {
                    Text(text = stringResource(dismissButtonText))
                }
            }
        }
    )
}

@CellPreview
@Composable
fun DialogWithChoicePreview() {
    LorvivikTheme {
        ChoiceDialog(
            R.string.loremIpsumTitle,
            ChoiceState(
                listOf(
                    ChoiceOption("a", R.string.loremIpsumTitle),
                    ChoiceOption("b", R.string.loremIpsumTitle),
                    ChoiceOption("c", R.string.loremIpsumTitle),
                ),
                ChoiceOption("a", R.string.loremIpsumTitle)
            ),
            dismissButtonText = R.string.loremIpsumTitle,
            onChoiceChanged = {}
        )
    }
}
