/*
 * Models the outcome of a discovery run on a gateway as a sealed pair: Complete, or Failed with a
 * failure type. Both carry gatewayId, a ref string and protocolType, which is kept as a raw Int
 * and not mapped to Protocol.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class DiscoverEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
    val protocolType: Int,
    val ref: String
) : Event(timestamp, name) {

    class Complete(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Int,
        ref: String
    ) : DiscoverEvent(timestamp, name, gatewayId, protocolType, ref) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optInt("protocolType"),
            json.optString("ref")
        )
    }

    class Failed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Int,
        ref: String,
        val failureType: String
    ) : DiscoverEvent(timestamp, name, gatewayId, protocolType, ref) {

        /**
         * An absent protocolType becomes 0 here, unlike the -1 fallback in DeviceProtocolEvent,
         * and an absent failureType becomes an empty string.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optInt("protocolType"),
            json.optString("ref"),
            json.optString("failureType")
        )
    }
}
