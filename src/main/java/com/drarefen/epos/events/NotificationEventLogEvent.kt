/*
 * Holds a logged notification event's id, time, level, text and originator, parsed from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class NotificationEventLogEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val eventId: String,
    val eventTime: Int,
    val level: Int,
    val text: String,
    val originatorType: String,
    val originatorRef: String
) : Event(timestamp, name) {

    /**
     * eventTime is read with optInt, so a missing or non-numeric value becomes 0. In GlobalEvent,
     * the same case throws JSONException.
     */
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("eventId"),
        json.optInt("eventTime"),
        json.optInt("level"),
        json.optString("text"),
        json.optString("originatorType"),
        json.optString("originatorRef")
    )
}
