/*
 * Holds the string resource id and click callback for a link button cell, tagged as
 * SIMPLE_LINK_BUTTON_CELL.
 */
package com.lorvivik.protect.components.cell.simplelinkbuttoncell

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class SimpleLinkButtonCellViewModel(val text: Int, val onClick: () -> Unit) : AbstractCellViewModel(
    ComponentType.SIMPLE_LINK_BUTTON_CELL
)
