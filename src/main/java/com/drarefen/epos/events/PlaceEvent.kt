/*
 * Parses place change payloads into one of three PlaceEvent leaves. Each leaf is built from a
 * JSONObject with opt getters, so missing keys become 0 or an empty string instead of throwing.
 * Created and Updated read the same eight keys, while Deleted reads only the identifiers.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * setupOID and placeOID are held here, so every leaf exposes both regardless of kind.
 */
sealed class PlaceEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val placeOID: String,
) : Event(timestamp, name) {

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        placeOID: String,
        val parentPlaceOID: String,
        val type: Int,
        val label: String,
        val metadata: String
    ) : PlaceEvent(timestamp, name, setupOID, placeOID) {

        /**
         * type comes from optInt and is 0 when absent, so a 0 cannot be told apart from a missing
         * key.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("placeOID"),
            json.optString("parentPlaceOID"),
            json.optInt("type"),
            json.optString("label"),
            json.optString("metadata")
        )
    }

    /**
     * Same fields and key list as Updated. A change to one's parsing likely needs the same change
     * in the other.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        placeOID: String,
        val parentPlaceOID: String,
        val type: Int,
        val label: String,
        val metadata: String
    ) : PlaceEvent(timestamp, name, setupOID, placeOID) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("placeOID"),
            json.optString("parentPlaceOID"),
            json.optInt("type"),
            json.optString("label"),
            json.optString("metadata")
        )
    }

    /**
     * Carries only the identifiers; the parent, type, label and metadata are not read.
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        placeOID: String
    ) : PlaceEvent(timestamp, name, setupOID, placeOID) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("placeOID")
        )
    }
}
