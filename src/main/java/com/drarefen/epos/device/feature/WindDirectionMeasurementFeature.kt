/*
 * Reads the wind direction as an Int from the implementing Device's state; the getter casts this
 * to Device, so implementers must be Devices.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface WindDirectionMeasurementFeature : OGPFeature {

    val currentWindDirection: Int
        get() = "core:currentWindDirectionState".state(this as Device).toInt()

    companion object {
        const val FEATURE_NAME = "windDirectionMeasurement"
    }
}
