/*
 * Holds an uninstall record made of a device id, a requestUninstall flag and a StatusRemoveDevice
 * status, each nullable. update copies only non-null values from other into this instance, so a
 * field once set cannot be reset to null through it.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.StatusRemoveDevice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceUninstall(
    @Json(name = "device_id")
    var deviceId: String? = null,
    @Json(name = "request_uninstall")
    var requestUninstall: Boolean? = null,
    @Json(name = "status")
    var status: StatusRemoveDevice? = null
) {

    fun update(
        other: DeviceUninstall?
    ): DeviceUninstall = apply {
        other ?: return@apply
        deviceId = other.deviceId ?: deviceId
        requestUninstall = other.requestUninstall ?: requestUninstall
        status = other.status ?: status
    }
}
