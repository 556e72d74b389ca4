/*
 * Holds a setup's address, timezone, coordinates, dawn and dusk offsets and twilight settings.
 * Every key is read with lenient opt getters.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * This event is emitted when the location is updated.
 */
class LocationUpdatedEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val city: String,
        val country: String,
        val postalCode: String,
        val timezone: String,
        val addressLine1: String,
        val addressLine2: String,
        val dawnOffset: Int,
        val duskOffset: Int,
        val longitude: Double,
        val latitude: Double,
        val twilightMode: String,
        val twilightCity: String,
        val twilightAngle: String
) : Event(timestamp, name) {

    /**
     * Missing keys never throw. Strings fall back to a default, dawnOffset and duskOffset to 0,
     * and longitude and latitude to NaN. A check such as latitude == 0.0 therefore won't catch an
     * absent coordinate, so use isNaN. twilightAngle is kept as a string and is not parsed.
     */
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("city"),
            json.optString("country"),
            json.optString("postalCode"),
            json.optString("timezone"),
            json.optString("addressLine1"),
            json.optString("addressLine2"),
            json.optInt("dawnOffset"),
            json.optInt("duskOffset"),
            json.optDouble("longitude"),
            json.optDouble("latitude"),
            json.optString("twilightMode"),
            json.optString("twilightCity"),
            json.optString("twilightAngle")
    )
}
