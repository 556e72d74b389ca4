/*
 * Models changes in gateway protocol availability as a sealed pair, Available and Unavailable,
 * that share a gatewayId and a Protocol value. Both JSON constructors read the same keys and
 * convert the numeric protocolType into a Protocol through Protocol.fromId.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.Protocol

import org.json.JSONObject

sealed class DeviceProtocolEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
    val protocolType: Protocol
) : Event(timestamp, name) {

    class Available(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Protocol
    ) : DeviceProtocolEvent(timestamp, name, gatewayId, protocolType) {
        /**
         * optInt falls back to -1 when protocolType is absent or not numeric, and that -1 goes to
         * fromId like any other id.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            Protocol.fromId(json.optInt("protocolType", -1))
        )
    }

    class Unavailable(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Protocol
    ) : DeviceProtocolEvent(timestamp, name, gatewayId, protocolType) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            Protocol.fromId(json.optInt("protocolType", -1))
        )
    }
}
