/*
 * Models a delayed trigger being set or cancelled for a setup; both subtypes carry identical
 * fields and each can be rebuilt from a JSON object through a secondary constructor.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class DelayedTriggerEvent(timestamp: Long, name: String,
    val setupOID: String, val triggerId: String) : Event(timestamp, name) {

    class Set(timestamp: Long, name: String, setupOID: String, triggerId: String)
        : DelayedTriggerEvent(timestamp, name, setupOID, triggerId) {

        /**
         * Missing keys do not throw: optLong yields 0 and optString an empty string.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            triggerId = json.optString("triggerId")
        )
    }

    class Cancelled(timestamp: Long, name: String, setupOID: String, triggerId: String)
        : DelayedTriggerEvent(timestamp, name, setupOID, triggerId) {

        /**
         * This uses the same field mapping as Set, so both subtypes parse one JSON shape.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            triggerId = json.optString("triggerId")
        )
    }
}
