/*
 * Maps one heat pump onto two sets of state names that differ only by prefix, chosen from the
 * start of the device URL, so every state lookup goes through state(). Current values come from
 * reported states and predicted values from getStateFromCommandList through getStateFromAction;
 * getMode and toTargetTemperature decode both. setState encodes the other way, using modeName for
 * the mode and, in auto mode, sending the target minus 25. Because decoding adds 25 back, an auto
 * target that is sent and its prediction match.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirHeatPump
import com.drarefen.epos.device.EPOSDevicesStates.HitachiSwingState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.VentilationState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A Hitachi air-to-air heat pump, reached through a powerline or a wifi gateway. Its
 * globalControl command carries, in order, on/off, the target temperature (an offset from 25 in
 * auto mode), the fan speed and the mode.
 */
open class HitachiAirToAirHeatPump(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Only setMainOperation and globalControl commands predict states, and a command missing
     * trailing parameters simply yields fewer states. The swing and leave-home parameters that
     * setState also sends are never predicted.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.flatMap { command ->
            val parameters = command.parameters
            when (command.commandName) {
                DeviceCommandName.SET_MAIN_OPERATION ->
                    listOfNotNull(parameters.firstOrNull()?.let { DeviceState(state(MAIN_OPERATION), CommandParameter.Type.STRING, it.value) })
                // The positions follow setState's order: on/off, target (the raw offset in auto
                // mode), fan speed, then mode name.
                DeviceCommandName.GLOBAL_CONTROL_COMMAND -> listOfNotNull(
                    parameters.getOrNull(0)?.let { DeviceState(state(MAIN_OPERATION), CommandParameter.Type.STRING, it.value) },
                    parameters.getOrNull(1)?.let { DeviceState(state(TEMPERATURE_CHANGE), CommandParameter.Type.INTEGER, it.value) },
                    parameters.getOrNull(2)?.let { DeviceState(state(FAN_SPEED), CommandParameter.Type.STRING, it.value) },
                    parameters.getOrNull(3)?.let { DeviceState(state(MODE_CHANGE), CommandParameter.Type.STRING, it.value) }
                )
                else -> emptyList()
            }
        }

    /**
     * True when the pump is reached through a wifi gateway rather than a powerline one.
     */
    fun isWifiGateway(): Boolean = deviceUrl.startsWith(WIFI_PREFIX)

    /**
     * The mode comes from two states, and a main operation of off overrides any mode value.
     */
    fun getCurrentState(): HitachiAirHeatPump = getMode(state(MAIN_OPERATION).stateValue(this), state(MODE_CHANGE).stateValue(this))

    /**
     * Uses predicted states only. A lone setMainOperation "on" predicts no mode state and so gives
     * UNKNOWN, while "off" gives OFF.
     */
    fun getModeFromAction(action: Action?): HitachiAirHeatPump {
        val states = getStateFromAction(action)
        return getMode(states.firstOrNull { it.name == state(MAIN_OPERATION) }?.value, states.firstOrNull { it.name == state(MODE_CHANGE) }?.value)
    }

    /**
     * getMode never returns HOLIDAYS, so only a reported heating mode counts here.
     */
    fun isHeating(): Boolean = getCurrentState() == HitachiAirHeatPump.HEAT

    fun getCurrentFanSpeedState(): VentilationState = VentilationState.fromString(state(FAN_SPEED).stateValue(this))

    fun getFanSpeedFromAction(action: Action?): VentilationState =
        VentilationState.fromString(getStateFromAction(action).firstOrNull { it.name == state(FAN_SPEED) }?.value)

    /**
     * The room temperature.
     */
    fun getCurrentTemperature(): Float = findStateWithName(state(ROOM_TEMPERATURE)).toFloat()

    /**
     * The target temperature; in auto mode the pump holds an offset from 25.
     */
    fun getCurrentTargetTemperature(): Float =
        toTargetTemperature(findStateWithName(state(TEMPERATURE_CHANGE)).toFloat(), getCurrentState())

    /**
     * The 25 offset is added only when the action's own predicted mode is auto, not the current
     * mode. For example, a predicted change of -3 with a predicted auto mode gives 22.
     */
    fun getTargetTemperatureFromAction(action: Action?): Float =
        toTargetTemperature(getStateFromAction(action).firstOrNull { it.name == state(TEMPERATURE_CHANGE) }.toFloat(), getModeFromAction(action))

    /**
     * Sends the whole state at once through the wifi gateway: off alone switches the pump off;
     * otherwise on, the target temperature (an offset from 25 in auto mode), the fan speed, the
     * mode, the swing and the leave-home setting.
     */
    fun setState(
        mode: HitachiAirHeatPump,
        temperature: Int,
        fanSpeed: VentilationState,
        swing: HitachiSwingState,
        leaveHome: OnOffState,
        label: String?
    ): String? {
        // Off is sent as a bare setMainOperation command, ignoring temperature, fan speed, swing
        // and leave-home.
        if (mode == HitachiAirHeatPump.OFF) {
            return applyWithCommand(Command(DeviceCommandName.SET_MAIN_OPERATION, CommandParameter("off", CommandParameter.Type.STRING)), label)
        }
        // Auto mode expects an offset, so a requested 22 is sent as -3 and 25 as 0. Other modes
        // send the temperature unchanged.
        val target = if (mode == HitachiAirHeatPump.AUTO) temperature - AUTO_REFERENCE_TEMPERATURE.toInt() else temperature
        val command = Command(
            DeviceCommandName.GLOBAL_CONTROL_COMMAND,
            CommandParameter("on", CommandParameter.Type.STRING),
            CommandParameter(target.toString(), CommandParameter.Type.INTEGER),
            CommandParameter(fanSpeed.toString(), CommandParameter.Type.STRING),
            CommandParameter(modeName(mode), CommandParameter.Type.STRING),
            CommandParameter(swing.toString(), CommandParameter.Type.STRING),
            CommandParameter(leaveHome.toString(), CommandParameter.Type.STRING)
        )
        return applyWithCommand(command, label)
    }

    private fun modeName(mode: HitachiAirHeatPump): String = when (mode) {
        HitachiAirHeatPump.COOL -> "cooling"
        // HOLIDAYS is sent as heating, so it reads back as HEAT. OFF and UNKNOWN fall through to
        // an empty name, although setState returns before reaching this for OFF.
        HitachiAirHeatPump.HEAT, HitachiAirHeatPump.HOLIDAYS -> "heating"
        HitachiAirHeatPump.AUTO -> "auto"
        HitachiAirHeatPump.DEHUMIDIFY -> "dehumidify"
        HitachiAirHeatPump.FAN -> "fan"
        else -> ""
    }

    /**
     * Float.MAX_VALUE passes through unshifted. Any other value in auto mode is raised by 25, for
     * example a stored 2 becomes 27.
     */
    private fun toTargetTemperature(value: Float, mode: HitachiAirHeatPump): Float =
        if (mode == HitachiAirHeatPump.AUTO && value != Float.MAX_VALUE) value + AUTO_REFERENCE_TEMPERATURE else value

    /**
     * Recomputed from the device URL on every call; for example, MODE_CHANGE becomes the chosen
     * prefix followed by ":ModeChangeState".
     */
    private fun state(name: String): String = (if (isWifiGateway()) WIFI_PREFIX else POWERLINE_PREFIX) + ":" + name

    /**
     * Both strings are matched ignoring case and may be null. A null main operation falls through
     * to the mode checks, and a null mode ends at UNKNOWN.
     */
    private fun getMode(mainOperation: String?, mode: String?): HitachiAirHeatPump = when {
        mainOperation.equals("off", true) -> HitachiAirHeatPump.OFF
        mode.equals("cooling", true) -> HitachiAirHeatPump.COOL
        mode.equals("heating", true) -> HitachiAirHeatPump.HEAT
        mode.equals("auto", true) -> HitachiAirHeatPump.AUTO
        mode.equals("dehumidify", true) -> HitachiAirHeatPump.DEHUMIDIFY
        mode.equals("fan", true) -> HitachiAirHeatPump.FAN
        else -> HitachiAirHeatPump.UNKNOWN
    }

    companion object {
        private const val WIFI_PREFIX = "hlrrwifi"
        private const val POWERLINE_PREFIX = "ovp"
        private const val MAIN_OPERATION = "MainOperationState"
        private const val MODE_CHANGE = "ModeChangeState"
        private const val FAN_SPEED = "FanSpeedState"
        private const val TEMPERATURE_CHANGE = "TemperatureChangeState"
        private const val ROOM_TEMPERATURE = "RoomTemperatureState"
        /**
         * The same reference is used by setState and toTargetTemperature, which keeps encoding and
         * decoding symmetric.
         */
        private const val AUTO_REFERENCE_TEMPERATURE = 25f
    }
}
