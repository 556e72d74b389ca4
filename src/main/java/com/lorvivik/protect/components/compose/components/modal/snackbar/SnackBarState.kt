/*
 * Holds what one snackbar needs: its kind and its message, given either as text or as a string
 * resource.
 */
package com.lorvivik.protect.components.compose.components.modal.snackbar

import androidx.annotation.StringRes

/**
 * Kind of snackbar; it sets the container colour.
 */
enum class SnackBarType {
    Error,
    Success,
}

/**
 * One snackbar to show: the plain message, else the string resource, and its type. Being a data
 * class, an equal state does not show the snackbar again.
 */
data class SnackBarState(
    val message: String? = null,
    @StringRes val messageRes: Int? = null,
    val type: SnackBarType = SnackBarType.Success,
)
