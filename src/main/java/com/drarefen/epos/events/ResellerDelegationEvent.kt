/*
 * Parses an event carrying only a setupOID beyond the base timestamp and name.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class ResellerDelegationEvent(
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
