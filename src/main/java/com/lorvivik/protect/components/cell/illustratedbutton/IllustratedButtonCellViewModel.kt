/*
 * Holds the drawable, title string, click action and optional test identifier that an illustrated
 * button cell binds, typed as ILLUSTRATED_BUTTON_TYPE.
 */
package com.lorvivik.protect.components.cell.illustratedbutton

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

class IllustratedButtonCellViewModel(
    @DrawableRes val illustration: Int,
    @StringRes val title: Int,
    var onClickAction: () -> Unit) : AbstractCellViewModel(ComponentType.ILLUSTRATED_BUTTON_TYPE) {

    var cellTestIdentifier: LorvivikViewTestIdentifier? = null

    /**
     * Places the identifier before onClickAction, so callers can still pass the action as a
     * trailing lambda. The primary constructor leaves it null.
     */
    constructor(illustration: Int,
                title: Int,
                cellIdentifier: LorvivikViewTestIdentifier? = null,
                onClickAction: () -> Unit) : this(illustration, title, onClickAction) {
        this.cellTestIdentifier = cellIdentifier
    }
}
