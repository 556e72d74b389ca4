/*
 * Reads RTS channel and transfer-key data for a gateway. No method is set, so the builder's
 * default applies, and send()'s Int is returned.
 */
package com.drarefen.epos.provider.configuration.rts

import com.drarefen.epos.requests.EPRequestBuilder

object EPRTSProtocolRequest : IRTSProtocolRequest {
    override fun getRTSChannel(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rts", "channel")
            .send()
    }

    /**
     * channel and type are turned into path segments: channel 5 and type 0 give
     * config/<gatewayId>/rts/transferKey/5/0.
     */
    override fun getRTSKey(gatewayId: String, channel: Int, type: Int): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rts", "transferKey", channel.toString(), type.toString())
            .send()
    }
}
