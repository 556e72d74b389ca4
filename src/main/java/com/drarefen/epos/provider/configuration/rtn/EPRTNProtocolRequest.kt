/*
 * Pairs RTN devices with a gateway. One call registers a single device by address, type and label,
 * and the other two open and close a programming-mode pairing. Every call is a POST, and each
 * returns the Int from send().
 */
package com.drarefen.epos.provider.configuration.rtn

import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPRTNProtocolRequest : IRTNProtocolRequest {
    override fun startRTNPairing(
        gatewayId: String,
        deviceAddress: String,
        deviceType: String,
        deviceLabel: String
    ): Int {
        // Path segments go in this order: deviceAddress, then the RTN protocol id as text, then
        // deviceType and deviceLabel. Only this request asks for a JSON response through the
        // Accept header.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Accept", "application/json")
            .setUrl("config", gatewayId, "devices", deviceAddress, Protocol.RTN.id.toString(), deviceType, deviceLabel)
            .send()
    }

    override fun startRTNProgPairing(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "rtn", "pair", "start")
            .send()
    }

    /**
     * Differs from startRTNProgPairing only in the final stop segment, so the two calls share the
     * config/<gatewayId>/rtn/pair path.
     */
    override fun stopRTNProgPairing(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "rtn", "pair", "stop")
            .send()
    }
}
