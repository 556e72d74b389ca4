package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

/**
 * Allows to measure how much a [Device] is soiled.
 */
interface SoilingMeasurementFeature : OGPFeature {

    /**
     * This feature only reads state. It exposes a single integer state and defines no command.
     */
    companion object {
        const val FEATURE_NAME = "soilingMeasurement"
    }

    /**
     * Returns the current soiling state of the [Device].
     */
    val currentSoiling: Int get() = "core:CurrentSoilingState".state(this as Device).toInt()

}
