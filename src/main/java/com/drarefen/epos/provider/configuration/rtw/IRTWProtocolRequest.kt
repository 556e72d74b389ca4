/*
 * Each default returns -1 without sending anything. EPRTWProtocolRequest overrides both methods.
 */
package com.drarefen.epos.provider.configuration.rtw

interface IRTWProtocolRequest {
    fun getRTWChannel(gatewayId: String): Int {
        return -1
    }

    fun getRTWKey(gatewayId: String, channel: Int, type: Int): Int {
        return -1
    }
}
