/*
 * Records the setupOID, triggerId and execId of a triggered event. The JSON constructor uses opt
 * readers throughout, so absent keys yield defaults rather than exceptions.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class GroupTriggeredEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val triggerId: String,
    val execId: String,
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("triggerId"),
        json.optString("execId")
    )
}
