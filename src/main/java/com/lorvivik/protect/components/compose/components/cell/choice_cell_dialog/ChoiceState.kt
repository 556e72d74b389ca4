package com.lorvivik.protect.components.compose.components.cell.choice_cell_dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * It contains the dialog's and options' states.
 *
 * @param options                   Options' list.
 * @param preselectedOptionKey      Default option. It opens the dialog with it selected.
 */
data class ChoiceState(
    val options: List<ChoiceOption>,
    val preselectedOptionKey: ChoiceOption,
) {
    /**
     * Being a data class, equality ignores these two fields.
     */
    var isDialogOpen by mutableStateOf(false)
        private set
    /**
     * The preselected option is not checked against options; if it is absent, no radio is
     * selected.
     */
    var selectedOption by mutableStateOf(preselectedOptionKey)
        private set

    fun setOption(
        chosenOption: ChoiceOption
    ) {
        selectedOption = chosenOption
    }

    fun showDialog() {
        isDialogOpen = true
    }

    fun hideDialog() {
        isDialogOpen = false
    }
}
