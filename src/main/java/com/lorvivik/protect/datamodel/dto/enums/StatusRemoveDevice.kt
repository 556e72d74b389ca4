/*
 * Device-removal results: none, success, pending, or one of three error_ strings, each decoded by
 * the @Json name on its constant.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class StatusRemoveDevice {
    @Json(name = "none" ) None,
    @Json(name = "success" ) Success,
    @Json(name = "pending" ) Pending,
    @Json(name = "error_radio" ) ErrorRadio,
    @Json(name = "error_uuid_unknown" ) ErrorUuidUnknown,
    @Json(name = "error_device" ) ErrorDevice
}
