/*
 * Four security types, wpa, wpa2, wep and none, each carried in JSON as its lowercase @Json name.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SecurityType {
    @Json(name = "wpa" ) Wpa,
    @Json(name = "wpa2" ) Wpa2,
    @Json(name = "wep" ) Wep,
    @Json(name = "none" ) None
}
