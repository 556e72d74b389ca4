/*
 * Represents changes to an action group sequence as a sealed hierarchy of Created, Updated,
 * ShortcutUpdated and Deleted, each tied to a setup and a sequence identifier. Every subtype has a
 * JSONObject constructor that reads fields leniently, filling in defaults for absent values
 * instead of failing.
 */
package com.drarefen.epos.events

import org.json.JSONObject

// Action Group Sequence

sealed class ActionGroupSequenceEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val sequenceOID: String
) : Event(timestamp, name) {

    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String
    ) : ActionGroupSequenceEvent(timestamp, name, setupOID, sequenceOID) {

        /**
         * The JSON key is actionGroupSequenceOID, but the property is sequenceOID. All four
         * constructors map that key, so a rename on either side must be made in every one of them.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupSequenceOID")
        )
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String
    ) : ActionGroupSequenceEvent(timestamp, name, setupOID, sequenceOID) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupSequenceOID")
        )
    }

    /**
     * ShortcutUpdated is the only subtype that carries data beyond the identifiers.
     */
    class ShortcutUpdated(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String,
        val shortcut: Boolean
    ) : ActionGroupSequenceEvent(timestamp, name, setupOID, sequenceOID) {

        /**
         * optBoolean returns false when shortcut is missing or cannot be read as a boolean, so an
         * absent flag reads the same as a shortcut turned off.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupSequenceOID"),
            json.optBoolean("shortcut")
        )
    }

    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String
    ) : ActionGroupSequenceEvent(timestamp, name, setupOID, sequenceOID) {

        /**
         * Deleted reads the same keys as Created and Updated, so only the class the caller picks
         * tells these events apart.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("actionGroupSequenceOID")
        )
    }
}
