/*
 * Sends modbus discovery as a singleton, building one POST through EPRequestBuilder and returning
 * the number of the created request.
 */
package com.drarefen.epos.provider.configuration.modbus

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Modbus protocol requests object. Allow to discover modbus devices.
 */
object EPModbusProtocolRequest : IModbusProtocolRequest {

    override fun startModbusDiscover(gatewayId: String, ovpGatewayAddress: String): Int {
        // No body is set, so the gateway id and the OVP address reach the server only as parts of
        // the URL.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl(
                "config",
                gatewayId,
                "modbus",
                "discover",
                ovpGatewayAddress
            ).send()
    }
}
