/*
 * Binds a form text field view model to a material text input layout and its edit text, setting
 * label, hint, initial value, length limit, input type, password toggle and validation when
 * setViewModel runs. Text changes flow from the edit text through two watchers into the view
 * model's value and onValueChanged callback, and through the validity check into the end icon and
 * error text. Visibility follows the view model's isVisible stream, observed on the main thread
 * and held in the inherited disposable. The binding is cast in initViews, so setViewModel and
 * every helper that touches the binding need initViews to have run first.
 */
package com.lorvivik.protect.components.cell.formtextfield

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
import com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.FormTextFieldCellBinding
import com.lorvivik.protect.components.helper.checkValidityForType
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FormTextFieldCell : AbstractConstraintLayoutComponent {

    /**
     * Assigned only in initViews; reading it before then throws because the property is lateinit.
     */
    private lateinit var formTextFieldCellBinding : FormTextFieldCellBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Null until setViewModel; the watchers and setPasswordMode read it through safe calls, so
     * they skip the update or fall back to plain text while it is null.
     */
    private var viewModel: FormTextFieldCellViewModel? = null

    /**
     * Returns an empty string when no view model is set or its value is null.
     */
    fun getValue(): String {
        return viewModel?.value ?: ""
    }


    override fun getLayout(): Int {
        return R.layout.form_text_field_cell
    }

    override fun getStyleable(): IntArray {
        return R.styleable.FormTextFieldCell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        formTextFieldCellBinding = dataBinding as FormTextFieldCellBinding
    }

    /**
     * Each call attaches two more text listeners to the edit text and replaces the visibility
     * subscription.
     */
    fun setViewModel(vm: FormTextFieldCellViewModel) {
        viewModel = vm

        addObservables(vm)

        setFtfBackgroundColor(vm.backgroundColor)
        // Both label sources are applied in turn, so when both are set the second call, with
        // vm.label, decides what is shown.
        setEditableMode(vm.isEditable, vm.labelRes)
        setEditableMode(vm.isEditable, vm.label)

        // Both hint sources are applied in turn, so the call with vm.hint can override what the
        // resource hint set.
        setHint(vm.hintRes)
        setHint(vm.hint)

        // These run before this call's watchers are attached, which is why setInitialValue updates
        // the view model and onValueChanged itself; a non-zero resource value, applied second,
        // replaces a plain one.
        setInitialValue(vm.initialValue)
        setInitialValue(vm.initialValueRes)

        setTextMaxLength(vm.maxLength)

        // setPasswordMode below overwrites this input type for password fields.
        setInputType(vm.inputType)
        setImeOptions(vm.imeOptions)

        // The lambda is evaluated again after every text change, not once here.
        checkValidity(vm.error, { checkValidityForType(vm.checkErrorType) })
        // Passing hasInitialValue makes a password field with a prefilled value start with its
        // text revealed.
        setPasswordMode(vm.isPassword, hasInitialValue(vm))
        
        // Added after the validity watcher, so on each change that watcher stores the value and
        // sets the error state before this one notifies onValueChanged.
        formTextFieldCellBinding.editText.addTextChangedListener(textWatcher)
        
        // Reapplies the hint on each focus gain or loss, because setHint picks its outcome from
        // the current focus and label.
        formTextFieldCellBinding.editText.setOnFocusChangeListener { _, _ ->
            setHint(vm.hintRes)
            setHint(vm.hint)
        }

        formTextFieldCellBinding.editText.setOnEditorActionListener(vm.onEditorActionListener)

        // A read-only field shows its label as text, so only an editable field shows the stored value.
        if(vm.isEditable && vm.value != formTextFieldCellBinding.editText.text.toString()) formTextFieldCellBinding.editText.setText(vm.value)
        // Without hasInitialFocus, clearFocus is called on the cell itself.
        if(vm.hasInitialFocus) formTextFieldCellBinding.editText.requestFocus()
        else clearFocus()

        vm.componentIdentifier?.let { setViewIdentifier(formTextFieldCellBinding.editText, it) }
    }

    /**
     * True for a non-zero resource or any non-null plain value, even one whose text is empty and
     * so is left unwritten by setInitialValue.
     */
    private fun hasInitialValue(vm: FormTextFieldCellViewModel) = (vm.initialValueRes != null && vm.initialValueRes != 0) || vm.initialValue != null

    private fun addObservables(vm: FormTextFieldCellViewModel) {
        // Disposes everything held in disposable, including an earlier isVisible subscription, so
        // a reused cell follows only the current view model.
        disposable.clear()
        // Emissions are handled on the main thread because they change the view's visibility;
        // false uses GONE, which also removes the cell from layout.
        vm.isVisible
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible -> visibility = if (isVisible) View.VISIBLE else View.GONE }
            .apply { disposable.add(this) }
    }

    private fun setFtfBackgroundColor(@ColorRes color: Int) {
        // Expects a color resource id, resolved against the current context, not a color value.
        formTextFieldCellBinding.textInputLayout.setBackgroundColor(ContextCompat.getColor(context, color))
    }


    /**
     * Three outcomes: with no floating label, a non-empty hint goes straight onto the edit text; a
     * focused field whose label differs gets it 100 ms later; anything else clears it. Example:
     * label "Email", hint "Type here", unfocused gives "" until focus arrives.
     */
    private fun setHint(hint: String?) {
        if((formTextFieldCellBinding.textInputLayout.hint == null) && !hint.isNullOrEmpty()) {
            formTextFieldCellBinding.editText.hint = hint
        }else if(formTextFieldCellBinding.editText.hasFocus() && !hint.isNullOrEmpty() && hint != formTextFieldCellBinding.textInputLayout.hint) {
            // Focused field whose label differs from the hint: show the hint shortly afterwards
            formTextFieldCellBinding.editText.postDelayed({ formTextFieldCellBinding.editText.hint = hint }, 100)
        } else {
            formTextFieldCellBinding.editText.hint = ""
        }
    }

    private fun setHint(hint: Int?) {
        // Resource id 0 becomes null and lands in the clearing branch; a null id does nothing.
        hint?.let { setHint(if (hint != 0) context.getString(hint) else null) }
    }

    private fun setHint(hint: SimpleStringFormats?) {
        when (hint) {
            is SimpleStringFormats.StringSimple -> setHint(hint.string)
            is SimpleStringFormats.StringRes -> setHint(hint.string)
            null -> {}
        }
    }

    private fun setInitialValue(initialValue: String?) {
        // Null or empty values leave both the text and the view model untouched.
        if(!initialValue.isNullOrEmpty()) {
            setText(initialValue)
            initialValue?.let {
                viewModel?.value = it
                viewModel?.onValueChanged?.invoke(it)
            }
        }
    }

    private fun setInitialValue(initialValue: Int?) {
        // Resource id 0 and a null id are both ignored.
        initialValue?.let { setInitialValue(if (initialValue != 0) context.getString(initialValue) else null) }
    }

    private fun setInitialValue(hint: SimpleStringFormats?) {
        when (hint) {
            is SimpleStringFormats.StringSimple -> setInitialValue(hint.string)
            is SimpleStringFormats.StringRes -> setInitialValue(hint.string)
            null -> {}
        }
    }

    private fun setTextMaxLength(maxLength: Int) {
        // A negative length keeps the existing filters; zero or more replaces every filter with
        // one length cap, so 0 blocks all input.
        if (maxLength >= 0) formTextFieldCellBinding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    private fun setPasswordMode(isPassword: Boolean, isClearTextMode: Boolean = false) {
        if (isPassword) {
            formTextFieldCellBinding.editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            // Applied after the input type, whose password variation the platform can pair with a
            // monospace font.
            formTextFieldCellBinding.editText.typeface = Typeface.DEFAULT
            formTextFieldCellBinding.textInputLayout.endIconMode = END_ICON_PASSWORD_TOGGLE
            // Tint used while no error is shown; setErrorMode swaps it for the error variant.
            formTextFieldCellBinding.textInputLayout.setEndIconTintList(ContextCompat.getColorStateList(context, R.color.color_password_toggle))
            // Toggle the end icon to reveal the text in clear
            if (isClearTextMode) formTextFieldCellBinding.textInputLayout.findViewById<CheckableImageButton>(R.id.text_input_end_icon)?.performClick()
        } else {
            // Non-password fields keep the view model's input type, or plain text without one.
            formTextFieldCellBinding.editText.inputType = viewModel?.inputType ?: InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Read-only fields are also disabled and not clickable, so the label placed in the edit text
     * cannot be edited.
     */
    private fun setEditableMode(isEditable: Boolean, label: String?) {
        setEditable(isEditable)
        if (isEditable) {
            setLabel(label)
        } else {
            setText(label)
        }
    }

    private fun setEditableMode(isEditable: Boolean, @StringRes label: Int?) {
        // A null resource id skips the call entirely, leaving editability unchanged.
        label?.let { setEditableMode(isEditable, context.getString(label)) }
    }

    private fun setEditableMode(isEditable: Boolean, label: SimpleStringFormats?) {
        when (label) {
            is SimpleStringFormats.StringSimple -> setEditableMode(isEditable, label.string)
            is SimpleStringFormats.StringRes -> setEditableMode(isEditable, label.string)
            null -> {}
        }
    }

    private fun checkValidity(@StringRes errorMessage: Int, checkError: () -> Boolean) {
        // Error resource 0 means no message, so setError later keeps the error area disabled while
        // the end icon still changes.
        checkValidity(if (errorMessage != 0) context.getString(errorMessage) else null, checkError)
    }

    private fun checkValidity(errorMessage: String?, checkError: () -> Boolean) {
        // Each call registers a new watcher that stores the text and recomputes the error state;
        // watchers from earlier calls stay attached.
        formTextFieldCellBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel?.value = s.toString()
                setErrorMode(checkError.invoke(), errorMessage)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })
    }

    /**
     * Runs on each text change: password fields keep their toggle icon and change only its tint,
     * while other fields switch between a red custom error icon and no end icon.
     */
    private fun setErrorMode(isError: Boolean, errorMessage: String? = null) {
        // These act on the cell itself, not on the edit text.
        clearFocus()
        requestFocus()
        val isPassword = viewModel?.isPassword ?: false
        if (isError) {
            if (isPassword) {
                formTextFieldCellBinding.textInputLayout.setEndIconTintList(ContextCompat.getColorStateList(context, R.color.color_password_toggle_with_error))
            } else {
                formTextFieldCellBinding.textInputLayout.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_textfield_error)
                formTextFieldCellBinding.textInputLayout.endIconMode = END_ICON_CUSTOM
                formTextFieldCellBinding.textInputLayout.setEndIconTintList(ContextCompat.getColorStateList(context, R.color.red))
            }
        } else {
            if (isPassword) {
                formTextFieldCellBinding.textInputLayout.setEndIconTintList(ContextCompat.getColorStateList(context, R.color.color_password_toggle))
            } else {
                formTextFieldCellBinding.textInputLayout.endIconDrawable = null
                formTextFieldCellBinding.textInputLayout.endIconMode = END_ICON_NONE
            }
        }

        if (isError) {
            setError(errorMessage)
        } else {
            clearError()
        }
    }

    private fun setLabel(label: String?) {
        formTextFieldCellBinding.textInputLayout.hint = label
    }

    private fun setText(text: String?) {
        // Null and empty both become "", so the edit text never receives null.
        formTextFieldCellBinding.editText.setText(if (TextUtils.isEmpty(text)) "" else text.toString())
    }

    private fun setEditable(editable: Boolean) {
        formTextFieldCellBinding.textInputLayout.isClickable = editable
        // Disabling the text input layout also disables the edit text inside it, which blocks
        // typing for read-only fields.
        formTextFieldCellBinding.textInputLayout.isEnabled = editable
    }

    private fun setError(errorMessage: String?) {
        formTextFieldCellBinding.textInputLayout.error = errorMessage
        // An error without message text leaves the error area disabled, so only the end icon marks
        // the error.
        formTextFieldCellBinding.textInputLayout.isErrorEnabled = !errorMessage.isNullOrEmpty()
    }

    private fun clearError() {
        formTextFieldCellBinding.textInputLayout.error = null
        formTextFieldCellBinding.textInputLayout.isErrorEnabled = false
    }

    private fun setInputType(inputType: Int) {
        formTextFieldCellBinding.editText.inputType = inputType
    }

    private fun setImeOptions(imeOptions: Int) {
        formTextFieldCellBinding.editText.imeOptions = imeOptions
    }


    /**
     * Shared across setViewModel calls; it reads viewModel when the text changes, so it reports to
     * the current view model.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s.toString().let {
                viewModel?.value = it
                viewModel?.onValueChanged?.invoke(it)
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    }
}
