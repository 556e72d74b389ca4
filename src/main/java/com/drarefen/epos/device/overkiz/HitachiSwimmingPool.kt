/*
 * Reads the pool heating's control and status states and its temperatures, and sends mode and
 * target together in one command built by DeviceCommandUtils. Predictions from an action use the
 * control state names that the shared set-command helper derives, which match the current control
 * readers. getCurrentStatusSwimmingPoolState reads the reported status state instead.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HitachiSwimmingPoolState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The swimming pool heating of a Hitachi air-to-water heat pump.
 */
open class HitachiSwimmingPool(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = getHitachiStatesFromCommands(commandList)

    /**
     * Returns the first associated main component, or null when none is associated.
     */
    fun getMainComponent(): HitachiAirToWaterMainComponent? =
        getAssociatedDevice().filterIsInstance<HitachiAirToWaterMainComponent>().firstOrNull()

    fun getCurrentControlSwimmingPoolState(): HitachiSwimmingPoolState =
        HitachiSwimmingPoolState.fromString(CONTROL_STATE.stateValue(this))

    fun getCurrentStatusSwimmingPoolState(): HitachiSwimmingPoolState =
        HitachiSwimmingPoolState.fromString("modbus:StatusSwimmingPoolState".stateValue(this))

    fun getControlSwimmingPoolStateFromAction(action: Action?): HitachiSwimmingPoolState =
        HitachiSwimmingPoolState.fromString(getStateFromAction(action).firstOrNull { it.name == CONTROL_STATE }?.value)

    /**
     * The water temperature of the pool.
     */
    fun getCurrentTemperature(): Float = findStateWithName("modbus:SwimmingPoolTemperatureState").toFloat()

    /**
     * The temperature the pool is asked to reach.
     */
    fun getCurrentControlTemperature(): Float = findStateWithName(CONTROL_TEMPERATURE_STATE).toFloat()

    /**
     * When the action predicts no control temperature, toFloat receives null.
     */
    fun getControlTemperatureFromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == CONTROL_TEMPERATURE_STATE }.toFloat()

    /**
     * The integer temperature is widened to Float for the command, so 28 becomes 28.0.
     */
    fun setState(state: HitachiSwimmingPoolState, temperature: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForHitachiControlSwimmingPool(state, temperature.toFloat()), label)

    companion object {
        const val CONTROL_STATE = "modbus:ControlSwimmingPoolState"
        const val CONTROL_TEMPERATURE_STATE = "modbus:ControlSwimmingPoolSettingTemperatureState"
    }
}
