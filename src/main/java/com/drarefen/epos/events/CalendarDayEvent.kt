/*
 * Defines calendar day changes as a sealed set of Created, Updated and Deleted, each keyed by a
 * setup and a calendar day identifier. Created and Updated also carry label, metadata and type
 * strings. All of these are read from a JSONObject, where a missing key becomes an empty string
 * and a missing timestamp becomes 0.
 */
package com.drarefen.epos.events

import org.json.JSONObject

// Calendar Day

sealed class CalendarDayEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val calendarDayOID: String
) : Event(timestamp, name) {

    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarDayOID: String,
        val label: String,
        val metadata: String,
        val type: String
    ) : CalendarDayEvent(timestamp, name, setupOID, calendarDayOID) {

        /**
         * type is read as a plain string with no validation, so any value in the payload,
         * including an empty one, is accepted.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("calendarDayOID"),
            json.optString("label"),
            json.optString("metadata"),
            json.optString("type")
        )
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarDayOID: String,
        val label: String,
        val metadata: String,
        val type: String
    ) : CalendarDayEvent(timestamp, name, setupOID, calendarDayOID) {

        /**
         * Uses the same key set as Created, and only the caller's choice of class marks the change
         * as an update.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("calendarDayOID"),
            json.optString("label"),
            json.optString("metadata"),
            json.optString("type")
        )
    }

    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarDayOID: String
    ) : CalendarDayEvent(timestamp, name, setupOID, calendarDayOID) {

        /**
         * Deleted keeps only the identifiers, and any label, metadata or type in the payload is
         * ignored.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("calendarDayOID")
        )
    }
}
