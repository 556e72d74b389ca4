/*
 * Receives the outcome of an account deletion request: success or error.
 */
package com.drarefen.epos.listeners

interface AccountDeletionListener : EPListener {
    fun onDeleteSuccess()
    fun onDeleteError()
}
