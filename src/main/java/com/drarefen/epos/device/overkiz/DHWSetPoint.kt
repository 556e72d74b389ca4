/*
 * Reports a set point device's current temperature in Celsius and predicts no state from commands.
 * The getter reads core:TemperatureState and the device's measured type, defaulting to UNKNOWN,
 * and hands both to the companion converter.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.collections.emptyList
import org.json.JSONObject

open class DHWSetPoint(json: JSONObject) : Device(json) {
    public override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    val currentTemperatureCelsius: Float
        get() = getTemperatureInCelsiusFromState(
            "core:TemperatureState".state(this),
            getTemperatureMeasuredType() ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
        )

    companion object {
        @JvmStatic
        fun getTemperatureInCelsiusFromState(
            state: DeviceState?,
            type: EPOSDevicesStates.TemperatureMeasuredType
        ): Float {
            // -Float.MAX_VALUE marks a missing or unparsable value; subtracting 273.15 for Kelvin
            // leaves it unchanged, since that difference is far below float precision at this
            // magnitude.
            var temperature = -Float.MAX_VALUE
            if (state != null) {
                try {
                    temperature = state.value.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Example: "300" measured in Kelvin gives 300 - 273.15 = 26.85; every other type,
            // UNKNOWN included, is returned as parsed.
            if (type == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
                temperature -= 273.15f
            }
            return temperature
        }
    }
}
