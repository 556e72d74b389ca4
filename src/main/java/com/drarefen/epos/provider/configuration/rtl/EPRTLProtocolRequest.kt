/*
 * Reads RTL channel and transfer-key data for a gateway. Neither builder sets a method, so both
 * use EPRequestBuilder's default, and each returns send()'s Int.
 */
package com.drarefen.epos.provider.configuration.rtl

import com.drarefen.epos.requests.EPRequestBuilder

object EPRTLProtocolRequest : IRTLProtocolRequest {
    override fun getRTLChannel(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtl", "channel")
            .send()
    }

    /**
     * channel and type become decimal path segments: channel 2 and type 1 give
     * config/<gatewayId>/rtl/transferKey/2/1.
     */
    override fun getRTLKey(gatewayId: String, channel: Int, type: Int): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtl", "transferKey", channel.toString(), type.toString())
            .send()
    }
}
