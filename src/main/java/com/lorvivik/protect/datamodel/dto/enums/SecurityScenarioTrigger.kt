/*
 * Six events that can trigger a security scenario, each matched to a lowercase JSON string by its
 * @Json annotation.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SecurityScenarioTrigger {
    @Json(name = "arm" ) Arm,
    @Json(name = "disarm" ) Disarm,
    @Json(name = "partial" ) Partial,
    @Json(name = "alarm" ) Alarm,
    @Json(name = "smoke" ) Smoke,
    @Json(name = "sos" ) Sos
}
