/*
 * Moshi reads only the device_info key into this holder, and a generated adapter skips every other
 * key.
 */
package com.lorvivik.protect.datamodel.dto.utils

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Reads only the device info of a device object, to find which device class parses it.
 */
@JsonClass(generateAdapter = true)
class DeviceContainer {
    @Json(name = "device_info")
    var deviceInfo: DeviceInfo? = null
}
