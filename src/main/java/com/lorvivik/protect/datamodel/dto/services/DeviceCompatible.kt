package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.EndReason
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ```
 * class DeviceCompatible
 * ```
 */
@JsonClass(generateAdapter = true)
class DeviceCompatible(
    @Json(name = "sha_device_type") var shaDeviceType: Int? = null,
    @Json(name = "max_install") var maxInstall: EndReason? = null
) {

    /**
     * Update with not null values from the given data.
     * @param deviceCompatible is data updated.
     * @return this instance, updated.
     */
    fun update(deviceCompatible: DeviceCompatible?): DeviceCompatible {
        // A null argument or a null field leaves the current value untouched, so update can never
        // set a field back to null.
        deviceCompatible?.shaDeviceType?.let { i ->
            this@DeviceCompatible.shaDeviceType = i
        }
        deviceCompatible?.maxInstall?.let { e ->
            this@DeviceCompatible.maxInstall = e
        }
        // It returns the receiver so that calls can be chained.
        return this
    }
}
