package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

/**
 * [BatteryFeature] for devices that have support to the _battery_ feature.
 */
interface BatteryFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "battery"
    }

    /**
     * Gets _core:BatteryLevelState_ state.
     *
     * @return The current battery level (in percent).
     */
    fun getCurrentBatteryLevel(): Int {
        // The level comes from a state, not an attribute, and is returned as an integer
        // percentage.
        return "core:BatteryLevelState".state(this as Device).toInt()
    }
}
