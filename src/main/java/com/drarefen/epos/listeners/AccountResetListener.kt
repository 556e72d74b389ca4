/*
 * Receives whether an account reset request succeeded or failed.
 */
package com.drarefen.epos.listeners

interface AccountResetListener : EPListener {
    fun onAccountResetSucceeded()
    fun onAccountResetFailed()
}
