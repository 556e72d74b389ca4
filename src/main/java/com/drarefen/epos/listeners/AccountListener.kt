/*
 * Reports an account operation's outcome for an end user and gateway; errors carry an enum value,
 * text and code.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.AccountManager

interface AccountListener : EPListener {
    fun onAccountSuccess(endUserId: String?, gatewayId: String?)
    fun onAccountError(endUserId: String?, gatewayId: String?, error: AccountManager.AccountError?, errorString: String?, errorCode: String?)
}
