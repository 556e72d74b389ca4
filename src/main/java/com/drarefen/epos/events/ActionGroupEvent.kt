/*
 * Models the lifecycle of an action group as a sealed hierarchy under Event, so a when over
 * ActionGroupEvent has exactly three cases: Created, Updated and Deleted. Each subtype can be
 * built from a JSONObject payload, but none of these constructors checks the name field, so the
 * caller chooses which subtype to build.
 */
package com.drarefen.epos.events

import org.json.JSONObject

// Action Group

sealed class ActionGroupEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val actionGroupOID: String
) : Event(timestamp, name) {

    /**
     * Created and Updated add the same three descriptive strings to the shared setup and action
     * group identifiers.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        actionGroupOID: String,
        val label: String,
        val metadata: String,
        val notificationCondition: String
    ) : ActionGroupEvent(timestamp, name, setupOID, actionGroupOID) {

        /**
         * Missing keys do not throw: optLong gives 0 and optString gives an empty string, so a
         * payload with no label still builds an event whose label is empty.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupOID"),
            json.optString("label"),
            json.optString("metadata"),
            json.optString("notificationCondition")
        )
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        actionGroupOID: String,
        val label: String,
        val metadata: String,
        val notificationCondition: String
    ) : ActionGroupEvent(timestamp, name, setupOID, actionGroupOID) {

        /**
         * Reads the same seven keys as Created, so the JSON shapes of the two events cannot be
         * told apart here.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupOID"),
            json.optString("label"),
            json.optString("metadata"),
            json.optString("notificationCondition")
        )
    }

    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        actionGroupOID: String
    ) : ActionGroupEvent(timestamp, name, setupOID, actionGroupOID) {

        /**
         * Deleted reads only the four shared keys, and it ignores any label, metadata or
         * notificationCondition in the payload.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupOID")
        )
    }
}
