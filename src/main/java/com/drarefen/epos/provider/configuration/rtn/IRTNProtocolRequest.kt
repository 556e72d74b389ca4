/*
 * Each default returns -1 without sending a request. EPRTNProtocolRequest overrides all three
 * methods.
 */
package com.drarefen.epos.provider.configuration.rtn

interface IRTNProtocolRequest {
    fun startRTNPairing(gatewayId: String, deviceAddress: String, deviceType: String, deviceLabel: String): Int {
        return -1
    }

    fun startRTNProgPairing(gatewayId: String): Int {
        return -1
    }

    fun stopRTNProgPairing(gatewayId: String): Int {
        return -1
    }
}
