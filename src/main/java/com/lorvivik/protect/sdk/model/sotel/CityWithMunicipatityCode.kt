/*
 * Holds a city name and its municipality code, which is read from the JSON key municipality_code.
 */
package com.lorvivik.protect.sdk.model.sotel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CityWithMunicipatityCode {
    @Json(name = "municipality_code")
    var municipalityCode: String = ""
    var name: String = ""
}
