/*
 * Exposes a hot water device's minimum and maximum DHW temperatures, read as floats from core
 * states, and a parameterless refresh command that applyRefreshDhwTemperature sends with a label.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * an Boiler instance of @see{ [Device] } class
 *
 */
class MigoDHW(json: JSONObject) : Device(json) {
    /**
     * No command maps to a state here, so any command list yields an empty result.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return listOf()
    }

    val maxDhwTemperature: Float
        get() {
            return state("core:MaximumDHWTemperatureState", this).toFloat()
        }

    val minDhwTemperature: Float
        get() {
            return state("core:MinimumDHWTemperatureState", this).toFloat()
        }

    /** DEVICE COMMANDS  */
    fun getCommandForRefreshDhwTemperature(): Command {
        return Command("refreshDHWTemperature")
    }

    fun applyRefreshDhwTemperature(label: String?): String? =
        applyWithCommand(getCommandForRefreshDhwTemperature(), label)
}
