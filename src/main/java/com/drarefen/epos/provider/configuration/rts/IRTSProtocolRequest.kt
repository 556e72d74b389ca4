/*
 * Each default returns -1 and builds no request. EPRTSProtocolRequest overrides both methods.
 */
package com.drarefen.epos.provider.configuration.rts

interface IRTSProtocolRequest {
    fun getRTSChannel(gatewayId: String): Int {
        return -1
    }

    fun getRTSKey(gatewayId: String, channel: Int, type: Int): Int {
        return -1
    }
}
