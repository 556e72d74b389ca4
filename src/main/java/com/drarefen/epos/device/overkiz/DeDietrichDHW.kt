/*
 * Wraps a domestic hot water device built from JSON: it reads temperatures, derogation mode,
 * operating mode and time program from named device states, and sends commands that change them.
 * Plain getters read the device's own state through state. The FromAction variants read through
 * stateFrom with an Action. Both hand the state to one private parser per kind of value. Setters
 * build a Command through DeviceCommandUtils and return applyWithCommand's String result.
 * getStateFromCommandList works the other way, turning queued setter commands into the states they
 * would produce, under the same state names the getters read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.DHWDerogationModeState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

open class DeDietrichDHW(json: JSONObject): Device(json) {
    fun getCurrentTemperatureState(): Float {
        return getTemperatureFromState(state("core:TemperatureState", this))
    }

    fun getComfortRoomTemperature(): Float {
        return getTemperatureFromState(state("core:ComfortRoomTemperatureState", this))
    }

    fun getReducedTemperature(): Float {
        return getTemperatureFromState(state("core:ReducedTemperatureState", this))
    }

    fun getDhwDerogationMode(): DHWDerogationModeState {
        return getDHWDerogationModeFromState(state("ovp:DHWDerogationModeState", this))
    }

    fun getComfortRoomTemperatureFromAction(action: Action?): Float {
        // Falls back to 0 only when stateFrom yields no state; a found state that does not parse
        // also ends as 0 through getTemperatureFromState.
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

    fun getDHWDerogationModeFromAction(action: Action?): DHWDerogationModeState {
        stateFrom("ovp:DHWDerogationModeState", this, action)?.let {
                foundState -> getDHWDerogationModeFromState(foundState)?.let { return it }
        }
        return DHWDerogationModeState.UNKNOWN
    }

    private fun getDHWDerogationModeFromState(foundState: DeviceState?): DHWDerogationModeState {
        return foundState?.let {
            // Only the exact lowercase values auto and comfort are recognised; any other text, and
            // a null state, map to UNKNOWN.
            when (it.value) {
                "auto" -> DHWDerogationModeState.AUTO
                "comfort" -> DHWDerogationModeState.COMFORT
                else -> DHWDerogationModeState.UNKNOWN
            }
        } ?: DHWDerogationModeState.UNKNOWN
    }

    /**
     * Set a new target comfort temperature of the DHW
     * @param temperature New target comfort temperature.
     * @param label The label of the action.
     */
    fun applySetComfortTemperature(temperature: Float, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForComfortTemperature(temperature), label, false)
    }

    fun applySetReducedTemperature(temperature: Float, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForReducedTemperature(temperature), label, false)
    }

    fun applySetTimeProgram(obj: JSONObject, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForTimeProgramState(obj.toString()), label, false)
    }

    fun applySetDHWDerogationMode(state: DHWDerogationModeState, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForDHWDerogationMode(state), label, false)
    }

    /**
     * Each recognised setter name yields one predicted state built from the command's first
     * parameter, so a getter reading that state name sees the value being sent; for example
     * setComfortTemperature with parameter 55.0 gives core:ComfortRoomTemperatureState with value
     * 55.0. Other command names yield no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            val value = params?.getOrNull(0)?.value ?: "0"
            val type = params?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT
            when(name) {
                "setComfortTemperature" ->
                    arrayOf(DeviceState("core:ComfortRoomTemperatureState", type, value))
                "setReducedTemperature" ->
                    arrayOf(DeviceState("core:ReducedTemperatureState", type, value))
                "setDHWDerogationMode" -> {
                    // The derogation mode uses its own defaults, STRING and UNKNOWN's string form,
                    // instead of the numeric ones above.
                    arrayOf(DeviceState("ovp:DHWDerogationModeState",
                        params?.getOrNull(0)?.type ?: CommandParameter.Type.STRING,
                        params?.getOrNull(0)?.value ?: DHWDerogationModeState.UNKNOWN.toString()))
                }

                else -> arrayOf()
            }
        }
    }

    fun getTimeProgram(): JSONObject? {
        state("core:TimeProgramState", this)?.let {
            // A state whose value is not valid JSON prints the stack trace and yields null, the
            // same result as a missing state.
            return try {
                JSONObject(it.value)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    fun getOperatingMode(): Int {
        return getOperatingModeFromState(state("core:OperatingModeState", this))
    }

    /**
     * @param foundState: DeviceState (core:OperatingModeState)
     * @return Int: the operating mode, or Int.MAX_VALUE when the state is missing.
     */
    private fun getOperatingModeFromState(foundState: DeviceState?): Int {
        // Int.MAX_VALUE marks a missing state, so callers can tell it apart from a real mode
        // number.
        return foundState?.value?.toInt() ?: Int.MAX_VALUE
    }

    /**
     * Reads the first space-separated token of the state value as a temperature; 0 when absent or unparsable.
     */
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        var temperature = 0.0f
        if (foundState != null) {
            try {
                // A value such as 21.5 followed by a space and a unit gives the first token 21.5,
                // which becomes 21.5f. A value with no token fails at index 0, and a non-numeric
                // token fails in toFloat. Both exceptions are swallowed, so 0 is returned.
                temperature = foundState.value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toFloat()
            } catch (e: Exception) {
            }
        }
        return temperature
    }
}
