/*
 * Models an alarm whose active zones are predicted from its commands and read from
 * core:ActiveZonesState; StatefulAlarmController extends it with a refresh. A zone-on command
 * predicts its first parameter as the active zones, and alarm off predicts an empty text.
 * getZonesFromAction takes the last predicted value, so when an action holds several alarm
 * commands, the last one decides.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

/**
 * An alarm that is armed zone by zone and reports no state back.
 */
open class StatelessAlarmController(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * alarmZoneOn predicts its zones as the active zones; alarmOff predicts none.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.mapNotNull { command ->
            when (command.commandName) {
                // A zone-on command with no parameter predicts an empty text, which reads the same
                // as off.
                DeviceCommandName.ALARM_ZONE_ON_COMMAND ->
                    DeviceState(ACTIVE_ZONES_STATE, CommandParameter.Type.STRING, command.parameters.firstOrNull()?.value ?: "")
                DeviceCommandName.ALARM_OFF -> DeviceState(ACTIVE_ZONES_STATE, CommandParameter.Type.STRING, "")
                else -> null
            }
        }

    /**
     * The zones armed now, an empty text when the alarm is off.
     */
    fun getCurrentZones(): String = ACTIVE_ZONES_STATE.stateValue(this)

    /**
     * The zones the action arms, an empty text when it arms none.
     */
    fun getZonesFromAction(action: Action?): String = getStateFromAction(action).lastOrNull()?.value ?: ""

    /**
     * @param alarmState "on" arms the zones, "off" disarms.
     */
    fun setAlarmState(alarmState: String?, zones: String?, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForAlarmState(alarmState, zones), label)

    companion object {
        const val ACTIVE_ZONES_STATE = "core:ActiveZonesState"
    }
}
