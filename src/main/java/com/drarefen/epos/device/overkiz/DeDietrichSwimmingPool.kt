package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

/**
 * Class containing methods specific for DeDietrichSwimmingPool
 */
open class DeDietrichSwimmingPool(json: JSONObject) : Device(json) {

    /**
     * Reads only the first number of the state value. Returns 0f when the state is missing or
     * cannot be parsed, so a missing reading cannot be told apart from 0 degrees.
     */
    fun getComfortRoomTemperature(): Float {
        val deviceState = "core:ComfortRoomTemperatureState".state(this)
        return getTemperatureFromState(deviceState)
    }

    fun getTemperatureState(): Float {
        val deviceState = "core:TemperatureState".state(this)
        return getTemperatureFromState(deviceState)
    }

    fun getReducedTemperature(): Float {
        val deviceState = "core:ReducedTemperatureState".state(this)
        return getTemperatureFromState(deviceState)
    }

    /**
     * Returns null when the state is missing or its value is not a JSON object. A parse failure is
     * printed and swallowed, not thrown.
     */
    fun getTimeProgram(): JSONObject? {
        val deviceState = "core:TimeProgramState".state(this)
        return deviceState?.let {
            try {
                JSONObject(it.value)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Uses the same parsing and 0f fallback as getComfortRoomTemperature, with the state looked up
     * through stateFrom for the given action.
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float {
        val deviceState = "core:ComfortRoomTemperatureState".stateFrom(this, action)
        return getTemperatureFromState(deviceState)
    }

    /**
     * Set the comfort room temperature command
     *
     * @param temperature [Float] the temperature to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    @Deprecated(
        "Use applySetComfortTemperature",
        ReplaceWith("applySetComfortTemperature(temperature, label)")
    )
    fun setComfortTemperature(
        temperature: Float,
        label: String?
    ): String? = applySetComfortTemperature(temperature, label)

    /**
     * Set the comfort room temperature command
     *
     * @param temperature [Float] the temperature to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    fun applySetComfortTemperature(
        temperature: Float,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForComfortTemperature(temperature),
        label = label,
        force = false
    )


    /**
     * Set the reduced temperature command
     *
     * @param temperature [Float] the temperature to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    @Deprecated(
        "Use applySetReducedTemperature",
        ReplaceWith("applySetReducedTemperature(temperature, label)")
    )
    fun setReducedTemperature(
        temperature: Float,
        label: String?
    ): String? = applySetReducedTemperature(temperature, label)

    /**
     * Set the reduced temperature command
     *
     * @param temperature [Float] the temperature to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    fun applySetReducedTemperature(
        temperature: Float,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForReducedTemperature(temperature),
        label = label,
        force = false
    )

    /**
     * DeDietrich temperature state values may hold several floats separated by spaces, ex. "34.5 34.5";
     * only the first one is read
     *
     * @param foundState
     * if is null return 0f if could not be converted to a Float return 0f
     * @return [Float]
     */
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        // This stays 0f whenever the state is null or any step below throws.
        var temperature = 0f
        foundState?.let {
            try {
                // For example, "34.5 34.5" splits into ["34.5", "34.5"] and gives 34.5. An empty
                // value leaves no tokens after dropLastWhile, so [0] throws and the result is 0f.
                // A leading space makes the first token empty, so toFloat throws and the result is
                // also 0f.
                temperature = it.value
                    .split(" ".toRegex())
                    .dropLastWhile { token -> token.isEmpty() }
                    .toTypedArray()[0].toFloat()
            } catch (_: Exception) {
            }
        }
        return temperature
    }

    /**
     * Generate a list of DeviceStates corresponding to commandList parameter
     *
     * @param commandList
     *
     * @return [List]<[DeviceState]>
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Only setComfortTemperature produces a predicted state here. Every other command,
        // including the reduced temperature one, contributes nothing.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setComfortTemperature" -> {
                    // If the first parameter is missing, the predicted state falls back to type
                    // FLOAT and value "0" instead of being dropped.
                    val type = parameters?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT
                    val value = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(
                        DeviceState(
                            name = "core:ComfortRoomTemperatureState",
                            type = type,
                            value = value
                        )
                    )
                }
                else -> emptyArray()
            }
        }
    }
}
