/*
 * Reads the hot water tank's reported mode and temperatures and sends mode and temperature
 * together in one command built by DeviceCommandUtils. Action values come from the control states
 * that the shared set-command helper predicts, while current values come from status states. A
 * prediction and the current reading therefore use different state names.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HitachiDHWState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The domestic hot water tank of a Hitachi air-to-water heat pump.
 */
open class HitachiDHW(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = getHitachiStatesFromCommands(commandList)

    /**
     * Returns the first associated main component, or null when none is associated.
     */
    fun getMainComponent(): HitachiAirToWaterMainComponent? =
        getAssociatedDevice().filterIsInstance<HitachiAirToWaterMainComponent>().firstOrNull()

    /**
     * Whether the tank heating runs, as the tank reports it.
     */
    fun getCurrentModeState(): HitachiDHWState = HitachiDHWState.fromString("modbus:StatusDHWState".stateValue(this))

    /**
     * Reads the predicted control state, not the status state that getCurrentModeState uses.
     */
    fun getDHWModeStateFromAction(action: Action?): HitachiDHWState =
        HitachiDHWState.fromString(getStateFromAction(action).firstOrNull { it.name == CONTROL_STATE }?.value)

    /**
     * The water temperature in the tank.
     */
    fun getCurrentDHWTemperature(): Float = findStateWithName("core:DHWTemperatureState").toFloat()

    /**
     * The temperature the tank heats to, as the tank reports it.
     */
    fun getCurrentStatusDHWTemperature(): Float = findStateWithName("modbus:StatusDHWSettingTemperatureState").toFloat()

    /**
     * When the action predicts no control temperature, toFloat receives null.
     */
    fun getDHWTemperatureFromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == CONTROL_TEMPERATURE_STATE }.toFloat()

    /**
     * Gives the same result as getDHWTemperatureFromAction.
     */
    fun getControlDHWTemperatureFromAction(action: Action?): Float = getDHWTemperatureFromAction(action)

    fun setState(state: HitachiDHWState, temperature: Float, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForHitachiDHW(state, temperature), label)

    companion object {
        const val CONTROL_STATE = "modbus:ControlDHWState"
        const val CONTROL_TEMPERATURE_STATE = "modbus:ControlDHWSettingTemperatureState"
    }
}
