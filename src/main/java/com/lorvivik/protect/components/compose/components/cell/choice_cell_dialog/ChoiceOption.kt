package com.lorvivik.protect.components.compose.components.cell.choice_cell_dialog

import androidx.annotation.StringRes

/**
 * It contains both the value of the option (@optionValue) and the resource id to its
 * label (@label).
 */
data class ChoiceOption(
    /**
     * Value identifying the option.
     */
    val optionValue: String,
    /**
     * Resource id representing the display value of the option.
     */
    @StringRes val label: Int
)
