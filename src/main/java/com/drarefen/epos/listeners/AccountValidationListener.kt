/*
 * Results of validation email and account unlock requests; unlock success also reports the
 * validation status.
 */
package com.drarefen.epos.listeners

interface AccountValidationListener : EPListener {
    fun onRequestValidationEmailSuccess()
    fun onRequestValidationEmailFailed()
    fun onRequestAccountUnlockSuccess(emailAndAccountValidated: Boolean)
    fun onRequestAccountUnlockFailed()
}
