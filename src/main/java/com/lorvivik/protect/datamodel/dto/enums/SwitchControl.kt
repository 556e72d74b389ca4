/*
 * Switch commands on and off plus none, carried in JSON as their lowercase @Json names.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SwitchControl {
    @Json(name = "none") None,
    @Json(name = "on") On,
    @Json(name = "off") Off
}
