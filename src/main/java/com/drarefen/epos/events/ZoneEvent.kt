/*
 * Models zone lifecycle events as a closed Event family. Each event carries a setup OID and a zone
 * OID and nothing else, so the subclass alone says whether a zone was created, deleted or updated.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * The private constructor limits subclasses to the three nested here, so a when over ZoneEvent can
 * be exhaustive.
 */
sealed class ZoneEvent private constructor(timestamp: Long, name: String, val setupOID: String, val zoneOID: String) : Event(timestamp, name) {

    class Created(timestamp: Long, name: String, setupOID: String, zoneOID: String) :
        ZoneEvent(timestamp, name, setupOID, zoneOID) {

        /**
         * All three JSON constructors read the same four keys; missing keys give 0 or the empty
         * string.
         */
        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("zoneOID")
                )
    }

    class Deleted(timestamp: Long, name: String, setupOID: String, zoneOID: String) :
        ZoneEvent(timestamp, name, setupOID, zoneOID) {

        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("zoneOID")
                )
    }

    class Updated(timestamp: Long, name: String, setupOID: String, zoneOID: String) :
        ZoneEvent(timestamp, name, setupOID, zoneOID) {

        constructor(json: JSONObject) :
                this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("zoneOID")
                )
    }
}
