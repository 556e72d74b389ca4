package com.lorvivik.protect.components.cell.buttonLink

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

/**
 * The actions are vars, but the cell reads them only in setViewModel. By default there is no
 * error, so the button and link show.
 */
class ButtonLinkCellViewModel(
    val btnRes: Int, //button ressource
    val linkRes: Int, // link ressource
    var onBtnClickAction: () -> Unit, // button action
    var onLinkClickAction: () -> Unit, //link action
    val errorRes: Int? = null,//error ressource
    val isErrorVisible: Boolean = false) : AbstractCellViewModel(ComponentType.BUTTON_LINK_CELL_TYPE)
