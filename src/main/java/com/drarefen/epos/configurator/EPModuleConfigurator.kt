/*
 * Issues a gateway request through EPGatewayRequest and reports its outcome as a boolean callback.
 * An anonymous listener on the shared request manager waits for that request's id, unregisters
 * itself and calls back with true on completion or false on a network error.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.models.EposError
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.EPRequestManager

/**
 * This class is used to configure MYLINK modules
 */
object EPModuleConfigurator {

    /**
     * Activate mylink module for gateway
     * @param[gatewayId] identification of gateway
     * @param[callback] callback result
     */
    fun activateMyLinkModuleForGateway(gatewayId: String, callback: (state: Boolean) -> Unit) {
        val reqId = EPGatewayRequest.activationMylinkModuleForGateway(gatewayId)
        EPRequestManager.getInstance().registerListener(object:
            EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, path: String?) {

            }

            override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String>?) {
                // The listener receives callbacks for every request the manager handles, so only
                // the matching id is acted on.
                if (reqId == requestId) {
                    // Unregistering before invoking stops this listener from reacting to later
                    // results.
                    EPRequestManager.getInstance().unregisterListener(this)
                    callback.invoke(true)
                }
            }

            override fun onRequestError(eposError: EposError.Network) {
                if (reqId == eposError.requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // Only network errors reach here; their details are dropped, and the caller
                    // sees just false.
                    callback.invoke(false)
                }
            }

        })
    }

}
