package com.drarefen.epos.events

import org.json.JSONObject

/**
 * This represents a setup trigger event
 *
 * @param[timestamp] the time when the event occurred
 * @param[name] the name of the event
 * @property[setupOID] the oid of the setup on which this event occurred
 * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
 * @property[setupTriggerType] the type of setup trigger
 */
sealed class SetupTriggerEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val setupTriggerOID: String,
    val setupTriggerType: Int
) : Event(timestamp, name) {

    /**
     * This represents a setup trigger created event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     * @property[setupTriggerId] the id of the setup trigger
     * @property[label] the label of the setup trigger
     * @property[metadata] the metadata of the setup trigger
     * @property[mode] the mode of the setup trigger
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val setupTriggerId: String,
        val label: String,
        val metadata: String,
        val mode: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * Builds the event from a raw payload without throwing. Any absent key becomes 0 for
         * timestamp, setupTriggerType and mode, and an empty string for the text fields, so an
         * incomplete payload still yields an event and the consumer has to check its values. Keys
         * must match the payload names exactly, including case.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType"),
            setupTriggerId = json.optString("setupTriggerId"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
            mode = json.optInt("mode")
        )
    }

    /**
     * This represents a setup trigger creation failed event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     * @property[setupTriggerId] the id of the setup trigger
     */
    class CreationFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val setupTriggerId: String
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * Parses as tolerantly as Created, but reads only setupTriggerId beyond the shared keys.
         * Any label, metadata or mode in the payload is ignored.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType"),
            setupTriggerId = json.optString("setupTriggerId")
        )
    }

    /**
     * This represents a setup trigger deleted event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * Reads only the five shared keys. A missing setupTriggerOID gives an empty string rather
         * than an error, so "absent" cannot be told apart from "empty".
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType")
        )
    }

    /**
     * This represents a setup trigger deletion failed event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     */
    class DeletionFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * Reads the same keys as Deleted. Only the class the caller chooses to build tells the two
         * apart; nothing read here does.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType")
        )
    }

    /**
     * This represents a setup trigger mode change failed event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     */
    class ModeChangeFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * No mode is read, so this event does not say which mode the trigger was left in.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType")
        )
    }

    /**
     * This represents a setup trigger mode changed event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     * @property[newMode] the new mode of the setup trigger
     */
    class ModeChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val newMode: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * The new mode comes from the "newMode" key, not "mode" as in Created and Updated. A
         * payload that uses "mode" here leaves newMode at 0, as does a missing or non-numeric
         * value.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType"),
            newMode = json.optInt("newMode")
        )
    }

    /**
     * This represents a setup trigger update failed event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     */
    class UpdateFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * Reads the shared keys only, so the event keeps no detail about what failed.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType")
        )
    }

    /**
     * This represents a setup trigger updated event
     *
     * @param[timestamp] the time when the event occurred
     * @param[name] the name of the event
     * @property[setupOID] the oid of the setup on which this event occurred
     * @property[setupTriggerOID] the oid of the setup trigger on which this occurred
     * @property[setupTriggerType] the type of setup trigger
     * @property[setupTriggerId] the id of the setup trigger
     * @property[label] the label of the setup trigger
     * @property[metadata] the metadata of the setup trigger
     * @property[mode] the mode of the setup trigger
     */
    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val setupTriggerId: String,
        val label: String,
        val metadata: String,
        val mode: Int
    ) : SetupTriggerEvent(timestamp, name, setupOID, setupTriggerOID, setupTriggerType) {

        /**
         * Reads exactly the same keys as Created, so either constructor can parse a payload of
         * either kind. The class the caller builds is the only thing that separates them.
         */
        internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            setupTriggerOID = json.optString("setupTriggerOID"),
            setupTriggerType = json.optInt("setupTriggerType"),
            setupTriggerId = json.optString("setupTriggerId"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
            mode = json.optInt("mode")
        )
    }
}
