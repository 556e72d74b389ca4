/*
 * Automation categories exchanged as JSON strings; renaming a Kotlin constant keeps the wire
 * format, but editing a @Json name changes it.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AutomationType {
    @Json(name = "none" ) None,
    @Json(name = "window_covering" ) WindowCovering,
    @Json(name = "light_bulb" ) LightBulb,
    @Json(name = "plug_socket" ) PlugSocket,
    @Json(name = "all" ) All,
    @Json(name = "sliding_window" ) SlidingWindow,
    @Json(name = "all_io" ) AllIo,
    @Json(name = "plug_as_light" ) PlugAsLight
}
