/*
 * Models a heating thermostat as a Device built from JSON: it reads the device's named states,
 * turns their text into floats, dates and enum constants with fixed fallbacks, and builds the
 * setDerogation, setThermostatSettings and exit commands that the apply methods send through
 * applyWithCommand. The companion builders need no instance, so the command can be built before
 * any device is at hand, and the apply methods wrap them. Each reader has a twin ending in
 * FromAction that reads the same state from a given Action. getStateFromCommandList turns the same
 * commands back into states, so it must stay in step with the builders' parameter order and types.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.ActivationState
import com.drarefen.epos.device.EPOSDevicesStates.DerogatedType
import com.drarefen.epos.device.EPOSDevicesStates.EnabledState
import com.drarefen.epos.device.EPOSDevicesStates.ThermostatHeatingMode
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

import java.util.Calendar
import java.util.Date

import kotlin.reflect.full.companionObjectInstance

import org.json.JSONException
import org.json.JSONObject

/**
 * The JSON is handed to Device unchanged; every reader below looks up states on this instance or
 * on an Action passed in.
 */
open class ThermostatHeatingTemperatureInterface(json: JSONObject) : Device(json) {

    /**
     * value is the text used in the settings JSON: NONE goes out as that text, and the numbered
     * programs go out as integers.
     */
    enum class ActiveTimeProgramState(val value: String) {
        NONE("none"),
        STATE_1("1"),
        STATE_2("2")
    }

    /**
     * Every field defaults to null, and getCommandForThermostatSettings leaves null fields out of
     * the JSON, so a Settings with only lockKey set sends only that key.
     */
    data class Settings(
        val minSetpoint: Float? = null,
        val maxSetpoint: Float? = null,
        val temperatureOffset: Float? = null,
        val hysteresis: Float? = null,
        val openWindow: Boolean? = null,
        val lockKey: Boolean? = null,
        val summerProtection: Boolean? = null,
        val permanentDisplay: Boolean? = null,
        val heatingAnticipation: Boolean? = null,
        val activeTimeProgram: ActiveTimeProgramState? = null
    )

    companion object {
        /**
         * The first parameter depends on the mode: MANUAL sends the temperature as FLOAT text
         * (19.5f gives "19.5"), and any other mode sends its toString() as STRING and ignores
         * targetTemperature. The second parameter is always the derogation type's command string.
         */
        fun getCommandForSetDerogation(
            heatingMode: ThermostatHeatingMode,
            derogatedType: DerogatedType,
            targetTemperature: Float
        ): Command {
            val command = Command("setDerogation")
            command.addParameter(
                if (heatingMode == ThermostatHeatingMode.MANUAL) {
                    CommandParameter(targetTemperature.toString(), CommandParameter.Type.FLOAT)
                } else {
                    CommandParameter(heatingMode.toString(), CommandParameter.Type.STRING)
                }
            )
            command.addParameter(CommandParameter(derogatedType.toCommandString(), CommandParameter.Type.STRING))
            return command
        }

        /**
         * The first parameter follows the same rule as the overload above. For DerogatedType.DATE
         * the second parameter is the duration, e.g. 3600 becomes "3600" as INTEGER, in place of
         * the type string, and getStateFromCommandList then reads a numeric second parameter as
         * the end time.
         */
        fun getCommandForSetDerogation(
            heatingMode: ThermostatHeatingMode,
            derogatedType: DerogatedType,
            targetTemperature: Float,
            timeInSeconds: Int
        ): Command {
            val command = Command("setDerogation")
            command.addParameter(
                if (heatingMode == ThermostatHeatingMode.MANUAL) {
                    CommandParameter(targetTemperature.toString(), CommandParameter.Type.FLOAT)
                } else {
                    CommandParameter(heatingMode.toString(), CommandParameter.Type.STRING)
                }
            )
            command.addParameter(
                if (derogatedType == DerogatedType.DATE) {
                    CommandParameter(timeInSeconds.toString(), CommandParameter.Type.INTEGER)
                } else {
                    CommandParameter(derogatedType.toCommandString(), CommandParameter.Type.STRING)
                }
            )
            return command
        }

        /**
         * The result is one BLOB parameter holding the JSON text of the non-null settings, so
         * Settings(minSetpoint = 16f, lockKey = true) produces an object with just the keys
         * minSetpoint and lockKey. A JSONException from put propagates to the caller.
         */
        @Throws(JSONException::class)
        fun getCommandForThermostatSettings(settings: Settings): Command {
            val command = Command("setThermostatSettings")
            val jsonObject = JSONObject()
            settings.minSetpoint?.let { jsonObject.put("minSetpoint", it) }
            settings.maxSetpoint?.let { jsonObject.put("maxSetpoint", it) }
            settings.temperatureOffset?.let { jsonObject.put("temperatureOffset", it) }
            settings.hysteresis?.let { jsonObject.put("hysteresis", it) }
            settings.openWindow?.let { jsonObject.put("openWindow", it) }
            settings.lockKey?.let { jsonObject.put("lockKey", it) }
            settings.summerProtection?.let { jsonObject.put("summerProtection", it) }
            settings.permanentDisplay?.let { jsonObject.put("permanentDisplay", it) }
            settings.heatingAnticipation?.let { jsonObject.put("heatingAnticipation", it) }
            settings.activeTimeProgram?.let {
                // "none" is sent as text, program numbers as integers
                when (it) {
                    ActiveTimeProgramState.NONE -> jsonObject.put("activeTimeProgram", it.value)
                    // The numbered states are parsed back to Int, so STATE_1 is written as the
                    // number 1 rather than the string "1".
                    ActiveTimeProgramState.STATE_1,
                    ActiveTimeProgramState.STATE_2 -> jsonObject.put("activeTimeProgram", it.value.toIntOrNull())
                }
            }
            command.addParameter(CommandParameter(jsonObject.toString(), CommandParameter.Type.BLOB))
            return command
        }
    }

