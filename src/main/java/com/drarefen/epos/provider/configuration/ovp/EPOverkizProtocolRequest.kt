/*
 * Starts Overkiz-protocol discovery on a gateway through the shared request builder. Each method
 * POSTs to a path under config/<gatewayId>/ovp/discover and returns the Int that send() yields.
 */
package com.drarefen.epos.provider.configuration.ovp

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPOverkizProtocolRequest : IOverkizProtocolRequest {
    override fun startOVPDiscover(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "ovp", "discover")
            .send()
    }

    /**
     * Same request as startOVPDiscover, with a trailing sensors segment on the path.
     */
    override fun startOVPDiscoverSensor(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "ovp", "discover", "sensors")
            .send()
    }
}
