/*
 * Parses the outcome of refreshing all device states for a gateway and protocol type into a sealed
 * pair of Completed and Failed leaves. Both read the shared keys the same way, and Failed
 * additionally reads failureType. Missing keys fall back to 0 or an empty string.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * gatewayId and protocolType are held here, so both leaves expose them.
 */
sealed class RefreshAllDevicesStatesEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
    val protocolType: Int
) : Event(timestamp, name) {

    class Completed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Int
    ) : RefreshAllDevicesStatesEvent(timestamp, name, gatewayId, protocolType) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optInt("protocolType")
        )
    }

    /**
     * The only leaf with a failure reason; when the key is absent it is an empty string.
     */
    class Failed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Int,
        val failureType: String
    ) : RefreshAllDevicesStatesEvent(timestamp, name, gatewayId, protocolType) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optInt("protocolType"),
            json.optString("failureType")
        )
    }
}
