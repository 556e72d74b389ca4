/*
 * Holds the descriptive fields of one device, each nullable and null by default, with @Json giving
 * each its snake_case key. Moshi reads and writes it through DeviceInfoJsonAdapter, and update
 * merges a partial copy into an existing instance.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceInfo(
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "device_definition_id")
    var deviceDefinitionId: String? = null,
    @Json(name = "fw_version")
    var fwVersion: String? = null,
    @Json(name = "hw_version")
    var hwVersion: String? = null,
    @Json(name = "serial")
    var serial: String? = null,
    @Json(name = "can_be_removed")
    var canBeRemoved: Boolean? = null,
    @Json(name = "installation_date")
    var installationDate: Int? = null,
    @Json(name = "main")
    var main: Boolean? = null,
    @Json(name = "room_id")
    var roomId: String? = null,
    @Json(name = "default_room_id")
    var defaultRoomId: String? = null,
    @Json(name = "sha_device_type")
    var shaDeviceType: Int? = null,
    @Json(name = "enabled")
    var enabled: Boolean? = null,
    @Json(name = "device_id")
    var deviceId: String? = null,
    @Json(name = "dm_version")
    var dmVersion: String? = null
) {

    /**
     * Copies each non-null property of other onto this object and returns this, so calls can
     * chain. A null in other keeps the current value, so update can never clear a field. Example:
     * current name "A", with other having name null and serial "S", gives name "A" and serial "S".
     */
    fun update(
        other: DeviceInfo?
    ): DeviceInfo = apply {
        // A null other leaves every property unchanged.
        other ?: return@apply
        name = other.name ?: name
        deviceDefinitionId = other.deviceDefinitionId ?: deviceDefinitionId
        fwVersion = other.fwVersion ?: fwVersion
        hwVersion = other.hwVersion ?: hwVersion
        serial = other.serial ?: serial
        canBeRemoved = other.canBeRemoved ?: canBeRemoved
        installationDate = other.installationDate ?: installationDate
        main = other.main ?: main
        roomId = other.roomId ?: roomId
        defaultRoomId = other.defaultRoomId ?: defaultRoomId
        shaDeviceType = other.shaDeviceType ?: shaDeviceType
        enabled = other.enabled ?: enabled
        deviceId = other.deviceId ?: deviceId
        dmVersion = other.dmVersion ?: dmVersion
    }
}
