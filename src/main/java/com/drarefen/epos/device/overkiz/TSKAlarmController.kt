/*
 * Models the security kit's alarm controller. Each alarm command maps to a predicted target alarm
 * mode. The current mode and the target mode are read from two different states and parsed by one
 * shared helper. Intrusion, delay, battery level and power source are each read from their own
 * state, with a fallback when the state is missing. Commands are sent either as fixed on, off and
 * partial commands or as a target-mode command carrying the mode's text, and the dock is found
 * among the associated devices.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The alarm controller of the security kit: its alarm mode, the intrusion it detected and the dock
 * it works with.
 */
open class TSKAlarmController(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Each alarm command predicts the target alarm mode it asks for.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.mapNotNull { command ->
            val mode = when (command.commandName) {
                // The fixed commands predict the text that TSKAlarmMode.toString gives, which is
                // the same form setTargetAlarmMode sends.
                DeviceCommandName.ALARM_OFF -> EPOSDevicesStates.TSKAlarmMode.toString(EPOSDevicesStates.TSKAlarmMode.OFF)
                DeviceCommandName.ALARM_ON -> EPOSDevicesStates.TSKAlarmMode.toString(EPOSDevicesStates.TSKAlarmMode.TOTAL)
                DeviceCommandName.ALARM_PARTIAL_1 -> EPOSDevicesStates.TSKAlarmMode.toString(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1)
                DeviceCommandName.ALARM_PARTIAL_2 -> EPOSDevicesStates.TSKAlarmMode.toString(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2)
                // The target-mode command predicts its first parameter exactly as it was sent.
                // With no parameter, it predicts nothing.
                DeviceCommandName.SET_TARGET_ALARM_MODE_COMMAND -> command.parameters.firstOrNull()?.value
                else -> null
            }
            // A command that is not about the alarm mode gives null here and is dropped.
            mode?.let { DeviceState(DeviceStatesNames.TARGET_ALARM_MODE_STATE, CommandParameter.Type.STRING, it) }
        }

    fun getCurrentAlarmMode(): EPOSDevicesStates.TSKAlarmMode =
        getAlarmModeFromValue(DeviceStatesNames.ALARM_MODE_STATE.stateValue(this))

    /**
     * This reads the same state that the predictions write, so after an action the target mode
     * shows the asked-for mode.
     */
    fun getTargetAlarmMode(): EPOSDevicesStates.TSKAlarmMode =
        getAlarmModeFromValue(DeviceStatesNames.TARGET_ALARM_MODE_STATE.stateValue(this))

    /**
     * The alarm mode the action asks for, UNKNOWN when it asks for none.
     */
    fun getAlarmModeFromAction(action: Action?): EPOSDevicesStates.TSKAlarmMode =
        getAlarmModeFromValue(getStateFromAction(action).lastOrNull()?.value)

    fun getIntrusionStatus(): EPOSDevicesStates.TSKIntrusionState =
        EPOSDevicesStates.TSKIntrusionState.fromString(DeviceStatesNames.INTRUSION_DETECTION_STATE.stateValue(this))

    /**
     * True while an intrusion is detected or pending.
     */
    fun intrusionDetection(): Boolean = when (getIntrusionStatus()) {
        // Every other status, including an unknown one, counts as no intrusion.
        EPOSDevicesStates.TSKIntrusionState.DETECTION_DETECTED, EPOSDevicesStates.TSKIntrusionState.DETECTION_PENDING -> true
        else -> false
    }

    /**
     * Delay in seconds before the alarm rings, 0 when unknown.
     */
    fun getAlarmDelay(): Int = DeviceStatesNames.ALARM_DELAY_STATE.stateValue(this).toIntOrNull() ?: 0

    /**
     * A missing or non-numeric level gives -1, so it cannot be mistaken for an empty battery at 0.
     */
    fun getBatteryLevel(): Int = "core:BatteryLevelState".stateValue(this).toIntOrNull() ?: -1

    /**
     * The kit runs on its battery while the battery status state says so.
     */
    fun getSourceType(): EPOSDevicesStates.PowerSourceType =
        when (DeviceStatesNames.BATTERY_STATUS_STATE.stateValue(this).lowercase()) {
            "" -> EPOSDevicesStates.PowerSourceType.UNKNOWN
            "nobattery", "mainsupply", "main_supply" -> EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
            else -> EPOSDevicesStates.PowerSourceType.BATTERY
        }

    /**
     * The dock sharing this controller's base URL.
     */
    fun getDock(): Dock? = getAssociatedDevice().filterIsInstance<Dock>().firstOrNull()

    fun setAlarmOn(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForAlarmOn(), label)

    fun setAlarmOff(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForAlarmOff(), label)

    fun alarmPartial1(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForPartial1(), label)

    fun alarmPartial2(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForPartial2(), label)

    /**
     * The mode is sent as its toString text in a string parameter, the same text the predictions
     * produce, so a target mode set here reads back through fromString.
     */
    fun setTargetAlarmMode(mode: EPOSDevicesStates.TSKAlarmMode, label: String?): String? = applyWithCommand(
        Command(DeviceCommandName.SET_TARGET_ALARM_MODE_COMMAND, CommandParameter(EPOSDevicesStates.TSKAlarmMode.toString(mode), CommandParameter.Type.STRING)), label)

    /**
     * Every reader of a mode goes through here, so the current, target and action modes are all
     * parsed the same way.
     */
    private fun getAlarmModeFromValue(value: String?): EPOSDevicesStates.TSKAlarmMode =
        EPOSDevicesStates.TSKAlarmMode.fromString(value)
}
