/*
 * End reasons decoded from JSON, each constant bound to the snake_case string in its @Json
 * annotation.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EndReason {
    @Json(name = "timeout" ) Timeout,
    @Json(name = "user" ) User,
    @Json(name = "security_level" ) SecurityLevel,
    @Json(name = "preempted" ) Preempted,
    @Json(name = "muted" ) Muted
}
