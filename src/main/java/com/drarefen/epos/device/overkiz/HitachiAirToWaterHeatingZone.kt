/*
 * Represents one zone of an air-to-water heat pump and does most of its work through the main
 * component found among its associated devices. The zone number, 1 or 2, is worked out from which
 * zone-numbered states the device reports, and that number builds every zone state name.
 * Temperatures are read from a setting state chosen by sensor presence and heating mode. setState
 * gathers both zones' running flags before handing everything to the main component's setState.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirToWaterState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * One heating zone (circuit 1 or 2) of a Hitachi air-to-water heat pump.
 */
open class HitachiAirToWaterHeatingZone(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Shares the helper that turns set commands into modbus state predictions with the main
     * component, the tank and the pool.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = getHitachiStatesFromCommands(commandList)

    /**
     * The heat pump's main component, sharing this zone's base URL.
     */
    fun getMainComponent(): HitachiAirToWaterMainComponent? =
        getAssociatedDevice().filterIsInstance<HitachiAirToWaterMainComponent>().firstOrNull()

    /**
     * True for the zone on circuit 1.
     */
    fun isZone1(): Boolean = findStateWithName(zoneState("RoomAmbientTemperatureStatusZone", 1)) != null ||
        findStateWithName(zoneState("WaterHeatingSettingTemperatureStatusZone", 1)) != null

    /**
     * Any zone that is not zone 1, including one reporting neither zone 1 state, is treated as
     * zone 2.
     */
    private fun zone(): Int = if (isZone1()) 1 else 2

    /**
     * The zone number sits between the name and the suffix; for example,
     * RoomAmbientTemperatureStatusZone in zone 2 gives
     * modbus:RoomAmbientTemperatureStatusZone2State. The default argument runs isZone1 again on
     * each call.
     */
    private fun zoneState(name: String, zone: Int = zone()): String = "modbus:$name${zone}State"

    fun getCurrentState(): HitachiAirToWaterState =
        HitachiAirToWaterState.fromString(HitachiAirToWaterMainComponent.CONTROL_UNIT_MODE_STATE.stateValue(this))

    fun getControlStateFromAction(action: Action?): HitachiAirToWaterState =
        HitachiAirToWaterState.fromString(stateFromAction(action, HitachiAirToWaterMainComponent.CONTROL_UNIT_MODE_STATE)?.value)

    /**
     * Without a main component these queries fall back to no sensor and to heating assumed.
     */
    fun hasSensor(): Boolean = getMainComponent()?.hasSensor() ?: false

    fun isHeating(): Boolean = getMainComponent()?.isHeating() ?: true

    fun isHeating(action: Action?): Boolean = getMainComponent()?.isHeating(action) ?: true

    fun isTargetHeating(): Boolean = getMainComponent()?.isTargetHeating() ?: true

    /**
     * The zone's temperature setting: the room temperature with a room sensor, the water
     * temperature otherwise.
     */
    fun getCurrentTemperature(): Float = findStateWithName(temperatureSettingState()).toFloat()

    fun getTemperatureFromAction(action: Action?): Float = stateFromAction(action, temperatureSettingState()).toFloat()

    /**
     * The room temperature the zone's sensor measures.
     */
    fun getCurrentRoomTemperature(): Float = findStateWithName(zoneState("RoomAmbientTemperatureStatusZone")).toFloat()

    /**
     * Sends the zone's mode and temperature through the main component.
     */
    fun setState(state: HitachiAirToWaterState, zoneState: HitachiAirToWaterState, temperature: Int, isHeating: Boolean, label: String?): String? {
        // Returns null without sending anything when no main component is associated.
        val mainComponent = getMainComponent() ?: return null
        // This zone runs unless set off; the other zone keeps its running state.
        val running = state != HitachiAirToWaterState.OFF
        // For example, setting zone 2 to OFF while circuit 1 reports "on" sends zone1Running true
        // and zone2Running false.
        val zone1Running = if (isZone1()) running else mainComponent.getValueForDeviceStateName("modbus:ControlCircuit1State").equals("on", true)
        val zone2Running = if (isZone1()) mainComponent.getValueForDeviceStateName("modbus:ControlCircuit2State").equals("on", true) else running
        return mainComponent.setState(state, zoneState, isHeating, hasSensor(), zone1Running, zone2Running, temperature, label)
    }

    /**
     * Uses room control when a sensor is present. Otherwise it uses the water heating or cooling
     * setting, depending on the unit's current mode, so the same zone reads a different state when
     * the mode changes.
     */
    private fun temperatureSettingState(): String =
        if (hasSensor()) zoneState("RoomAmbientTemperatureControlZone")
        else if (isHeating()) zoneState("WaterHeatingSettingTemperatureControlZone")
        else zoneState("WaterCoolingSettingTemperatureControlZone")

    private fun stateFromAction(action: Action?, stateName: String): DeviceState? =
        getStateFromAction(action).firstOrNull { it.name == stateName }
}
