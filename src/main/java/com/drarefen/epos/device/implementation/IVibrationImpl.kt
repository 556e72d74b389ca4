/*
 * Reads a Device's vibration state and maps its text to VibrationState, either from the current
 * states or from the states an Action implies. For current states, the core value is tried first
 * and the io value is used only when the core one comes out UNKNOWN.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

interface IVibrationImpl {
    fun getCurrentVibrationState(): EPOSDevicesStates.VibrationState {
        // Every method here assumes the implementer is a Device; the cast throws
        // ClassCastException otherwise.
        val device = this as Device
        val vibrationStateString = "core:VibrationState".stateValue(device)
        var vibrationState = EPOSDevicesStates.VibrationState.fromString(vibrationStateString)
        // Fall back to the io state when the core state is not known
        if (vibrationState == EPOSDevicesStates.VibrationState.UNKNOWN) {
            val ioVibrationStateString = "io:VibrationDetectedState".stateValue(device)
            vibrationState = EPOSDevicesStates.VibrationState.fromString(ioVibrationStateString)
        }
        return vibrationState
    }

    fun getVibrationStateFromAction(action: Action): EPOSDevicesStates.VibrationState {
        return getVibrationStateFromState("core:VibrationState".stateFrom(this as Device, action))
    }

    fun getVibrationStateFromState(deviceState: DeviceState?): EPOSDevicesStates.VibrationState {
        val stateString = deviceState?.value
        // Compares the value with each constant's toString ignoring case, instead of going through
        // fromString; a null state, a null value or no match gives UNKNOWN.
        return EPOSDevicesStates.VibrationState.values().firstOrNull { it.toString().equals(stateString, ignoreCase = true) } ?: EPOSDevicesStates.VibrationState.UNKNOWN
    }
}
