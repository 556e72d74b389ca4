/*
 * Holds a global event, parsed from JSON where eventTime is the only required key.
 */
package com.drarefen.epos.events

import org.json.JSONException
import org.json.JSONObject

class GlobalEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val eventId: String,
    val eventTime: Int,
    val type: Int,
    val subType: Int,
    val metadata: String,
) : Event(timestamp, name) {

    /**
     * getInt makes eventTime mandatory: if it is absent or not numeric, getInt throws
     * JSONException. Missing optional keys fall back to defaults, such as 0 for timestamp, type
     * and subType.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("eventId"),
        json.getInt("eventTime"),
        json.optInt("type"),
        json.optInt("subType"),
        json.optString("metadata")
    )
}
