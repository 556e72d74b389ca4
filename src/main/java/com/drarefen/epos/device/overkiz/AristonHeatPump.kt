/*
 * Wraps an Ariston heat pump device, built from a JSON object that may be null. Getters read the
 * operating mode, the holiday mode, the holiday end time and whether cooling can be activated from
 * named states. Command builders delegate to DeviceCommandUtils, and the apply methods hand each
 * command to the inherited applyWithCommand.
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

open class AristonHeatPump(
    json: JSONObject?
) : Device(json) {

    fun getCurrentOperatingModeState() =
        EPOSDevicesStates.AristonOperatingMode.fromString(
            findStateWithName("core:OperatingModeState")?.value
        )

    fun getCurrentHolidayModeState() =
        EPOSDevicesStates.OnOffState.fromString(
            findStateWithName("core:HolidaysModeState")?.value
        )

    /**
     * The stateValue result is cast to Number, so a non-Number value throws instead of returning a
     * time.
     */
    fun getCurrentHolidayModeEndDateTimeState() =
        ("core:HolidaysModeEndDateTimeState".stateValue(this, EPConstant.HOLIDAY) as Number).toLong()

    /**
     * Gives true only when the state's value reads "true" ignoring case; a missing state, a null
     * value or any other text gives false.
     */
    fun isCoolingModeActivableState() =
        findStateWithName("ariston:CoolingModeActivableState")?.value?.toBoolean() ?: false

    fun getCommandForOperatingMode(mode: EPOSDevicesStates.AristonOperatingMode): Command =
        DeviceCommandUtils.getCommandForAristonOperatingModeState(mode)

    fun getCommandForHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        number_of_days: Int
    ): Command =
        DeviceCommandUtils.getCommandForHolidayModeWithTimer(state, number_of_days)

    /**
     * Takes no force argument and always passes false to applyWithCommand, unlike
     * applyHolidaysOnOffWithTimer.
     */
    fun applyOperatingMode(
        mode: EPOSDevicesStates.AristonOperatingMode,
        label: String?
    ): String? =
        applyWithCommand(
            getCommandForOperatingMode(mode),
            label,
            false
        )

    fun applyHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        number_of_days: Int,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForHolidaysOnOffWithTimer(
                state,
                number_of_days
            ),
            label,
            force
        )

    /**
     * Returns an empty list for any input.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
