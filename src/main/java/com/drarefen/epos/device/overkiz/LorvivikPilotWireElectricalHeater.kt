/*
 * Exposes the inherited heating mode under the name currentHeatingLevel. All reading, prediction
 * and commands come from LorvivikHeatingTemperatureInterface.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.LorvivikHeatingMode
import org.json.JSONObject

/**
 * An electrical heater driven through its pilot wire.
 */
open class LorvivikPilotWireElectricalHeater(jsonObject: JSONObject) : LorvivikHeatingTemperatureInterface(jsonObject) {

    val currentHeatingLevel: LorvivikHeatingMode
        get() = currentHeatingMode
}
