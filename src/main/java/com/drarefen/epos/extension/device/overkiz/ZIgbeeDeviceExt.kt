/*
 * Reports a device's Zigbee update state, reading zigbee:ZigbeeUpdateState through stateValue only
 * for Zigbee-protocol devices.
 */
package com.drarefen.epos.extension.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Protocol

/**
 * get zigbee update state description
 *
 * @return [EPOSDevicesStates.ZigbeeUpdateState]
 */
fun Device.getZigbeeUpdateState(): EPOSDevicesStates.ZigbeeUpdateState {
    // Devices on any other protocol get UNKNOWN without reading the state.
    return if (isProtocol(Protocol.ZIGBEE)) {
        val currentState = "zigbee:ZigbeeUpdateState".stateValue(this)
        EPOSDevicesStates.ZigbeeUpdateState.fromString(currentState)
    } else {
        EPOSDevicesStates.ZigbeeUpdateState.UNKNOWN
    }
}
