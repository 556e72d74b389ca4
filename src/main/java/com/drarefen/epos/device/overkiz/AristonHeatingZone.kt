/*
 * Wraps an Ariston heating zone device, read from a JSON object that may be null. Numeric getters
 * pull the target, comfort and reduced temperatures, their bounds and the derogation end time
 * through stateValue with an EPConstant category. Unit getters map the matching unit states to a
 * TemperatureMeasuredType. Command builders delegate to DeviceCommandUtils for heating mode,
 * target temperature and derogation, and each apply method sends the built command with its label
 * and force flag through the inherited applyWithCommand.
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

open class AristonHeatingZone(
    json: JSONObject?
) : Device(json) {

    /**
     * The stateValue result is cast to Number before toFloat, so a non-numeric value throws a cast
     * exception rather than yielding a default; the same holds for every Number getter here.
     */
    fun getCurrentTargetRoomTemperature() =
        ("core:TargetRoomTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    /**
     * Only the exact strings "°C" and "°F" map to CELSIUS and FAHRENHEIT; any other text, such as
     * "C" without the degree sign, and a missing state both give UNKNOWN.
     */
    fun getCurrentTargetTemperatureUnitState() =
        findStateWithName("core:TargetRoomTemperatureUnitState")?.let { state ->
            when (state.value) {
                "°C" -> EPOSDevicesStates.TemperatureMeasuredType.CELSIUS
                "°F" -> EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT
                else -> EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
            }
        } ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN

    fun getCurrentComfortTargetTemperatureState() =
        ("core:ComfortTargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    fun getCurrentComfortTargetTemperatureUnitState() =
        findStateWithName("core:ComfortTargetTemperatureUnitState")?.let { state ->
            when (state.value) {
                "°C" -> EPOSDevicesStates.TemperatureMeasuredType.CELSIUS
                "°F" -> EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT
                else -> EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
            }
        } ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN

    fun getCurrentComfortMinTemperatureState() =
        ("core:MinimumComfortTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    fun getCurrentComfortMaxTemperatureState() =
        ("core:MaximumComfortTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    /**
     * The mode text is passed to fromString as is, or null when the zone has no
     * ariston:ZoneHeatingModeState.
     */
    fun getCurrentZoneHeatingModeState() =
        EPOSDevicesStates.AristonZoneHeatingMode.fromString(
            findStateWithName("ariston:ZoneHeatingModeState")?.value
        )

    fun getCurrentDerogationOnOffState() =
        EPOSDevicesStates.OnOffState.fromString(
            findStateWithName("core:DerogationOnOffState")?.value
        )

    /**
     * Uses EPConstant.DEROGATION and converts with toInt, where the holiday end time getters of
     * the boiler and heat pump use toLong.
     */
    fun getCurrentDerogationEndDateTime() =
        ("core:DerogationEndDateTimeState".stateValue(this, EPConstant.DEROGATION) as Number).toInt()

    /**
     * Reads core:ReducedTemperatureState; its unit and bounds come from the separate reduced unit,
     * minimum and maximum states below.
     */
    fun getCurrentReducedTargetTemperatureState() =
        ("core:ReducedTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    fun getCurrentReducedTargetTemperatureUnitState() =
        findStateWithName("core:ReducedTemperatureUnitState")?.let { state ->
            when (state.value) {
                "°C" -> EPOSDevicesStates.TemperatureMeasuredType.CELSIUS
                "°F" -> EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT
                else -> EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
            }
        } ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN

    fun getCurrentReducedMinTemperatureState() =
        ("core:MinimumReducedTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    fun getCurrentReducedMaxTemperatureState() =
        ("core:MaximumReducedTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    fun getCommandForHeatingMode(mode: EPOSDevicesStates.AristonZoneHeatingMode): Command =
        DeviceCommandUtils.getCommandForAristonSetHeatingMode(mode)

    fun getCommandForTargetTemperature(temperature: Float): Command =
        DeviceCommandUtils.getCommandForAristonSetTargetTemperature(temperature)

    fun getCommandForDerogationOnOffState(state: EPOSDevicesStates.OnOffState): Command =
        DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)

    /**
     * Builds a single command carrying both the temperature and the on/off state, whereas
     * getCommandForDerogationOnOffState carries only the state.
     */
    fun getCommandForDerogationTemperatureState(
        temperature: Float,
        state: EPOSDevicesStates.OnOffState
    ): Command =
        DeviceCommandUtils.getCommandForDerogatedTargetTemperatureState(temperature, state)

    fun applyHeatingMode(
        mode: EPOSDevicesStates.AristonZoneHeatingMode,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForHeatingMode(mode),
            label,
            force
        )

    fun applyTargetTemperature(
        temperature: Float,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForTargetTemperature(temperature),
            label,
            force
        )

    fun applyDerogationOnOffState(
        state: EPOSDevicesStates.OnOffState,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForDerogationOnOffState(state),
            label,
            force
        )

    /**
     * Sends the combined derogation command, so the temperature and the on/off state reach
     * applyWithCommand together in one call rather than two.
     */
    fun applyDerogationTemperatureState(
        temperature: Float,
        state: EPOSDevicesStates.OnOffState,
        label: String?,
        force: Boolean = false
    ): String? =
        applyWithCommand(
            getCommandForDerogationTemperatureState(temperature, state),
            label,
            force
        )

    /**
     * Always empty, so no states are inferred from commands sent to this zone.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
