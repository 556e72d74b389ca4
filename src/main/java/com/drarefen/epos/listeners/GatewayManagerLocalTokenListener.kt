/*
 * Callbacks that deliver a local token string or, on failure, an InitManager.InitError paired with
 * a non-null EPError.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError

/**
 * Generate generic token listener
 */
interface GatewayManagerLocalTokenListener : EPListener {
    fun onLocalTokenReceived(token: String)
    fun onFailLocalTokenReceived(error: InitManager.InitError, epError: EPError)
}
