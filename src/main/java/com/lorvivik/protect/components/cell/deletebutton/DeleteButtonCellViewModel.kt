/*
 * A view model for the delete button cell that satisfies ButtonViewModel with a string resource
 * label and a replaceable click action.
 */
package com.lorvivik.protect.components.cell.deletebutton

import androidx.annotation.StringRes

import com.lorvivik.protect.components.button.ButtonViewModel
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class DeleteButtonCellViewModel(
    @StringRes override val buttonText: Int,
    override var onClickAction: (() -> Unit)
) : AbstractCellViewModel(ComponentType.DELETE_BUTTON_TYPE), ButtonViewModel
