/*
 * Pairs the view model for the inner title-switch row with a description string resource. A
 * description of 0 hides the line in TitleSwitchDescriptionCell.
 */
package com.lorvivik.protect.components.cell.titleswitch

import androidx.annotation.StringRes
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class TitleSwitchDescriptionCellViewModel(
    val titleSwitchCell: TitleSwitchCellViewModel,
    @param:StringRes @field:StringRes val description: Int
) : AbstractCellViewModel(ComponentType.TITLE_SWITCH_DESCRIPTION_CELL)
