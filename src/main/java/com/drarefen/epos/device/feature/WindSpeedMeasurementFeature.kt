/*
 * Reads the current wind speed from a device state and its upper bound from a device attribute,
 * converting both with toInt; each getter casts this to Device, so implementers must be Devices.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface WindSpeedMeasurementFeature : OGPFeature {

    val currentWindSpeed: Int
        get() = "core:WindSpeedState".state(this as Device).toInt()

    val currentWindSpeedUpperBound: Int
        get() = "core:currentWindSpeedUpperBound".attribute(this as Device).toInt()

    companion object {
        const val FEATURE_NAME = "windSpeedMeasurement"
    }
}
