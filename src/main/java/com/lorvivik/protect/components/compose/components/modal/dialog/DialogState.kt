/*
 * Holds one dialog's content and callbacks along with an open flag that starts true and can only
 * be cleared.
 */
package com.lorvivik.protect.components.compose.components.modal.dialog

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class DialogState(
    val title: Int? = null,
    @StringRes val messageRes: Int? = null,
    val messageText: String? = null,
    @StringRes val confirmButtonText: Int,
    val onConfirmClick: (() -> Unit)? = null,
    val isRedConfirmButton: Boolean = false,
    @StringRes val dismissButtonText: Int? = null,
    val onDismissClick: (() -> Unit)? = null,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy always starts open.
     */
    var isDialogOpen by mutableStateOf(true)
        private set

    fun hideDialog() {
        isDialogOpen = false
    }
}
