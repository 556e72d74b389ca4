/*
 * Holds a form field's edited text as Compose state, so composables that read editedText recompose
 * when setText changes it.
 */
package com.lorvivik.protect.components.compose.components.cell.formtextfield

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Equality and hashing use only initialText, so two states with different edited text still
 * compare equal.
 */
data class FormTextState(private val initialText: String? = null) {
    /**
     * A null initial text starts as an empty string.
     */
    var editedText: String by mutableStateOf(initialText ?: "")
        private set

    fun setText(newText: String) {
        editedText = newText
    }
}
