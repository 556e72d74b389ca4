package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikHeatingMode
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A heating interface: either automatic (following its programme) or manual at a set point mode
 * (comfort, eco, frost protection), or off.
 */
open class LorvivikHeatingTemperatureInterface(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.mapNotNull { command ->
            val value = command.parameters.firstOrNull()?.value ?: return@mapNotNull null
            when (command.commandName) {
                DeviceCommandName.SET_ACTIVEMODE -> DeviceState(ACTIVE_MODE_STATE, CommandParameter.Type.STRING, value)
                DeviceCommandName.SET_POINT_MODE_COMMAND, DeviceCommandName.SET_HEATING_LEVEL_COMMAND -> DeviceState(SET_POINT_MODE_STATE, CommandParameter.Type.STRING, value)
                DeviceCommandName.SET_ON_OFF -> DeviceState(ON_OFF_STATE, CommandParameter.Type.STRING, value)
                else -> null
            }
        }

    /**
     * True while the interface is in manual mode.
     */
    val isInManuMode: Boolean
        get() = ACTIVE_MODE_STATE.stateValue(this).equals(LorvivikHeatingMode.MANU.toString(), true)

    /**
     * OFF when switched off, AUTO while following its programme, its set point mode otherwise.
     */
    val currentHeatingMode: LorvivikHeatingMode
        get() = getHeatingMode(
            ON_OFF_STATE.stateValue(this),
            ACTIVE_MODE_STATE.stateValue(this),
            SET_POINT_MODE_STATE.stateValue(this)
        )

    /**
     * The room temperature in Celsius from the first associated temperature sensor, or
     * Float.MAX_VALUE when there is none.
     */
    fun getCurrentTemperature(): Float =
        getAssociatedDevice().filterIsInstance<TemperatureSensor>().firstOrNull()?.getCurrentTemperatureCelsius()
            ?: EPConstant.TEMPERATURE.value

    /**
     * The set point temperatures of the comfort, eco and frost protection (away) modes; Float.MAX_VALUE when unknown.
     */
    fun getComfortTemperature(): Float = findStateWithName(DeviceStatesNames.COMFORT_TEMPERATURE_STATE).toFloat()

    fun getEcoTemperature(): Float = findStateWithName(DeviceStatesNames.ECO_TEMPERATURE_STATE).toFloat()

    fun getAwayTemperature(): Float = findStateWithName(DeviceStatesNames.FROST_PROTECTION_TEMPERATURE_STATE).toFloat()

    fun getCurrentBatteryState(): BatteryState = BatteryState.fromString(DeviceStatesNames.BATTERY_STATE.stateValue(this))

    /**
     * Asks the interface to report its states again.
     */
    fun refreshState(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), label)

    fun getHeatingModeFromAction(action: Action?): LorvivikHeatingMode {
        val states = getStateFromAction(action)
        return getHeatingMode(
            states.firstOrNull { it.name == ON_OFF_STATE }?.value,
            states.firstOrNull { it.name == ACTIVE_MODE_STATE }?.value,
            states.firstOrNull { it.name == SET_POINT_MODE_STATE }?.value
        )
    }

    /**
     * OFF sends one command; AUTO and a set point mode switch the interface on first, and a set point
     * mode is sent with the manual mode before it.
     */
    fun setHeatingMode(mode: LorvivikHeatingMode, label: String?): String? = when (mode) {
        LorvivikHeatingMode.AUTO -> applyWithCommand(
            listOf(
                DeviceCommandUtils.getCommandForOnOffState(OnOffState.ON),
                DeviceCommandUtils.getCommandForActiveMode(mode)
            ), label
        )
        LorvivikHeatingMode.OFF -> applyWithCommand(DeviceCommandUtils.getCommandForOnOffState(OnOffState.OFF), label)
        LorvivikHeatingMode.UNKNOWN -> null
        else -> applyWithCommand(
            listOf(
                DeviceCommandUtils.getCommandForOnOffState(OnOffState.ON),
                DeviceCommandUtils.getCommandForActiveMode(LorvivikHeatingMode.MANU),
                DeviceCommandUtils.getCommandForSetPointMode(mode)
            ), label
        )
    }

    private fun getHeatingMode(onOff: String?, activeMode: String?, setPointMode: String?): LorvivikHeatingMode = when {
        OnOffState.fromString(onOff) == OnOffState.OFF -> LorvivikHeatingMode.OFF
        LorvivikHeatingMode.fromString(activeMode) == LorvivikHeatingMode.AUTO -> LorvivikHeatingMode.AUTO
        else -> LorvivikHeatingMode.fromString(setPointMode)
    }

    companion object {
        const val ACTIVE_MODE_STATE = "ovp:HeatingTemperatureInterfaceActiveModeState"
        const val SET_POINT_MODE_STATE = "ovp:HeatingTemperatureInterfaceSetPointModeState"
        const val ON_OFF_STATE = "core:OnOffState"
    }
}
