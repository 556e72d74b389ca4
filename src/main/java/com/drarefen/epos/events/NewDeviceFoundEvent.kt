/*
 * Holds a gatewayId, address and subsystemCount. Unlike the other event classes alongside it, it
 * has no setupOID. A missing subsystemCount reads as 0.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class NewDeviceFoundEvent(
        timestamp: Long,
        name: String,
        val gatewayId: String,
        val address: String,
        val subsystemCount: Int
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("address"),
            json.optInt("subsystemCount")
    )
}
