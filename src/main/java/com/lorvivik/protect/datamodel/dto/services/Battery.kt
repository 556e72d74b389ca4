/*
 * Maps battery readings and flags to JSON keys, all nullable and null by default, and merges
 * partial updates into an existing instance.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.BatteryStatus
import com.lorvivik.protect.datamodel.dto.enums.BatteryType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Battery(
    @Json(name = "level")
    var level: Int? = null,

    @Json(name = "is_low_level")
    var isLowLevel: Boolean? = null,

    @Json(name = "status")
    var status: BatteryStatus? = null,

    @Json(name = "type")
    var type: BatteryType? = null,

    @Json(name = "is_in_use")
    var isInUse: Boolean? = null,

    @Json(name = "voltage")
    var voltage: Int? = null,

    @Json(name = "voltage_low_level")
    var voltageLowLevel: Int? = null
) {
    /**
     * Assigns only the argument's non-null properties, so a field can never be cleared to null
     * this way, and a null argument is a no-op. Example: merging Battery(level = 40) changes level
     * alone.
     */
    fun update(battery: Battery?) = apply {
        battery?.level?.let { this.level = it }
        battery?.isLowLevel?.let { this.isLowLevel = it }
        battery?.status?.let { this.status = it }
        battery?.type?.let { this.type = it }
        battery?.isInUse?.let { this.isInUse = it }
        battery?.voltage?.let { this.voltage = it }
        battery?.voltageLowLevel?.let { this.voltageLowLevel = it }
    }
}
