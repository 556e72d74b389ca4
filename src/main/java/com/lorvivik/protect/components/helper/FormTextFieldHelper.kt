/*
 * Checks a form field's text against the listed rules and returns true when any rule fails, so
 * true means invalid.
 */
package com.lorvivik.protect.components.helper

import com.lorvivik.protect.components.cell.formtextfield.FormTextFieldCell

fun FormTextFieldCell.checkValidityForType(validityTypes : List<FormTextfieldValidityType>) : Boolean {

    var isError = (validityTypes.contains(FormTextfieldValidityType.MANDATORY) && getValue().isEmpty())

    if (validityTypes.contains(FormTextfieldValidityType.DIGITS_ONLY)) {
        // Empty text contains no non-digit, so DIGITS_ONLY on its own accepts an empty value.
        isError = isError || getValue().any { !it.isDigit() }
    }

    return isError
}
