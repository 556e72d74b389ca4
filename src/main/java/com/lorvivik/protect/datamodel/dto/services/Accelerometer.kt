package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Accelerometer data class
 * @property isEnabled Boolean?
 * @property sensitivity Int?
 * @property x Int?
 * @property y Int?
 * @property z Int?
 * @property slidingDetection Boolean?
 * @property detectionDuration Int?
 * @constructor
 */
@JsonClass(generateAdapter = true)
class Accelerometer(
    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,
    @Json(name = "sensitivity")
    var sensitivity: Int? = null,
    @Json(name = "x")
    var x: Int? = null,
    @Json(name = "y")
    var y: Int? = null,
    @Json(name = "z")
    var z: Int? = null,
    @Json(name = "sliding_detection")
    var slidingDetection: Boolean? = null,
    @Json(name = "detection_duration")
    var detectionDuration: Int? = null) {
    /**
     * Update accelerometer config values
     * @param accelerometer Accelerometer?
     * @return Accelerometer
     */
    fun update(accelerometer: Accelerometer?): Accelerometer {
        // Merges in place. Each non-null field of the argument overwrites the one here, and null
        // fields keep the current value, so no field can be cleared to null this way. A null
        // argument changes nothing, and the result is always this same instance.
        return accelerometer?.let { _accelerometer ->
            this.apply {
                _accelerometer.isEnabled?.apply { isEnabled = this }
                _accelerometer.sensitivity?.apply { sensitivity = this }
                _accelerometer.x?.apply { x = this }
                _accelerometer.y?.apply { y = this }
                _accelerometer.z?.apply { z = this }
                _accelerometer.slidingDetection?.apply { slidingDetection = this }
                _accelerometer.detectionDuration?.apply { detectionDuration = this }
            }
        } ?: this
    }
}
