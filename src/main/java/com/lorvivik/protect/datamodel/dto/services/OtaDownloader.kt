/*
 * Holds nullable over-the-air download state read from JSON, and merges partial updates into an
 * existing instance.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OtaDownloader(
        @Json(name = "enabled")
        var enabled: Boolean? = null,
        @Json(name = "sha_device_type")
        var shaDeviceType: Int? = null,
        @Json(name = "device_installed_index")
        var deviceInstalledIndex: Int? = null,
        @Json(name = "progress")
        var progress: Int? = null,
        @Json(name = "last_request")
        var lastRequest: Int? = null,
        @Json(name = "device_id")
        var deviceId: String? = null
) {

    /**
     * Copies only the non-null properties of ota onto this object and returns this. For example,
     * enabled=true, progress=10 merged with progress=50 gives enabled=true, progress=50. A null
     * argument changes nothing, and no property can be cleared this way.
     */
    fun update(ota: OtaDownloader?): OtaDownloader {
        ota?.let {
            it.enabled?.let { this.enabled = it }
            it.shaDeviceType?.let { this.shaDeviceType = it }
            it.deviceInstalledIndex?.let { this.deviceInstalledIndex = it }
            it.progress?.let { this.progress = it }
            it.lastRequest?.let { this.lastRequest = it }
            it.deviceId?.let { this.deviceId = it }
        }
        return this
    }
}
