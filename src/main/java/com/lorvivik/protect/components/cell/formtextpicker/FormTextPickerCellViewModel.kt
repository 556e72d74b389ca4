package com.lorvivik.protect.components.cell.formtextpicker

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Model of a form picker: its title, the choices (plain strings or string resources), the
 * initial choice and the action run when the user picks one.
 */
class FormTextPickerCellViewModel(
    @StringRes val title: Int = 0,
    val pickerValues: List<String>? = null,
    val pickerValuesRes: List<Int>? = null,
    val initValue: String? = null,
    @StringRes val initValueRes: Int? = null,
    @ColorRes val backgroundColor: Int = R.color.white,
    val onValueChanged: (String) -> Unit
) : AbstractCellViewModel(ComponentType.FORM_TEXT_PICKER_TYPE) {

    /**
     * A value pushed here is shown in the field when it is one of the choices.
     */
    val selectedValue: BehaviorSubject<String> = BehaviorSubject.create()
}
