/*
 * Wraps a heating circuit device built from JSON: getters read temperatures, operating mode,
 * derogation mode, the active program name and the time program from named states, and apply
 * methods send commands that change them. Plain getters read the device's own state through state
 * or stateValue, while FromAction getters read through stateFrom with an Action. Both feed the
 * same private parsers, so a value is interpreted the same way either way. Each apply method
 * builds a Command through DeviceCommandUtils and returns applyWithCommand's String result, and
 * the deprecated set methods only forward to their apply counterparts. getStateFromCommandList
 * maps queued setter commands back to the state names the getters read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HeatingDerogationModeState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

open class DeDietrichHeatingCircuit(json: JSONObject) : Device(json) {
    /**
     * Returns the raw value string from stateValue without parsing it.
     */
    fun getActiveTimeProgramState(): String {
        return stateValue("core:ActiveTimeProgramState", this)
    }

    fun getCurrentTemperature(): Float {
        return getTemperatureFromState(state("core:TemperatureState", this))
    }

    fun getComfortRoomTemperature(): Float {
        return getTemperatureFromState(state("core:ComfortRoomTemperatureState", this))
    }

    fun getReducedTemperature(): Float {
        return getTemperatureFromState(state("core:ReducedTemperatureState", this))
    }

    fun getOperatingMode(): Int {
        return getOperatingModeFromState(state("core:OperatingModeState", this))
    }

    /**
     * Uses the same token parsing as the other temperatures, so a missing or unparsable state
     * reads as 0.
     */
    fun getSecuredPositionTemperature(): Float {
        return getTemperatureFromState(
                state(
                        "core:SecuredPositionTemperatureState",
                        this
                )
        )
    }

    /**
     * Returns 0 when stateFrom finds no state for the action; otherwise the same parsing as
     * getComfortRoomTemperature applies.
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float {
        stateFrom("core:ComfortRoomTemperatureState", this, action)?.let { foundState ->
            return getTemperatureFromState(foundState)
        }
        return 0.0f
    }

    fun getReducedTemperatureFromAction(action: Action?): Float {
        stateFrom("core:ReducedTemperatureState", this, action)?.let { foundState ->
            return getTemperatureFromState(foundState)
        }
        return 0.0f
    }

    /**
     * Int.MAX_VALUE marks a missing state here, while a found state goes through
     * DeviceState.toInt.
     */
    fun getOperatingModeFromAction(action: Action?): Int {
        stateFrom("core:OperatingModeState", this, action)?.let { foundState ->
            return getOperatingModeFromState(foundState)
        }
        return Int.MAX_VALUE
    }

    fun getHeatingDerogationMode(): HeatingDerogationModeState {
        return getHeatingDerogationModeFromState(state("ovp:HeatingDerogationModeState", this))
    }

    /**
     * Public, unlike the other parsers, so callers can decode a state they already hold. Only the
     * exact lowercase values holidays, eco, auto and comfort are recognised; anything else,
     * including a null state, becomes UNKNOWN.
     */
    fun getHeatingDerogationModeFromState(foundState: DeviceState?): HeatingDerogationModeState {
        foundState?.let {
            return when (it.value) {
                "holidays" ->
                    HeatingDerogationModeState.HOLIDAYS
                "eco" ->
                    HeatingDerogationModeState.ECO
                "auto" ->
                    HeatingDerogationModeState.AUTO
                "comfort" -> {
                    HeatingDerogationModeState.COMFORT
                }
                else -> {
                    HeatingDerogationModeState.UNKNOWN
                }
            }
        }
        return HeatingDerogationModeState.UNKNOWN
    }

    fun getHeatingDerogationModeFromAction(action: Action?): HeatingDerogationModeState {
        stateFrom("ovp:HeatingDerogationModeState", this, action)?.let {
            foundState -> getHeatingDerogationModeFromState(foundState).let { return it }
        }
        return HeatingDerogationModeState.UNKNOWN
    }

    /**
     * Set the current time program to use, among available ones. This doesn't edit the program.
     * @param prog Name of the program.
     * @param label The label of the action.
     */
    @Deprecated("Use applySetActiveTimeProgram", ReplaceWith("applySetActiveTimeProgram(prog, label)"))
    fun setActiveTimeProgram(prog: String, label: String?): String? {
        // Kept only as a forwarder; the ReplaceWith expression lets Kotlin tooling rewrite callers
        // to applySetActiveTimeProgram.
        return applySetActiveTimeProgram(prog, label)
    }

    fun applySetActiveTimeProgram(prog: String, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForActiveTimeProgram(prog), label, false)
    }

    /**
     * Set a new target comfort temperature of the heating circuit
     * @param temperature New target comfort temperature.
     * @param label The label of the action.
     */
    @Deprecated("Use applySetComfortTemperature", ReplaceWith("applySetComfortTemperature(temperature, label)"))
    fun setComfortTemperature(temperature: Float, label: String?): String? {
        return applySetComfortTemperature(temperature, label)
    }

    fun applySetComfortTemperature(temperature: Float, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForComfortTemperature(temperature), label, false)
    }

    @Deprecated("Use applySetReducedTemperature", ReplaceWith("applySetReducedTemperature(temperature, label)"))
    fun setReducedTemperature(temperature: Float, label: String?): String? {
        return applySetReducedTemperature(temperature, label)
    }

    fun applySetReducedTemperature(temperature: Float, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForReducedTemperature(temperature), label, false)
    }

    @Deprecated("Use applySetSecuredPositionTemperatureState",
        ReplaceWith("applySetSecuredPositionTemperatureState(temperature, label)"))
    fun setSecuredPositionTemperatureState(temperature: Float, label: String?): String? {
        return applySetSecuredPositionTemperatureState(temperature, label)
    }

    fun applySetSecuredPositionTemperatureState(temperature: Float, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForSecuredPositionTemperature(temperature), label, false)
    }

    @Deprecated("Use applySetDerogationMode", ReplaceWith("applySetDerogationMode(state, label)"))
    fun setDerogationMode(state: HeatingDerogationModeState, label: String?): String? {
        return applySetDerogationMode(state, label)
    }

    fun applySetDerogationMode(state: HeatingDerogationModeState, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForDHWDerogationMode(state), label, false)
    }

    @Deprecated("Use applySetTimeProgram", ReplaceWith("applySetTimeProgram(obj, label)"))
    fun setTimeProgram(obj: JSONObject, label: String?): String? {
        return applySetTimeProgram(obj, label)
    }

    /**
     * The JSONObject is sent as its serialised string, the same form getTimeProgram parses back
     * from core:TimeProgramState.
     */
    fun applySetTimeProgram(obj: JSONObject, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForTimeProgramState(obj.toString()),
            label, false)
    }

    fun getTimeProgram(): JSONObject? {
        state("core:TimeProgramState", this)?.let {
            // Malformed JSON prints the stack trace and returns null, which callers cannot tell
            // apart from a missing state.
            return try {
                JSONObject(it.value)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    /**
     * Mirrors the setters. setComfortTemperature and setReducedTemperature become the temperature
     * states with the first parameter's value, defaulting to 0 and FLOAT when there is no
     * parameter. setDerogationMode becomes the derogation state, defaulting to STRING and
     * UNKNOWN's string form. For example, setReducedTemperature with parameter 18.0 predicts
     * core:ReducedTemperatureState 18.0, which getReducedTemperatureFromAction would read as 18.0f
     * if stateFrom returns it. Other names, such as the time program or secured position commands,
     * add no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            val value = params?.getOrNull(0)?.value ?: "0"
            val type = params?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT
            when (name) {
                "setComfortTemperature" ->
                    arrayOf(DeviceState("core:ComfortRoomTemperatureState", type, value))
                "setReducedTemperature" ->
                    arrayOf(DeviceState("core:ReducedTemperatureState", type, value))
                "setDerogationMode" ->
                    arrayOf(DeviceState("ovp:HeatingDerogationModeState",
                        params?.getOrNull(0)?.type ?: CommandParameter.Type.STRING,
                        params?.getOrNull(0)?.value ?: HeatingDerogationModeState.UNKNOWN.toString()))
                else -> arrayOf()
            }
        }
    }

    /**
     * @param foundState: DeviceState (core:OperatingModeState)
     * @return Int: the operating mode of the heating circuit.
     */
    private fun getOperatingModeFromState(foundState: DeviceState?): Int {
        // Delegates conversion to the DeviceState.toInt extension, so unlike the FromAction
        // wrapper it does not itself pick a value for a null state.
        return foundState.toInt()
    }

    /**
     * Reads the first space-separated token of the state value as a temperature; 0 when absent or unparsable.
     */
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        var temperature = 0.0f
        if (foundState != null) {
            try {
                // A value of 45 followed by a space and a unit gives 45.0f. A value with no tokens
                // fails at index 0, and a non-numeric token fails in toFloat; the empty catch
                // turns both into 0.
                temperature = foundState.value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toFloat()
            } catch (e: Exception) {
            }
        }
        return temperature
    }
}
