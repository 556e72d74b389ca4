/*
 * Describes a sensor whose history comes from state values, filtering acceptable values and
 * localizing each one, alongside current state, battery state and labels.
 */
package com.lorvivik.tahoma.interfaces.device

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.DeviceStateHistoryValue

interface ISensorWithStates {
    // Specific battery percent state case
    val currentBatteryState: EPOSDevicesStates.BatteryState?
    /**
     * Call method only in History case
     */
    val newValueFirst: Boolean
    val currentState: String?
    val stateName: List<String>
    val labelForCurrentState: String?
    fun isStateAcceptableForSensorHistory(value: DeviceStateHistoryValue): Boolean
    fun getStringLocale(value: DeviceStateHistoryValue): String?
    fun showSameValues(): Boolean {
        // Defaults to false unless an implementer overrides it.
        return false
    }
}
