/*
 * Each default returns -1 and sends nothing. EPRTLProtocolRequest overrides both methods.
 */
package com.drarefen.epos.provider.configuration.rtl

interface IRTLProtocolRequest {
    fun getRTLChannel(gatewayId: String): Int {
        return -1
    }

    fun getRTLKey(gatewayId: String, channel: Int, type: Int): Int {
        return -1
    }
}
