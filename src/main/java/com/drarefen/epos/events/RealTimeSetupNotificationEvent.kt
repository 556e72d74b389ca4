/*
 * Parses a setup notification carrying sender, text and an Int eventTime that is kept separate
 * from the Long timestamp passed to Event. Missing keys become 0 or empty.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class RealTimeSetupNotificationEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val sender: String,
    val eventTime: Int,
    val text: String
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("sender"),
        json.optInt("eventTime"),
        json.optString("text")
    )
}
