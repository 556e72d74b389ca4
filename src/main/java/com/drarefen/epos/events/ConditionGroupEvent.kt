/*
 * Models creation, update and deletion of a condition group as sealed variants of one base that
 * holds the setup and group identifiers. The three variants have the same fields and parse the
 * same four JSON keys, so the kind of event is conveyed only by which subclass is constructed, not
 * by any field.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Sealed, so a `when` over these events can cover Updated, Deleted and Created exhaustively
 * without an else branch.
 */
sealed class ConditionGroupEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val conditionGroupOID: String
) : Event(timestamp, name) {
    class Updated(
            timestamp: Long,
            name: String,
            setupOID: String,
            conditionGroupOID: String
    ) : ConditionGroupEvent(timestamp, name, setupOID, conditionGroupOID) {
        /**
         * A missing key gives an empty string, or 0 for the timestamp, rather than an exception.
         */
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                conditionGroupOID = json.optString("conditionGroupOID")
        )
    }

    class Deleted(
            timestamp: Long,
            name: String,
            setupOID: String,
            conditionGroupOID: String
    ) : ConditionGroupEvent(timestamp, name, setupOID, conditionGroupOID) {
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                conditionGroupOID = json.optString("conditionGroupOID")
        )
    }

    class Created(
            timestamp: Long,
            name: String,
            setupOID: String,
            conditionGroupOID: String
    ) : ConditionGroupEvent(timestamp, name, setupOID, conditionGroupOID) {
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                conditionGroupOID = json.optString("conditionGroupOID")
        )
    }
}
