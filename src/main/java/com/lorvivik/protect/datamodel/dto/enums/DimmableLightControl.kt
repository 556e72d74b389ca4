/*
 * Dimmable light commands: None, On and Off travel as "none", "on" and "off".
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DimmableLightControl {
    @Json(name = "none") None,
    @Json(name = "on") On,
    @Json(name = "off") Off
}
