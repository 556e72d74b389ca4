/*
 * Models a Netatmo room heating device built from JSON. It reads typed states such as operating
 * mode, pilot wire mode, target temperature, battery level and derogation end from named device
 * states. It sends commands built by DeviceCommandUtils through the inherited applyWithCommand, or
 * through applyDelayCommand for a delayed refresh. Setters build the Command first and apply it
 * with the caller's label, so a mode rejected by the validity check returns null and sends
 * nothing. The owning NetatmoHome and devices in the same room are found through DeviceManager and
 * UiClassManager, by gateway and by the netatmo:RoomId state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoPilotWireModeState
import com.drarefen.epos.extension.device.getDeviceGateway
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.UiClass
import org.json.JSONObject
import java.util.Collections

open class NetatmoHeatingTemperatureInterface(jsonObject: JSONObject) : Device(jsonObject) {
    val isMuller: Boolean
    val isMullerFpn: Boolean
    val isMullerFp4: Boolean

    init {
        // isMuller uses a substring match while the two flags below need an exact match, so
        // "netatmo:MullerFPNRoomController" sets both isMuller and isMullerFpn.
        isMuller = controllable.contains("netatmo:Muller")
        isMullerFpn = controllable == "netatmo:MullerFPNRoomController"
        isMullerFp4 = controllable == "netatmo:MullerFP4RoomController"
    }

    val operatingModeState: NetatmoOperatingModeState
        get() {
            val operatingModeStateValue = getValueForDeviceStateName(
                "core:OperatingModeState")
            return NetatmoOperatingModeState.fromString(operatingModeStateValue)
        }

    val netatmoPilotWireModeState: NetatmoPilotWireModeState
        get() {
            val netatmoPilotWireModeStateValue = getValueForDeviceStateName(
                "netatmo:NetatmoPilotWireModeState")
            return NetatmoPilotWireModeState.fromString(netatmoPilotWireModeStateValue)
        }

    val lastDeviceConnectionState: Long
        get() {
            val lastConnectionStateString = getValueForDeviceStateName(
                "core:LastDeviceConnectionState")

            // The parsed state is scaled by 1000, so "42" gives 42000. A value that is not a plain
            // integer makes parseLong throw NumberFormatException.
            return java.lang.Long.parseLong(lastConnectionStateString) * 1000
        }

    val netatmoRoomId: String
        get() = "netatmo:RoomId".stateValue(this,
            EPConstant.COMMON_STRING_OPERATION)

    val targetTemperatureState: Float
        get() = ("core:TargetTemperatureState".stateValue(this,
            EPConstant.TEMPERATURE) as Number).toFloat()

    val batteryState: BatteryState
        get() {
            val batteryLevelState = findStateWithName("core:BatteryLevelState")

            // A missing state and a state with a null value both give UNKNOWN.
            if (batteryLevelState?.value == null) {
                return BatteryState.UNKNOWN
            } else {
                // The labels map one step down: "high" gives NORMAL, "medium" gives LOW and "low"
                // gives VERY_LOW.
                when (batteryLevelState?.value) {
                    "full" -> return BatteryState.FULL
                    "high" -> return BatteryState.NORMAL
                    "medium" -> return BatteryState.LOW
                    "low" -> return BatteryState.VERY_LOW
                }
            }
            // Reached by any value other than the four labels above, for example "empty".
            return BatteryState.UNKNOWN
        }

    val derogationEndTimeState: Int
        get() = ("core:DerogationEndDateTimeState".stateValue(this,
            EPConstant.COMMON_INTEGER_OPERATION) as Number).toInt()

    val weeklySchedulesState: String
        get() = getValueForDeviceStateName("core:WeeklySchedulesState")

    val netatmoHome: NetatmoHome?
        get() {
            val protocolString = Protocol.NETATMO.protocolString
            // Builds the home's URL from the NETATMO protocol string and this device's gateway, in
            // the form "<protocol>://<gateway>/home".
            val url = "$protocolString://${getDeviceGateway()}/home"
            val home =
                DeviceManager.getInstance().getDeviceByUrl(url)
            if (home != null) {
                // The cast assumes the device at this URL is a NetatmoHome; any other type throws
                // ClassCastException.
                return home as NetatmoHome
            }

            var netatmoHome: NetatmoHome? =
                DeviceManager.getInstance().getUnknownDeviceByUrl(url) as NetatmoHome?
            if (netatmoHome != null) {
                return netatmoHome
            }
            // Last fallback: the first setup device that uses the NETATMO protocol, shares this
            // gateway and is a NetatmoHome, or null if none matches.
            netatmoHome = DeviceManager.getInstance().setupDevices.firstOrNull {
                (it.isProtocol(Protocol.NETATMO)) && it.getDeviceGateway() == getDeviceGateway() && it is NetatmoHome
            } as NetatmoHome?
            return netatmoHome
        }

    /**
     * Returns the URLs of NETATMO devices in the "HeatingSystem" UI class whose netatmo:RoomId
     * equals this device's room ID. The list is empty when that UI class is not found.
     */
    fun getNetatmoDevicesInSameRoom(excludeThisDeviceFromList: Boolean = true): List<String> {
        val urls = mutableListOf<String>()
        val heatingSystemUiClass: UiClass? = UiClassManager.getInstance().getUiClassByName("HeatingSystem")

        heatingSystemUiClass?.let {
            urls += it.devices.filter { device ->
                device.isProtocol(Protocol.NETATMO)
            }.filter { device ->
                device is NetatmoHeatingTemperatureInterface
            }.filter { device ->
                (device as NetatmoHeatingTemperatureInterface).netatmoRoomId == this.netatmoRoomId
            }.map { netatmoDevice ->
                netatmoDevice.deviceUrl
            }
            // Removes only the first occurrence of this device's own URL.
            if (excludeThisDeviceFromList){
                urls.remove(deviceUrl)
            }
        }
        return urls
    }

    fun setRefreshState(label: String?) {
        setRefreshState(label, 0)
    }

    /** Signal refresh of Netatmo Device state
     *
     * @param label  Optional
     * @param timeDelayInSeconds - send command after delay
     */
    fun setRefreshState(label: String?, timeDelayInSeconds: Int = 0) {
        // A delay of exactly 0 sends the refresh at once. Any other value, including a negative
        // one, is wrapped in a single DelayCommand.
        if (timeDelayInSeconds == 0) {
            applyWithCommand(commandForRefreshState, label, false)
        } else {
            applyDelayCommand(Collections.singletonList(
                DelayCommand(commandForRefreshState, Protocol.NETATMO,
                    label, timeDelayInSeconds)))
        }
    }

    /** Set Netatmo Device Operation Mode
     *
     * @param state
     * @param label  Optional
     */
    fun setOperationModeState(state: NetatmoOperatingModeState, label: String?): String? {
        val command = getCommandForOperationModeState(state)
        return if (command != null) applyWithCommand(command, label, false) else null
    }

    /** Set Netatmo Device Target Temperature
     *
     * @param temperature
     * @param label  Optional
     */
    fun setTargetTemperature(temperature: Float, label: String?): String? {
        val command = getCommandForTargetTemperature(temperature)
        return applyWithCommand(command, label, false)
    }

    val commandForRefreshState: Command
        get() = DeviceCommandUtils.getCommandForRefreshState()

    fun getCommandForOperationModeState(state: NetatmoOperatingModeState): Command? {
        // Only modes that pass isValidForSetOperationMode produce a command, so
        // setOperationModeState returns null for the others.
        return if (state.isValidForSetOperationMode()) DeviceCommandUtils.getCommandForOperationModeState(
            state)
        else null
    }

    fun getCommandForPilotWireMode(state: NetatmoPilotWireModeState): Command {
        return DeviceCommandUtils.getCommandForNetatmoPilotWireMode(state)
    }

    fun getCommandForTargetTemperature(temperature: Float): Command {
        return DeviceCommandUtils.getCommandForTargetTemperature(temperature)
    }

    /**
     * Set room temperature
     */
    fun setNetatmoDerogatedTargetRoomTemperature(temperature: Float, end_time: Int,
        label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForNetatmoDerogatedTargetRoomTemperature(temperature,
                end_time), label, false)
    }

    /**
     * Set thermostat operating mode
     */
    fun setNetatmoOperatingMode(state: NetatmoOperatingModeState, label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForNetatmoOperatingMode(state),
            label, false)
    }

    /**
     * Sets the operating mode and end time of the derogation
     */
    fun setNetatmoOperatingMode(state: NetatmoOperatingModeState, end_time: Int,
        label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForNetatmoOperatingMode(state,
            end_time), label, false)
    }

    /**
     * Refresh all thermostat states
     */
    fun refreshAllThermostatStates(label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshAllThermostatStates(),
            label, false)
    }

    /**
     * Get back to the programmed schedule.
     */
    fun cancelNetatmoDerogatedTargetTemperature(): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForCancelNetatmoDerogatedTargetTemperature(),
            label, false)
    }

    /**
     * No device states are derived from command lists for this type.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
