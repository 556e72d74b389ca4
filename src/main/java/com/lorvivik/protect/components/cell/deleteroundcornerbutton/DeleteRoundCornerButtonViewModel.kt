/*
 * A view model for the round-corner delete button. It holds a label, a click action, an optional
 * test identifier and an enabled state exposed as a stream.
 */
package com.lorvivik.protect.components.cell.deleteroundcornerbutton

import androidx.annotation.StringRes

import com.lorvivik.protect.components.button.ButtonViewModel
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

import io.reactivex.rxjava3.subjects.BehaviorSubject

class DeleteRoundCornerButtonViewModel(
    @StringRes override val buttonText: Int,
    override var onClickAction: (() -> Unit),
    val cellTestIdentifier: LorvivikViewTestIdentifier? = null,
    isEnabled: Boolean = true
) : AbstractCellViewModel(ComponentType.DELETE_ROUND_CORNER_BUTTON_TYPE), ButtonViewModel {

    /**
     * Call onNext to enable or disable the bound button; a subscriber that joins late still
     * receives the last value.
     */
    val enable: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Seeds the stream with the constructor argument (true by default), so a new subscriber always
     * has a state.
     */
    init {
        enable.onNext(isEnabled)
    }
}
