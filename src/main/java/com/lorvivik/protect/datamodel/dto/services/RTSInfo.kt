/*
 * Holds nullable address, rolling code and automation type from JSON, and merges partial updates.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AutomationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RTSInfo(
        @Json(name = "address")
        var address: Int? = null,
        @Json(name = "rolling_code")
        var rollingCode: Int? = null,
        @Json(name = "automation_device_type")
        var automationDeviceType: AutomationType? = null
) {

    /**
     * Copies only the non-null fields of rtsInfo onto this object and returns this. A null
     * argument changes nothing, and no field can be reset to null.
     */
    fun update(rtsInfo: RTSInfo?): RTSInfo {
        rtsInfo?.let {
            it.address?.let { this.address = it }
            it.rollingCode?.let { this.rollingCode = it }
            it.automationDeviceType?.let { this.automationDeviceType = it }
        }
        return this
    }
}
