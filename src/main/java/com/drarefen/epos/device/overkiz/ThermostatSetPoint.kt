/*
 * Models a set point whose only predicted state is the heating target, which only
 * setHeatingTargetTemperature commands produce; a command with no parameter is dropped. Both the
 * current value and an action's value are found by state name and converted with toFloat. Applying
 * sends the same command that getCommandSetHeatingTargetTemperature returns, with the label.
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
 * A thermostat set point: the heating target temperature of a room.
 */
open class ThermostatSetPoint(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setHeatingTargetTemperature predicts the new heating target.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filter { it.commandName == DeviceCommandName.SET_HEATING_TARGET_TEMPERATURE }
            .mapNotNull { command ->
                command.parameters.firstOrNull()?.let {
                    // A parameter whose value is null still predicts a state, with an empty text
                    // rather than nothing.
                    DeviceState(HEATING_TARGET_TEMPERATURE_STATE, CommandParameter.Type.FLOAT, it.value ?: "")
                }
            }

    /**
     * The room's heating target temperature.
     */
    val currentRoomTemperature: Float
        get() = findStateWithName(HEATING_TARGET_TEMPERATURE_STATE).toFloat()

    /**
     * The first matching prediction is used. When the action holds no such command, toFloat
     * receives null.
     */
    fun getHeatingTargetTemperatureFromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == HEATING_TARGET_TEMPERATURE_STATE }.toFloat()

    fun getCommandSetHeatingTargetTemperature(temperature: Float): Command =
        DeviceCommandUtils.getCommandForSetHeatingTargetTemperature(temperature)

    fun applySetHeatingTargetTemperature(temperature: Float, label: String?): String? =
        applyWithCommand(getCommandSetHeatingTargetTemperature(temperature), label)

    companion object {
        const val HEATING_TARGET_TEMPERATURE_STATE = "core:HeatingTargetTemperatureState"
    }
}
