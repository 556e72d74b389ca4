/*
 * Reads the alarm dock's reported states (battery, signal level, SIM card status and activation,
 * GSM switch and siren) and sends siren and bip commands through applyWithCommand under the given
 * label. The siren status is the only value predicted from pending commands, so a siren command
 * that has been sent can show before the dock reports it back. The SIM connectivity history is not
 * read here; it is requested from the shared history values manager for this device's URL.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The alarm dock: siren, battery, and the SIM card and GSM link it can alert through.
 */
open class Dock(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Only the siren status is predicted, from the last setSirenStatus command.
        val command = commandList.lastOrNull { it.commandName == DeviceCommandName.SET_SIREN_STATUS } ?: return emptyList()
        // A setSirenStatus command with no parameter, or with a null first value, predicts nothing
        // rather than an empty status.
        val value = command.parameters.firstOrNull()?.value ?: return emptyList()
        return listOf(DeviceState(DeviceStatesNames.SIREN_STATUS, CommandParameter.Type.STRING, value))
    }

    /**
     * Battery level as the dock reports it, -1 when unknown.
     */
    fun getBatteryLevelState(): Int = "core:BatteryLevelState".stateValue(this).toIntOrNull() ?: -1

    /**
     * Falls back to 0 when the signal level is missing or not a number, unlike the battery level's
     * -1.
     */
    fun getCurrentRSSILevel(): Float = "core:RSSILevelState".stateValue(this).toFloatOrNull() ?: 0f

    fun getSIMCardStatusState(): EPOSDevicesStates.SIMCardStatusState =
        EPOSDevicesStates.SIMCardStatusState.fromString(DeviceStatesNames.SIM_CARD_STATUS_STATE.stateValue(this))

    fun isSIMCardAcivated(): Boolean =
        EPOSDevicesStates.ActivationState.fromString(DeviceStatesNames.SIM_CARD_ACTIVATION_STATE.stateValue(this)) == EPOSDevicesStates.ActivationState.ACTIVE

    /**
     * The comparison ignores case, so "on" and "ON" both count, and any other value means off.
     */
    fun isGSMSwitchedOn(): Boolean = DeviceStatesNames.ALLOW_GSM_SWITCH_ALLOWED_STATE.stateValue(this).equals("on", true)

    fun getSirenStatus(): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(DeviceStatesNames.SIREN_STATUS.stateValue(this))

    fun setSirenStatus(state: EPOSDevicesStates.OnOffState, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSirenStatus(state), label)

    /**
     * Makes the dock bip [count] times.
     */
    fun shortBip(count: Int, label: String?): String? =
        applyWithCommand(Command(DeviceCommandName.SHORT_BIP, CommandParameter(count.toString(), CommandParameter.Type.INTEGER)), label)

    /**
     * Asks the history of the SIM card connectivity between the two timestamps.
     */
    fun requestSIMCardConnectivityStates(from: Long, to: Long) {
        // Only starts the request on the shared manager instance, passing this device's URL and
        // the connectivity state name; nothing is returned here.
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, DeviceStatesNames.SIM_CARD_CONNECTIVITY_STATE)
    }
}
