/*
 * Ties the target temperature state to its single command. setTargetTemperature sends it, and
 * getStateFromCommandList predicts TARGET_TEMPERATURE_STATE as a FLOAT from its first parameter.
 * The two getters read that state either as currently reported or as predicted for an action.
 * Commands with no parameters predict nothing.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A programmable thermostat set point whose target temperature can be set directly.
 */
open class ProgrammableAndProtectableThermostatSetPoint(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setTargetTemperature predicts the new target.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filter { it.commandName == DeviceCommandName.SET_TARGET_TEMPERATURE }.mapNotNull { command ->
            command.parameters.firstOrNull()?.let { DeviceState(TARGET_TEMPERATURE_STATE, CommandParameter.Type.FLOAT, it.value) }
        }

    fun getCurrentTargetTemperature(): Float = findStateWithName(TARGET_TEMPERATURE_STATE).toFloat()

    /**
     * When the action sets no target, firstOrNull's null goes to the nullable toFloat extension,
     * which decides the result.
     */
    fun getTargetTemperatureFromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == TARGET_TEMPERATURE_STATE }.toFloat()

    /**
     * The first parameter of the command built here is what the prediction copies as the new
     * target state.
     */
    fun setTargetTemperature(temperature: Float, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(temperature), label)

    companion object {
        const val TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    }
}
