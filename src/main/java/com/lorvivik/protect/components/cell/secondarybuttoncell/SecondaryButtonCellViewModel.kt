/*
 * Holds a secondary button's fixed text resource and click action, plus two subjects the cell
 * observes: one for the enabled state and one for replacement text resources.
 */
package com.lorvivik.protect.components.cell.secondarybuttoncell

import com.lorvivik.protect.components.button.ButtonViewModel
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

import io.reactivex.rxjava3.subjects.BehaviorSubject

class SecondaryButtonCellViewModel(
        override val buttonText: Int,
        override var onClickAction: () -> Unit,
        isEnabled: Boolean = true) :
        AbstractCellViewModel(ComponentType.SECONDARY_BUTTON_TYPE),
        ButtonViewModel {

    val enable = BehaviorSubject.create<Boolean>()
    /**
     * This subject has no initial value, so the cell's text subscription emits only after a later
     * onNext.
     */
    val text = BehaviorSubject.create<Int>()

    init {
        // Seeding the subject here means the first subscriber gets isEnabled right away, which is
        // true by default.
        enable.onNext(isEnabled)
    }
}
