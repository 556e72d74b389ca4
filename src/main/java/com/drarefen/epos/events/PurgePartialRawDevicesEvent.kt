/*
 * Builds an event reporting how many raw devices were removed for one gateway and protocol type,
 * reading each key with opt getters that default to 0 or empty.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class PurgePartialRawDevicesEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
    val protocolType: Int,
    val deletedRawDevicesCount: Int
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("gatewayId"),
        json.optInt("protocolType"),
        json.optInt("deletedRawDevicesCount")
    )
}
