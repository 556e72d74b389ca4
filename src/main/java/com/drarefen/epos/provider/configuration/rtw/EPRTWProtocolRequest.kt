/*
 * Reads RTW channel and transfer-key data for a gateway with the builder's default method. Each
 * call returns the Int that send() produces.
 */
package com.drarefen.epos.provider.configuration.rtw

import com.drarefen.epos.requests.EPRequestBuilder

object EPRTWProtocolRequest : IRTWProtocolRequest {
    override fun getRTWChannel(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtw", "channel")
            .send()
    }

    /**
     * Numeric arguments become path segments: channel 3 and type 1 give
     * config/<gatewayId>/rtw/transferKey/3/1.
     */
    override fun getRTWKey(gatewayId: String, channel: Int, type: Int): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtw", "transferKey", channel.toString(), type.toString())
            .send()
    }
}
