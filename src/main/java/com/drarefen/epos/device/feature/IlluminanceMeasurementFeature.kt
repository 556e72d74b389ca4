/*
 * Reads the device's current illuminance from a state and its upper bound from an attribute,
 * converting each to Int with toInt on every access.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface IlluminanceMeasurementFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "illuminanceMeasurement"
    }

    val currentIlluminance: Int
        get() = "core:IlluminanceState".state(this as Device).toInt()

    val currentIlluminanceUpperBound: Int
        get() = "core:currentIlluminanceUpperBound".attribute(this as Device).toInt()
}
