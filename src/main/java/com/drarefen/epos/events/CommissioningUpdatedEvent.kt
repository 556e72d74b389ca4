/*
 * Carries a commissioning update for one device, read from JSON with the "deviceURL" key mapped to
 * deviceUrl and absent keys defaulting to empty strings or 0.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class CommissioningUpdatedEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val deviceUrl: String
) : Event(timestamp, name) {
    internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL")
    )
}
