/*
 * Reports an authentication URL string on success, or an EPError through a separate callback.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface LorvivikProtectAuthenticationUrlListener : EPListener {
    fun onLorvivikProtectAuthenticationUrlSuccess(authenticationUrl: String)
    fun onLorvivikProtectAuthenticationUrlError(error: EPError)
}