    // Resolves an enum constant from a state value, through the enum's companion getter when there is one,
    // otherwise by matching the constant's toString(); falls back to the given default.
    private inline fun <reified T : Enum<T>> String.convert(default: T): T {
        // A companion getter wins when present, and its result is kept only if it is a T. The
        // toString fallback passes ignoreCase = false, so "Comfort" does not match a constant
        // whose text is "comfort".
        val getter = T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(this) as? T
            ?: T::class.java.enumConstants?.firstOrNull { it.toString().equals(this, false) }
            ?: default
    }

    /**
     * stateValue yields text, and String.toFloat throws NumberFormatException if that text is not
     * a number; the three setpoint readers below work the same way.
     */
    fun getCurrentTargetRoomTemperature(): Float {
        return "core:TargetRoomTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    }

    fun getCurrentMinSetPoint(): Float {
        return "core:MinSetpointState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    }

    fun getCurrentMaxSetPoint(): Float {
        return "core:MaxSetpointState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    }

    fun getCurrentTargetTemperatureHystersis(): Float {
        return "core:TargetTemperatureHysteresisState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    }

    /**
     * Missing or unmatched text gives ActivationState.UNKNOWN instead of throwing; the
     * EnabledState readers below fall back the same way.
     */
    fun getCurrentOpenWindowDetectionActivation(): ActivationState {
        return "core:OpenWindowDetectionActivationState".stateValue(this)
            .convert(ActivationState.UNKNOWN)
    }

    fun getCurrentLockKeyActivation(): EnabledState {
        return "io:LockKeyActivationState".stateValue(this)
            .convert(EnabledState.UNKNOWN)
    }

    fun getCurrentPermanentDisplay(): EnabledState {
        return "core:PermanentDisplayState".stateValue(this)
            .convert(EnabledState.UNKNOWN)
    }

    /**
     * Despite its name, this reads the heating-anticipation state.
     */
    fun getCurrentHeatingActivation(): EnabledState {
        return "core:HeatingAnticipationState".stateValue(this)
            .convert(EnabledState.UNKNOWN)
    }

    /**
     * The level is parsed as a float and then truncated toward zero, so "87.9" gives 87.
     */
    fun getCurrentBatteryLevel(): Int {
        return "core:BatteryLevelState".stateValue(this, EPConstant.FLOAT).toFloat().toInt()
    }

    fun getCurrentHeatingModeState(): ThermostatHeatingMode {
        return "io:CurrentHeatingModeState".stateValue(this)
            .convert(ThermostatHeatingMode.UNKNOWN)
    }

    /**
     * Returns null when fromString finds no match, whereas getDerogationTypeStateFromAction falls
     * back to UNKNOWN.
     */
    fun getCurrentDerogationType(): DerogatedType? {
        return DerogatedType.fromString("io:DerogationTypeState".stateValue(this))
    }

    fun getCurrentDerogationHeatingMode(): ThermostatHeatingMode? {
        return ThermostatHeatingMode.fromString("io:DerogationHeatingModeState".stateValue(this))
    }

    /**
     * A missing state gives the EPConstant.TEMPERATURE default; otherwise the number comes from
     * the first word of the state's value.
     */
    fun getDerogatedTargetTemperatureState(): Float {
        return "core:DerogatedTargetTemperatureState".state(this)?.let { state ->
            getTargetTemperatureForState(state)
        } ?: EPConstant.TEMPERATURE.value.toFloat()
    }

    /**
     * A non-empty value is read as epoch milliseconds; empty or non-numeric text gives null.
     */
    fun getDerogationEndDateTimeState(): Date? {
        return "core:DerogationEndDateTimeState".stateValue(this).let { value ->
            if (value.isNotEmpty()) {
                value.toLongOrNull()?.let {
                    Date(it)
                }
            } else {
                null
            }
        }
    }

    /**
     * The return inside run leaves isDerogation at once, so whenever an end date exists the answer
     * is only whether now is before it: an end one hour ahead gives true, and a past end gives
     * false even for FURTHER_NOTICE. The derogation type is checked only when no end date parses.
     */
    fun isDerogation(): Boolean {
        return getDerogationEndDateTimeState()?.run {
            return Calendar.getInstance().timeInMillis < time
        } ?: (getCurrentDerogationType() == DerogatedType.FURTHER_NOTICE)
    }

    /**
     * Compares against the exact text "active", the same value getStateFromCommandList writes for
     * setDerogation and the opposite of the "inactive" it writes for exitDerogation.
     */
    fun isDerogationActivationStateActive(action: Action?): Boolean {
        return "core:DerogationActivationState".stateValueFrom(this, action) == "active"
    }

    fun getDerogateTargetTemperatureStateFromAction(action: Action?): Float {
        return "core:DerogatedTargetTemperatureState".stateFrom(this, action)?.let { state ->
            getTargetTemperatureForState(state)
        } ?: EPConstant.TEMPERATURE.value.toFloat()
    }

    fun getDerogationTypeStateFromAction(action: Action?): DerogatedType {
        return "io:DerogationTypeState".stateValueFrom(this, action)
            .convert(DerogatedType.UNKNOWN)
    }

    /**
     * The state is taken as a number of seconds added to derogationStartDateTime in milliseconds:
     * a start of 0 and a state of 3600 give a Date at 3,600,000 ms. Any exception, including a
     * failed conversion, is printed and turned into null.
     */
    fun getDerogationEndDateTimeStateFromAction(action: Action?, derogationStartDateTime: Long): Date? {
        val state = "core:DerogationEndDateTimeState".stateFrom(this, action)
        return try {
            val secondsDelay = state.toInt()
            Calendar.getInstance().apply {
                timeInMillis = derogationStartDateTime
                add(Calendar.SECOND, secondsDelay)
            }.time
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getDerogationHeatingModeStateFromAction(action: Action?): ThermostatHeatingMode {
        return "io:DerogationHeatingModeState".stateValueFrom(this, action)
            .convert(ThermostatHeatingMode.UNKNOWN)
    }

    /**
     * OperatingModeState is preferred, and DerogationHeatingModeState is used only when the first
     * is absent from the action. A null action, neither state present, a null value or unmatched
     * text all give UNKNOWN.
     */
    fun getHeatingModeStateFromAction(action: Action?): ThermostatHeatingMode {
        action?.let {
            ("core:OperatingModeState".stateFrom(this, it)
                ?: "io:DerogationHeatingModeState".stateFrom(this, it))?.value?.let { value ->
                return ThermostatHeatingMode.fromString(value) ?: ThermostatHeatingMode.UNKNOWN
            }
        }
        return ThermostatHeatingMode.UNKNOWN
    }

    /**
     * The predicted result of this command is DerogationActivationState "inactive" (see
     * getStateFromCommandList).
     */
    fun applyExitDerogation(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForExitDerogation(), label, false)
    }

    /**
     * Any JSONException thrown while building the settings blob passes straight through to the
     * caller.
     */
    @Throws(JSONException::class)
    fun applySetThermostatSettings(settings: Settings, actionLabel: String?): String? {
        return applyWithCommand(getCommandForThermostatSettings(settings), actionLabel)
    }

    fun applySetDerogation(
        heatingMode: ThermostatHeatingMode,
        derogatedType: DerogatedType,
        targetTemperature: Float,
        label: String?
    ): String? {
        return applyWithCommand(
            getCommandForSetDerogation(
                heatingMode,
                derogatedType,
                targetTemperature
            ), label
        )
    }

    /**
     * This overload takes timeInSeconds before targetTemperature, while the builder takes them the
     * other way round, so the call below reorders them; keep the two in step when editing either.
     */
    fun applySetDerogation(
        heatingMode: ThermostatHeatingMode,
        derogatedType: DerogatedType,
        timeInSeconds: Int,
        targetTemperature: Float,
        label: String?
    ): String? {
        return applyWithCommand(
            getCommandForSetDerogation(
                heatingMode, derogatedType, targetTemperature, timeInSeconds
            ), label
        )
    }

    /**
     * UNKNOWN skips the lookup. For other modes the mapped state's first word is parsed, and the
     * TEMPERATURE default is used if the state is missing.
     */
    fun getTargetTemperatureForMode(mode: ThermostatHeatingMode): Float {
        if (mode != ThermostatHeatingMode.UNKNOWN) {
            return getTargetTemperatureStateNameForMode(mode).state(this)?.let {
                getTargetTemperatureForState(it)
            } ?: EPConstant.TEMPERATURE.value.toFloat()
        }
        return EPConstant.TEMPERATURE.value.toFloat()
    }

    /**
     * Same rules as getTargetTemperatureForMode, but the state is read from the given action.
     */
    fun getTargetTemperatureFromAction(mode: ThermostatHeatingMode, action: Action?): Float {
        if (mode != ThermostatHeatingMode.UNKNOWN) {
            return getTargetTemperatureStateNameForMode(mode).stateFrom(this, action)?.let {
                getTargetTemperatureForState(it)
            } ?: EPConstant.TEMPERATURE.value.toFloat()
        }
        return EPConstant.TEMPERATURE.value.toFloat()
    }

    /**
     * Uses the first associated device that is a TemperatureSensor; with none, the TEMPERATURE
     * default is returned.
     */
    fun getCurrentTemperature(): Float {
        return getAssociatedDevice().firstOrNull { device -> device is TemperatureSensor }?.let { temperatureSensor ->
            (temperatureSensor as TemperatureSensor).getCurrentTemperatureCelsius()
        } ?: EPConstant.TEMPERATURE.value.toFloat()
    }

    /**
     * Only the text before the first space is parsed: "21.5 x" gives 21.5. A null state, a null
     * value or a first word that is not a number gives the TEMPERATURE default.
     */
    private fun getTargetTemperatureForState(state: DeviceState?): Float {
        state?.value?.run {
            return split(" ").getOrNull(0)?.toFloatOrNull()
                ?: EPConstant.TEMPERATURE.value.toFloat()
        }
        return EPConstant.TEMPERATURE.value.toFloat()
    }

    /**
     * Maps each heating mode to the state that holds its target temperature; SUDDEN_DROP and
     * UNKNOWN have no such state.
     */
    private fun getTargetTemperatureStateNameForMode(mode: ThermostatHeatingMode): String {
        return when (mode) {
            ThermostatHeatingMode.AWAY -> "io:AwayModeTargetTemperatureState"
            ThermostatHeatingMode.COMFORT -> "core:ComfortRoomTemperatureState"
            ThermostatHeatingMode.ECO -> "core:EcoTargetTemperatureState"
            ThermostatHeatingMode.FROST_PROTECTION -> "core:FrostProtectionRoomTemperatureState"
            ThermostatHeatingMode.GEOFENCING -> "io:GeofencingModeTargetTemperatureState"
            ThermostatHeatingMode.MANUAL -> "io:ManualModeTargetTemperatureState"
            ThermostatHeatingMode.SUDDEN_DROP -> ""
            ThermostatHeatingMode.UNKNOWN -> ""
        }
    }

    // Builds the states the device is expected to reach once the given commands are applied
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each known command name maps to the states it should produce; any other name yields an
        // empty array and adds nothing.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setHVACMode" -> {
                    // Copies the first parameter's text, or an empty string when it is missing.
                    arrayOf(
                        DeviceState(
                            name = "knx:HVACModeState",
                            type = CommandParameter.Type.STRING,
                            value = parameters?.getOrNull(0)?.value.orEmpty()
                        )
                    )
                }
                "setDerogation" -> {
                    val states = mutableListOf<DeviceState>()
                    // The parameters are read in the layout the getCommandForSetDerogation
                    // overloads write: mode or temperature first, then the type or the duration.
                    val secondParam = parameters?.getOrNull(1)
                    val firstParam = parameters?.getOrNull(0)
                    val firstParamValue = firstParam?.value
                    // A numeric first parameter marks a manual derogation. For "19.5" this records
                    // the mode MANUAL and stores "19.5" as both the derogated target and the
                    // manual-mode target temperature.
                    if (firstParam != null && firstParamValue?.toFloatOrNull() != null) {
                        states.add(
                            DeviceState(
                                "io:DerogationHeatingModeState",
                                CommandParameter.Type.STRING,
                                ThermostatHeatingMode.MANUAL.toString()
                            )
                        )
                        states.add(
                            DeviceState(
                                "core:DerogatedTargetTemperatureState",
                                CommandParameter.Type.INTEGER,
                                firstParamValue
                            )
                        )
                        states.add(
                            DeviceState(
                                getTargetTemperatureStateNameForMode(ThermostatHeatingMode.MANUAL),
                                CommandParameter.Type.INTEGER,
                                firstParamValue
                            )
                        )
                    } else {
                        // A non-numeric first parameter is a mode name and is copied with its own
                        // type (STRING if it has none); a missing parameter gives an empty value.
                        states.add(
                            DeviceState(
                                "io:DerogationHeatingModeState",
                                firstParam?.type ?: CommandParameter.Type.STRING,
                                firstParam?.value.orEmpty()
                            )
                        )
                    }
                    // A numeric second parameter, as sent for DATE derogations, becomes the end
                    // time, rewritten through Float.toString: "3600" is stored as "3600.0".
                    secondParam?.value?.toFloatOrNull()?.let { secondParamFloatValue ->
                        states.add(
                            DeviceState(
                                "core:DerogationEndDateTimeState",
                                secondParam?.type ?: CommandParameter.Type.FLOAT,
                                secondParamFloatValue.toString()
                            )
                        )
                    }
                    // Whatever the second parameter holds, type name or duration, it is also
                    // recorded as the derogation type with its own type and value.
                    if (secondParam != null) {
                        states.add(
                            DeviceState(
                                "io:DerogationTypeState",
                                secondParam.type,
                                secondParam.value
                            )
                        )
                    }
                    // Every setDerogation, with or without parameters, also marks the derogation
                    // as active.
                    states.add(
                        DeviceState(
                            "core:DerogationActivationState",
                            CommandParameter.Type.STRING,
                            "active"
                        )
                    )
                    states.toTypedArray()
                }
                "exitDerogation" -> {
                    // exitDerogation predicts only the activation state; the derogation mode, type
                    // and end-time states are left unchanged.
                    arrayOf(
                        DeviceState(
                            "core:DerogationActivationState",
                            CommandParameter.Type.STRING,
                            "inactive"
                        )
                    )
                }
                "setTargetTemperature" -> {
                    // Uses the first parameter's text, or the TEMPERATURE default's text when
                    // there is none.
                    arrayOf(
                        DeviceState(
                            "core:TargetRoomTemperatureState",
                            CommandParameter.Type.FLOAT,
                            (parameters?.getOrNull(0)?.value ?: EPConstant.TEMPERATURE.value).toString()
                        )
                    )
                }
                else -> emptyArray()
            }
        }
    }
}
