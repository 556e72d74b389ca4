package com.lorvivik.protect.components.cell.formtextfield

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.FormTextfieldValidityType
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Model of a form text field: label, hint, initial value, input settings, validity rules, and the
 * value typed so far.
 */
class FormTextFieldCellViewModel(
    @StringRes val labelRes: Int? = null,
    val label: SimpleStringFormats? = null,
    @StringRes val hintRes: Int? = null,
    val hint: SimpleStringFormats? = null,
    val initialValue: SimpleStringFormats? = null,
    @StringRes val initialValueRes: Int? = null,
    val isEditable: Boolean = true,
    val isPassword: Boolean = false,
    val maxLength: Int = -1,
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
    val imeOptions: Int = EditorInfo.IME_ACTION_DONE,
    @StringRes val error: Int = 0,
    val checkErrorType: List<FormTextfieldValidityType> = listOf(FormTextfieldValidityType.NONE),
    @ColorRes val backgroundColor: Int = R.color.white,
    val hasInitialFocus: Boolean = false,
    val onEditorActionListener: TextView.OnEditorActionListener? = null,
    val onValueChanged: ((String) -> Unit)? = null
) : AbstractCellViewModel(ComponentType.FORM_TEXT_FIELD_TYPE) {

    /**
     * The text of the field, kept up to date by the cell on every change.
     */
    var value: String = ""

    /**
     * The cell is shown while the latest value is true and gone while it is false.
     */
    val isVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
}
