/*
 * Log levels from trace up to critical, plus none, read from JSON by @Json name; declaration order
 * sets each ordinal, so moving a constant changes its ordinal.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LogLevel {
    @Json(name = "trace" ) Trace,
    @Json(name = "debug" ) Debug,
    @Json(name = "information" ) Information,
    @Json(name = "warning" ) Warning,
    @Json(name = "error" ) Error,
    @Json(name = "critical" ) Critical,
    @Json(name = "none" ) None
}
