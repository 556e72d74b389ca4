/*
 * Parses a quota change for a setup, with currentValue read by optInt and 0 when the key is
 * absent.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class SetupQuotaUpdatedEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val quotaId: String,
    val currentValue: Int
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("quotaId"),
        json.optInt("currentValue")
    )
}
