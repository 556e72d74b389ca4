/*
 * Parses an event naming a setup and a user, with absent keys read as empty strings.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class SecondaryAccountUpdatedEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val userId: String
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("userId")
    )
}
