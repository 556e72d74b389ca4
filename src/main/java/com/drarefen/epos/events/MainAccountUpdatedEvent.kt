/*
 * Carries a setupOID alongside the base timestamp and name, read from JSON without throwing on
 * missing keys.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class MainAccountUpdatedEvent(
        timestamp: Long,
        name: String,
        val setupOID: String
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID")
    )
}
