/*
 * Holds search-cell UI flags in Compose state so readers recompose on change; outside code can
 * only write them through the two setters.
 */
package com.lorvivik.protect.components.compose.components.cell.searchcell

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class SearchCellState(val initialText: String) {
    var hasError by mutableStateOf(false)
        private set

    var errorMessage by mutableStateOf("")
        private set

    var isKeyboardDisplayed by mutableStateOf(true)
        private set

    fun setKeyboardVisibility(isVisible: Boolean) {
        isKeyboardDisplayed = isVisible
    }

    /**
     * The flag and the message are written together so they stay in step.
     */
    fun setError(hasError: Boolean, errorMessage: String) {
        this.hasError = hasError
        this.errorMessage = errorMessage
    }
}
