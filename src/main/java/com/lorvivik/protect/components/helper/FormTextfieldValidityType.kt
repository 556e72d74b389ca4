/*
 * Form field validation rules with numeric codes; checkValidityForType never tests NONE.
 */
package com.lorvivik.protect.components.helper

enum class FormTextfieldValidityType(val type : Int){
    NONE(0),
    MANDATORY(1),
    DIGITS_ONLY(2);
}
