/*
 * Reads a Device's relative humidity from core:RelativeHumidityState as an Int; it defines no
 * attributes or commands.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface RelativeHumidityMeasurementFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "relativeHumidityMeasurement"
    }

    // states

    val currentRelativeHumidity: Int
        get() = "core:RelativeHumidityState".state(this as Device).toInt()

}
