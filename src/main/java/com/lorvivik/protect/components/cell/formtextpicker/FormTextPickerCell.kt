/*
 * Shows a read-only drop-down picker whose values, title, background and initial text come from a
 * FormTextPickerCellViewModel. Values come from the plain strings in pickerValues when present,
 * and otherwise from the pickerValuesRes resource ids resolved with context.getString. initViews
 * must set the binding before setViewModel runs, because every later step reads it. setViewModel
 * builds the adapter and subscribes to the selectedValue stream so the displayed text follows the
 * model, and item clicks send the chosen string back through onValueChanged. Focus changes hide
 * the keyboard, recolour the end icon and open or close the list.
 */
package com.lorvivik.protect.components.cell.formtextpicker

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.FormTextPickerCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/*
* Form cell letting the user pick a text value from a drop-down list
*/
class FormTextPickerCell : AbstractConstraintLayoutComponent {

    /**
     * Lateinit, so reading it before initViews has run throws instead of returning null.
     */
    lateinit var formTextPickerCellBinding: FormTextPickerCellBinding
    private lateinit var viewModel: FormTextPickerCellViewModel

    //region constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        attributeSetId: Int
    ) : super(context, attrs, attributeSetId)
    //endregion constructors

    //region abstract overrides
    override fun getStyleable(): IntArray = R.styleable.FormTextPickerCell

    override fun getLayout(): Int = R.layout.form_text_picker_cell

    @Suppress("UNUSED_PARAMETER")
    override fun initViews(stylesAttributes: TypedArray) {
        // Casts the base class's dataBinding to this layout's binding type, and setViewModel and
        // the listeners all go through this cast.
        formTextPickerCellBinding = dataBinding as FormTextPickerCellBinding
    }
    //endregion abstract overrides

    //region public functions
    fun setViewModel(vm: FormTextPickerCellViewModel) {
        viewModel = vm

        // addObservables clears earlier subscriptions first, so calling setViewModel again
        // replaces the old model's stream instead of adding a second one.
        addObservables(vm)

        setFtpBackgroundColor(vm.backgroundColor)

        // A title of 0 means no title, so the hint keeps whatever the layout gave it.
        vm.title.takeIf { it != 0 }?.apply { formTextPickerCellBinding.textInputLayout.hint = context.getString(this) }

        // pickerValues wins whenever it is non-null, and if both lists are null the adapter gets
        // an empty list.
        val adapter =
            vm.pickerValues?.let { ArrayAdapter(context, R.layout.form_text_picker_text_view, it) }
                ?: run {
                    val pickerValues = mutableListOf<String>()
                    vm.pickerValuesRes?.forEach {
                        pickerValues.add(context.getString(it))
                    }

                    ArrayAdapter(context, R.layout.form_text_picker_text_view, pickerValues)
                }


        formTextPickerCellBinding.autoCompleteTextView.setAdapter(adapter)

        // position indexes whichever list built the adapter, which is pickerValues if non-null,
        // otherwise the resolved pickerValuesRes.
        formTextPickerCellBinding.autoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
            vm.pickerValues?.let {
                vm.onValueChanged(it[position])
            }
            // The null check stops the resource list from also reporting when pickerValues exists,
            // so each click calls onValueChanged once.
            if (vm.pickerValues == null) vm.pickerValuesRes?.let {
                val value = context.getString(it[position])
                vm.onValueChanged(value)
            }
        }

        // The initial string is shown only if it appears in pickerValues, and passing false to
        // setText turns off filtering.
        vm.initValue?.let {
            vm.pickerValues?.let { values ->
                if (values.contains(it))
                    formTextPickerCellBinding.autoCompleteTextView.setText(it, false)
            }
        }

        // The check compares resolved text rather than ids, so a different id with the same text
        // still matches, and setText runs once for each matching entry.
        vm.initValueRes?.let {
            vm.pickerValuesRes?.let { values ->
                for (value in values) {
                    if (TextUtils.equals(context.getString(it), context.getString(value)))
                        formTextPickerCellBinding.autoCompleteTextView.setText(
                            context.getString(it),
                            false
                        )
                }
            }
        }

        setUIListeners()
    }
    //endregion public functions

    //region private functions
    private fun addObservables(vm: FormTextPickerCellViewModel) {
        /*
            Keep autoCompleteTextView text in sync with the selected value
         */
        disposable.clear()
        // The stream is subscribed on a new thread but observed on the main thread, because
        // setText must run on the UI thread.
        disposable.add(
            vm.selectedValue
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // If pickerValues lacks the value, or is null, the resource list is tried
                    // instead. A value found in neither list leaves the text unchanged.
                    if (vm.pickerValues?.contains(it) == true) {
                        formTextPickerCellBinding.autoCompleteTextView.setText(it, false)
                    } else {
                        val pickerValues = mutableListOf<String>()

                        vm.pickerValuesRes?.forEach {
                            pickerValues.add(context.getString(it))
                        }
                        if (pickerValues.contains(it))
                            formTextPickerCellBinding.autoCompleteTextView.setText(it, false)
                    }
                }
        )
    }

    private fun setUIListeners() {
        val view = formTextPickerCellBinding.autoCompleteTextView
        // With no soft keyboard and no key listener the field can't be typed in, so the drop-down
        // is the only way to choose a value.
        view.showSoftInputOnFocus = false
        view.keyListener = null

        val binding = formTextPickerCellBinding

        // A click on a view that already has focus fires no focus change, so the click opens the
        // list itself.
        view.setOnClickListener {
            view.requestFocus()

            if (!view.isPopupShowing) {
                view.showDropDown()
            }
        }

        // On gaining focus the field hides any keyboard, turns the icon primary and opens the
        // list. On losing focus it turns the icon beige and closes the list.
        view.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val imm = view.context
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                binding.textInputLayout.setEndIconTintList(ContextCompat.getColorStateList(
                    view.context,
                    R.color.primary
                ))
                if (!view.isPopupShowing) {
                    view.showDropDown()
                }
            } else {
                binding.textInputLayout.setEndIconTintList(ContextCompat.getColorStateList(
                    view.context,
                    R.color.beige
                ))
                if (view.isPopupShowing) {
                    view.dismissDropDown()
                }
            }
        }
    }

    /**
     * Takes a colour resource id, not a colour int, and resolves it through
     * ContextCompat.getColor.
     */
    private fun setFtpBackgroundColor(ftpBackgroundColor: Int) {
        formTextPickerCellBinding.textInputLayout.setBackgroundColor(
            ContextCompat.getColor(context, ftpBackgroundColor)
        )
    }
    //endregion private functions
}
