/*
 * Tests a FormTextFieldCell bound to its view model. Every text change is passed to
 * onValueChanged. The MANDATORY and DIGITS_ONLY checks set or clear the TextInputLayout error,
 * whose text comes from the error resource.
 */
package com.lorvivik.protect.components

import android.view.ContextThemeWrapper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.lorvivik.protect.components.cell.formtextfield.FormTextFieldCell
import com.lorvivik.protect.components.cell.formtextfield.FormTextFieldCellViewModel
import com.lorvivik.protect.components.helper.FormTextfieldValidityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FormTextFieldCellTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    @Test
    fun typedTextIsReportedAndAMandatoryDigitsFieldFlagsLettersAndEmptiness() {
        val typed = mutableListOf<String>()
        // The cell is built in code, so an empty attribute set is enough.
        val cell = FormTextFieldCell(context, Robolectric.buildAttributeSet().build())
        cell.setViewModel(FormTextFieldCellViewModel(
            labelRes = R.string.code_key_1,
            error = R.string.code_key_2,
            checkErrorType = listOf(FormTextfieldValidityType.MANDATORY, FormTextfieldValidityType.DIGITS_ONLY),
            onValueChanged = { typed.add(it) }
        ))
        val editText = cell.findViewById<EditText>(R.id.editText)
        val layout = cell.findViewById<TextInputLayout>(R.id.textInputLayout)

        editText.setText("12a")
        // "12a" fails DIGITS_ONLY, so the error shows the error resource's text, "2".
        assertEquals("2", layout.error?.toString())
        editText.setText("123")
        // Non-empty and all digits, so the error is cleared to null.
        assertNull(layout.error)
        assertEquals("123", cell.getValue())
        editText.setText("")
        // Empty text fails MANDATORY and shows the same message.
        assertEquals("2", layout.error?.toString())

        // Every change is reported, including the invalid value and the empty one.
        assertEquals(listOf("12a", "123", ""), typed)
    }
}
