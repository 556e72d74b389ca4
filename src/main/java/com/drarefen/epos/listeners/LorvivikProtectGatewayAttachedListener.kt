/*
 * Reports a gateway id on success, or an EPError on failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface LorvivikProtectGatewayAttachedListener : EPListener {
    fun onSuccess(gatewayId: String)
    fun onFailed(error: EPError)
}
