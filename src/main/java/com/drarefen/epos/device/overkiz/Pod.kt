/*
 * Models a pod. Its getters read named device states on each access. Its apply methods pair a
 * command with a label and pass both to applyWithCommand from the Device base. The command
 * builders sit in the companion and mostly delegate to DeviceCommandUtils, so a command can be
 * built without a Pod instance. Battery history is requested through SensorHistoryValuesManager
 * instead of by command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class Pod(jsonObject: JSONObject) : Device(jsonObject) {

    val countryCode: String
        get() = "core:CountryCodeState".stateValue(this)

    val lightingLedPodMode: Float
        get() = "internal:LightingLedPodModeState".state(this).toFloat()

    val localIpV4Address: String
        get() = "core:LocalIPv4AddressState".stateValue(this)

    val powerSourceType: EPOSDevicesStates.PowerSourceType
        get() {
            // This is the same state whose history requestBatteryStates fetches.
            val batteryStatus = "internal:BatteryStatusState".stateValue(this)
            return when {
                batteryStatus.isEmpty() -> EPOSDevicesStates.PowerSourceType.UNKNOWN
                // For example, "no" gives MAIN_SUPPLY, while any other non-empty value, such as
                // "low", counts as BATTERY.
                batteryStatus == "no" -> EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
                else -> EPOSDevicesStates.PowerSourceType.BATTERY
            }
        }

    val rssiQuality: EPOSDevicesStates.RSSIQualityState
        get() = EPOSDevicesStates.RSSIQualityState.fromString("core:RSSIQualityState".stateValue(this))

    fun applyRefreshPodMode(actionName: String?) = applyWithCommand(DeviceCommandUtils.getCommandForPodRefresh(), actionName)

    /**
     * force is passed on to applyWithCommand; the other apply methods use its default.
     */
    fun applyUpdate(actionName: String?, force: Boolean) = applyWithCommand(DeviceCommandUtils.getCommandForUpdate(), actionName, force)

    fun applySetCountryCode(countryCode: String, label: String?) = applyWithCommand(
        getCommandForSetCountryCode(countryCode),
        label
    )

    fun applySetLightingLedPodMode(intensity: Float, label: String?) = applyWithCommand(
        getCommandForSetLightingLedPodMode(intensity),
        label
    )

    fun applySetPodLedOff(label: String?) = applyWithCommand(
        getCommandForSetPodLedOff(),
        label
    )

    fun applySetPodOn(label: String?) = applyWithCommand(
        getCommandForSetPodLedOn(),
        label
    )

    /**
     * Returns nothing itself. It asks the manager for this device's battery status values between
     * from and to.
     */
    fun requestBatteryStates(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, "internal:BatteryStatusState")
    }

    /**
     * This is always empty, so no device state is derived from commands sent to a pod.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    companion object {
        const val MAP_VALUE_PRESSED = "pressed"

        fun getCommandForSetCountryCode(countryCode: String): Command {
            return DeviceCommandUtils.getCommandForSetCountryCode(countryCode)
        }

        /**
         * The intensity travels as its toString text tagged FLOAT; for example, 0.5f is sent as
         * "0.5".
         */
        fun getCommandForSetLightingLedPodMode(intensity: Float): Command {
            return Command(
                "setLightingLedPodMode",
                CommandParameter(intensity.toString(), CommandParameter.Type.FLOAT)
            )
        }

        fun getCommandForSetPodLedOff(): Command {
            return DeviceCommandUtils.getCommandForPodLedOff()
        }

        fun getCommandForSetPodLedOn(): Command {
            return DeviceCommandUtils.getCommandForPodLedOn()
        }

    }

}
