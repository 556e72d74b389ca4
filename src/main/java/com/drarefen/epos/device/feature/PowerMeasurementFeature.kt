/*
 * Reads measured power for a Device implementer: the upper bound comes from an attribute and the
 * current value from a state, and both are converted to Int.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface PowerMeasurementFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "powerMeasurement"
    }

    // attributes

    val currentPowerUpperBound: Int
        get() = "core:CurrentPowerUpperBound".attribute(this as Device).toInt()

    // states

    val currentPower: Int
        get() = "core:CurrentPowerState".state(this as Device).toInt()
}
