/*
 * Describes one keypad key: its label or drawable, its click action, and its enabled state as a
 * replaying stream.
 */
package com.lorvivik.protect.components.cell.keypadbutton

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import io.reactivex.rxjava3.subjects.BehaviorSubject

class KeypadButtonViewModel(
    @StringRes val buttonText: Int? = null,
    @DrawableRes val buttonDrawable: Int? = null,
    var onClickAction: () -> Unit,
    isEnabled: Boolean = true
) : AbstractCellViewModel(ComponentType.KEYPAD_BUTTON_TYPE) {

    /**
     * Seeded in init, so a view that subscribes later still gets the current state.
     */
    val enable: BehaviorSubject<Boolean> = BehaviorSubject.create()

    enum class Type { IMAGE_BUTTON, TEXT_BUTTON }

    var type: Type = Type.TEXT_BUTTON

    init {
        // Only buttonText decides the type. With no text the key is IMAGE_BUTTON, even when
        // buttonDrawable is null too.
        type = if (buttonText == null) Type.IMAGE_BUTTON else Type.TEXT_BUTTON
        enable.onNext(isEnabled)
    }
}
