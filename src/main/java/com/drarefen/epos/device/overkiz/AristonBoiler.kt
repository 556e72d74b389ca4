/*
 * Wraps an Ariston boiler device built from its JSON. Getters read the holiday mode, operating
 * mode and holiday end time from named states, and command builders delegate to
 * DeviceCommandUtils. Each apply method passes the built command, the label and the force flag on
 * to the inherited applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AristonBoiler(
    json: JSONObject
) : Device(json) {

    /**
     * Reads the raw value through getValueForDeviceStateName rather than findStateWithName, then
     * maps it with OnOffState.fromString.
     */
    fun getCurrentHolidayModeState() =
        EPOSDevicesStates.OnOffState.fromString(getValueForDeviceStateName("core:HolidaysModeState"))

    fun getCurrentOperatingModeState() =
        EPOSDevicesStates.AristonOperatingMode.fromString(getValueForDeviceStateName("core:OperatingModeState"))

    /**
     * stateValue gets EPConstant.HOLIDAY alongside the state name; its result is cast to Number,
     * so a value that is not a Number throws here before toLong runs.
     */
    fun getCurrentHolidayModeEndDateTimeState() =
        ("core:HolidaysModeEndDateTimeState".stateValue(this, EPConstant.HOLIDAY) as Number).toLong()

    fun getCommandForOperatingMode(mode: EPOSDevicesStates.AristonOperatingMode): Command =
        DeviceCommandUtils.getCommandForAristonOperatingModeState(mode)

    fun getCommandForHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        numbeOfDays: Int
    ): Command =
        DeviceCommandUtils.getCommandForHolidayModeWithTimer(state, numbeOfDays)

    fun applyOperatingMode(
        mode: EPOSDevicesStates.AristonOperatingMode,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForOperatingMode(mode),
            label,
            force
        )

    fun applyHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        numbeOfDays: Int,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForHolidaysOnOffWithTimer(
                state,
                numbeOfDays
            ),
            label,
            force
        )

    /**
     * Always returns an empty list, whatever commands are passed, so no states are inferred from
     * commands for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
