/*
 * Holds four nullable device fields keyed for JSON by @Json. update overlays another instance's
 * non-null values onto this one and returns it.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceInstalled(
    @Json(name = "index")
    var index: Int? = null,
    @Json(name = "device_id")
    var deviceId: String? = null,
    @Json(name = "enabled")
    var enabled: Boolean? = null,
    @Json(name = "sha_device_type")
    var shaDeviceType: Int? = null
) {

    fun update(
        other: DeviceInstalled?
    ): DeviceInstalled = apply {
        // A null other returns this object unchanged.
        other ?: return@apply
        index = other.index ?: index
        deviceId = other.deviceId ?: deviceId
        enabled = other.enabled ?: enabled
        shaDeviceType = other.shaDeviceType ?: shaDeviceType
    }
}
