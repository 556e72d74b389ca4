/*
 * Holds a location parsed from JSON through a secondary constructor feeding the primary one.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class LocationUtils(
    val city: String,
    var country: String,
    var postalCode: String,
    var secondaryZone: Boolean,
    var latitude: Double,
    var longitude: Double
) {

    /**
     * Absent coordinates become NaN rather than zero, absent text becomes empty, absent
     * secondaryZone false.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("city"),
        jsonObject.optString("country"),
        jsonObject.optString("postalCode"),
        jsonObject.optBoolean("secondaryZone"),
        jsonObject.optDouble("latitude"),
        jsonObject.optDouble("longitude")
    )
}
