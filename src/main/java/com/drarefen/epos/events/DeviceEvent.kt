/*
 * Models device events as a sealed family of immutable classes, each with a primary constructor
 * for direct creation and a secondary constructor that reads the same fields from an org.json
 * JSONObject. Every subclass passes timestamp and name up to the package-level Event, keeps
 * setupOID and deviceUrl in DeviceEvent, and then adds its own payload fields. The JSON
 * constructors use the opt getters, so an absent key gives a default value (0, empty string, false
 * or empty list) instead of throwing. None of these constructors checks that the name field
 * matches the subclass, so the caller decides which constructor to run.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.DeviceStateHistory

import org.json.JSONObject

/**
 * Because the class is sealed, a when over DeviceEvent can be exhaustive without an else branch.
 * The fully qualified supertype keeps the reference on the package-level Event rather than the
 * nested DeviceEvent.Event declared below.
 */
sealed class DeviceEvent(
    timestamp: Long,
    name: String,
    open val setupOID: String,
    open val deviceUrl: String
) : com.drarefen.epos.events.Event(timestamp, name) {

    class Available(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Every JSON constructor here reads the device address from the key deviceURL, with URL in
         * upper case, while the property is named deviceUrl.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }

    /**
     * Adds the controllable name, label, place and metadata, all kept as plain strings, and
     * metadata is not parsed.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val controllableName: String,
        val label: String,
        val placeOID: String,
        val metadata: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * A missing label, placeOID or metadata becomes an empty string rather than null, so these
         * non-nullable String fields are always set.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("controllableName"),
            json.optString("label"),
            json.optString("placeOID"),
            json.optString("metadata")
        )
    }

    class DeletionFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val failureType: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * failureType stays a raw string, and a payload without it gives an empty string.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("failureType")
        )
    }

    class Disabled(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }

    /**
     * Inside DeviceEvent this name hides the package-level Event, so any code in this class that
     * means the base type must spell out the full name, as the supertype list does.
     */
    class Event(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val eventId: String,
        val eventTime: Int,
        val type: Int,
        val subType: Int
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * eventTime, type and subType are read with optInt, so an absent or non-numeric value
         * becomes 0 and cannot be told apart from a real 0.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("eventId"),
            json.optInt("eventTime"),
            json.optInt("type"),
            json.optInt("subType")
        )
    }

    class FirmwareUpdateCompleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }

    class Removed(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }

    class Shortcut(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val shortcut: Boolean
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * optBoolean returns false when shortcut is absent, so a missing flag reads the same as an
         * explicit false.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optBoolean("shortcut")
        )
    }

    class StateChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val states: List<DeviceState>
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * States come from the key staticDeviceStateCondition. If that key is missing or is not an
         * array, optJSONArray returns null and the elvis operator substitutes an empty list.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optJSONArray("staticDeviceStateCondition")?.let { arr ->
                (0 until arr.length()).mapNotNull { i ->
                    try {
                        // Reflection looks up a public DeviceState constructor that takes a
                        // JSONObject and calls it for each element. Only NoSuchMethodException is
                        // caught. If that constructor does not exist, every element ends in the
                        // catch, so a three-element array still yields an empty list. Other
                        // reflection exceptions, such as one wrapping a failure inside the
                        // constructor, are not caught and propagate out of this constructor.
                        DeviceState::class.java
                            .getConstructor(JSONObject::class.java)
                            .newInstance(arr.optJSONObject(i))
                    } catch (e: NoSuchMethodException) {
                        // mapNotNull drops this null, so an element that could not be built leaves
                        // no gap in the list.
                        null
                    }
                }
            } ?: emptyList()
        )
    }

    class StateHistoryResult(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val stateHistory: DeviceStateHistory,
        val execId: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * A missing deviceStateHistory is replaced by an empty JSONObject, so DeviceStateHistory
         * always receives a non-null object.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            DeviceStateHistory(json.optJSONObject("deviceStateHistory") ?: JSONObject()),
            json.optString("execId")
        )
    }

    class Unavailable(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL")
        )
    }

    /**
     * Matches Created field for field, including the JSON keys, so only the type separates an
     * update from a creation.
     */
    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val controllableName: String,
        val label: String,
        val placeOID: String,
        val metadata: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("controllableName"),
            json.optString("label"),
            json.optString("placeOID"),
            json.optString("metadata")
        )
    }
}
