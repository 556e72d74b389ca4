/*
 * Reads a device's rain condition by passing the raw core:RainState value to
 * EPOSDevicesStates.RainState.fromString; the implementer must be a Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue

interface RainDetectionFeature: OGPFeature {

    companion object {
        const val FEATURE_NAME = "rainDetection"
    }

    // States

    val currentRainState: EPOSDevicesStates.RainState
        get() = EPOSDevicesStates.RainState.fromString("core:RainState".stateValue(this as Device))
}
