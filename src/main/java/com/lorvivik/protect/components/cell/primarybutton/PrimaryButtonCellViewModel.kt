package com.lorvivik.protect.components.cell.primarybutton

import com.lorvivik.protect.components.button.ButtonViewModel
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Primary button cell view model
 */
class PrimaryButtonCellViewModel constructor(
    override val buttonText: Int,
    override var onClickAction: () -> Unit,
    var isEnabled: Boolean = true
) : AbstractCellViewModel(ComponentType.PRIMARY_BUTTON_TYPE), ButtonViewModel {
    /**
     * This stays null unless the secondary constructor is used or it is assigned directly.
     */
    var cellTestIdentifier: LorvivikViewTestIdentifier? = null

    /**
     * Enable event
     * Helper to change the enable status
     */
    val enableEvent = BehaviorSubject.create<Boolean>()

    /**
     * Helper to change the button text resource
     */
    val text = BehaviorSubject.create<Int>()

    /**
     * Primary button cell view model with a test identifier
     */
    constructor(
        buttonText: Int,
        isEnabled: Boolean = true,
        cellTestIdentifier: LorvivikViewTestIdentifier,
        onClickAction: () -> Unit,
    ) : this(buttonText, onClickAction, isEnabled) {
        // Putting onClickAction last lets callers pass it as a trailing lambda.
        this.cellTestIdentifier = cellTestIdentifier
    }
}
