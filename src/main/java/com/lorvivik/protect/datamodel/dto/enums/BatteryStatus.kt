/*
 * Battery charge states, mapped one to one onto the JSON strings in their @Json annotations.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BatteryStatus {
    @Json(name = "charging" ) Charging,
    @Json(name = "error" ) Error,
    @Json(name = "full" ) Full,
    @Json(name = "in_use" ) InUse,
    @Json(name = "idle" ) Idle
}
