/*
 * Posts a Yokis link refresh for one device to the path
 * config/<gatewayId>/yokis/<deviceId>/refresh/links, with the gateway id placed before the
 * protocol segment, and returns the Int from send().
 */
package com.drarefen.epos.provider.configuration.yokis

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPYokisProtocolRequest: IYokisProtocolRequest {

    override fun startRefreshLinks(gatewayId: String, deviceId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                gatewayId,
                "yokis",
                deviceId,
                "refresh",
                "links"
                   )
            .send()
    }
}
