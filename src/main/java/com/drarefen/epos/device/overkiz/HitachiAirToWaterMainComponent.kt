/*
 * Holds the unit-wide state of an air-to-water heat pump and is the one device that sends zone
 * commands. Zones, the tank and the pool find it among their associated devices, and it finds its
 * zones the same way, telling them apart with isZone1. Current values come from reported modbus
 * states. Action values come from states predicted by the shared set-command helper, with missing
 * states read as empty.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirToWaterState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The main component of a Hitachi air-to-water heat pump: the unit mode, heating or cooling, and
 * its one or two heating zones.
 */
open class HitachiAirToWaterMainComponent(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = getHitachiStatesFromCommands(commandList)

    fun getCurrentState(): HitachiAirToWaterState = HitachiAirToWaterState.fromString(CONTROL_UNIT_MODE_STATE.stateValue(this))

    fun getHitachiStateFromAction(action: Action?): HitachiAirToWaterState =
        HitachiAirToWaterState.fromString(stateValueFromAction(action, CONTROL_UNIT_MODE_STATE))

    /**
     * If no associated zone reports zone 1 states, every zone counts as zone 2 and this returns
     * null.
     */
    fun getZone1(): HitachiAirToWaterHeatingZone? = getAssociatedDevice().filterIsInstance<HitachiAirToWaterHeatingZone>().firstOrNull { it.isZone1() }

    fun getZone2(): HitachiAirToWaterHeatingZone? = getAssociatedDevice().filterIsInstance<HitachiAirToWaterHeatingZone>().firstOrNull { !it.isZone1() }

    /**
     * True when the unit regulates on a room temperature sensor rather than on the outdoor
     * temperature.
     */
    fun hasSensor(): Boolean = "modbus:RoomAmbientTemperatureStatusZone1State".stateValue(this).isNotEmpty()

    /**
     * True when the unit can cool as well as heat.
     */
    fun isReversible(): Boolean = findStateWithName("modbus:StatusCoolingOTCZone1State") != null

    /**
     * True while the unit heats, false while it cools.
     */
    fun isHeating(): Boolean = !"modbus:StatusUnitModeState".stateValue(this).equals(COOLING, true)

    /**
     * True unless the action sets the unit to cool.
     */
    fun isHeating(action: Action?): Boolean = action?.commands?.none { it.commandName.contains(COOLING, true) } ?: true

    /**
     * True while the unit is asked to heat, false while it is asked to cool.
     */
    fun isTargetHeating(): Boolean = !CONTROL_UNIT_STATE.stateValue(this).equals(COOLING, true)

    /**
     * True while the unit's global control is running.
     */
    fun isMainControlStateActive(): Boolean = "modbus:VirtualGlobalControlState".stateValue(this).equals("run", true)

    /**
     * Reads the circuit state predicted from the action's commands, so an action that does not set
     * it counts as not running.
     */
    fun isZone1Running(action: Action?): Boolean = stateValueFromAction(action, "modbus:ControlCircuit1State").equals("on", true)

    fun isZone2Running(action: Action?): Boolean = stateValueFromAction(action, "modbus:ControlCircuit2State").equals("on", true)

    /**
     * Sets the unit's global control running; [label] names the action.
     */
    fun setControlUnit(label: String?): String? =
        applyWithCommand(Command(DeviceCommandName.GLOBAL_CONTROL_COMMAND, CommandParameter("run", CommandParameter.Type.STRING)), label)

    /**
     * Sends the unit mode, the zones' running state and, when [temperature] is 0 or more, the zone
     * temperature.
     */
    fun setState(
        state: HitachiAirToWaterState,
        zoneState: HitachiAirToWaterState,
        isHeating: Boolean,
        hasSensor: Boolean,
        zone1Running: Boolean,
        zone2Running: Boolean,
        temperature: Int,
        label: String?
    ): String? = applyWithCommand(
        DeviceCommandUtils.getCommandForHitachiAirToWaterZone(state, zoneState, isHeating, hasSensor, zone1Running, zone2Running, temperature, deviceUrl),
        label
    )

    /**
     * Returns the first predicted match, or an empty string, so equality checks against it are
     * simply false when the state is missing.
     */
    private fun stateValueFromAction(action: Action?, stateName: String): String =
        getStateFromAction(action).firstOrNull { it.name == stateName }?.value ?: ""

    companion object {
        /**
         * Public because the zones read this same mode state name from their own states.
         */
        const val CONTROL_UNIT_MODE_STATE = "modbus:ControlUnitModeState"
        const val CONTROL_UNIT_STATE = "modbus:ControlUnitState"
        /**
         * isHeating(action) looks for this text anywhere in a command name, ignoring case, while
         * the other checks compare whole values.
         */
        private const val COOLING = "cool"
    }
}
