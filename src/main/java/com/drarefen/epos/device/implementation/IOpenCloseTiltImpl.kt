/*
 * Reads a device's "core:OpenClosedTiltState" as an OpenClosedTiltState value. The state comes
 * either from the device's current states or from the states derived for an action. The lookups
 * cast this to Device.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

interface IOpenCloseTiltImpl {

    fun getCurrentOpenClosedTiltState(): EPOSDevicesStates.OpenClosedTiltState {
        return EPOSDevicesStates.OpenClosedTiltState.fromString(
            "core:OpenClosedTiltState".stateValue(this as Device)
        )
    }

    /**
     * Compares the value with each constant's toString, ignoring case, and takes the first match.
     * A null state, or a value that matches no constant, gives UNKNOWN.
     */
    fun getOpenCloseStatedTiltFromState(deviceState: DeviceState?): EPOSDevicesStates.OpenClosedTiltState {
        val value = deviceState?.value
        return EPOSDevicesStates.OpenClosedTiltState.values().firstOrNull {
            it.toString().equals(value, true)
        } ?: EPOSDevicesStates.OpenClosedTiltState.UNKNOWN
    }

    fun getOpenClosedTiltStateFromAction(action: Action): EPOSDevicesStates.OpenClosedTiltState {
        return getOpenCloseStatedTiltFromState(
            "core:OpenClosedTiltState".stateFrom(
                this as Device,
                action
            )
        )
    }
}
