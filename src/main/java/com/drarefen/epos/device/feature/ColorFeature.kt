package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * [ColorFeature] for devices that have support to the _color_ feature.
 */
interface ColorFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "color"

        /**
         * @suppress
         */
        fun getCommandForColor(rgb: IntArray) = getCommandForColor(red = rgb[0], green = rgb[1], blue = rgb[2])

        /**
         * @suppress
         */
        fun getCommandForColor(red: Int, green: Int, blue: Int): Command {
            return DeviceCommandUtils.getCommandForRGB(red, green, blue, 0)
        }
    }

    /**
     * Sets the RGB color value to an RGB list of int (ranging from 0 to 255), indicating the color you want to set.
     *
     * @param rgb the RGB list of int (ranging from 0 to 255), indicating the color you want to set.
     * @param actionLabel An optional action label (see [Action.label]). If [actionLabel] is `null`, it will be generated automatically from the command.
     *
     * @return The [Action.id] associated with the updated state.
     */
    fun applySetRgb(rgb: IntArray, actionLabel: String? = null): String? {
        // rgb must hold at least three entries. Indices 0 to 2 are read, a shorter array throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        val command = getCommandForColor(rgb)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Converts `setRGB` commands into _core:RGBColorState_ states.
     *
     * @param commandList The list of [Command] to convert.
     * @return The updated array of [DeviceState] is returned for the associated label.
     */
    @DeviceStateFromCommand
    fun getColorFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { label, params ->
            if (label == "setRGB" && params != null && params.size >= 3) {
                // Only setRGB commands with at least three parameters produce a state. The stored
                // value is the {"r","g","b"} object that getColorFromState reads back. For
                // example, parameters "255", "128", "0" become {"r":255,"g":128,"b":0}.
                arrayOf(
                    DeviceState(
                        name = "core:RGBColorState",
                        type = CommandParameter.Type.INTEGER,
                        value = JSONObject().apply {
                            // String.toInt throws NumberFormatException if a parameter value is
                            // not an integer string.
                            put("r", params[0].value.toInt())
                            put("g", params[1].value.toInt())
                            put("b", params[2].value.toInt())
                        }.toString(),
                    ),
                )
            } else {
                // Other commands, and setRGB with fewer than three parameters, contribute no
                // state.
                emptyArray()
            }
        }

    /**
     * `core:RGBColorState`state associated to an action.
     *
     * @param action The associated [Action].
     *
     * @return The RGB list of int (ranging from 0 to 255).
     */
    fun getColorFromAction(action: Action) = getColorFromState("core:RGBColorState".stateFrom(this as Device, action))

    /**
     * Transform a [DeviceState] into a RGB list of int (ranging from 0 to 255).
     *
     * @param state The [DeviceState] to transform.
     *
     * @return The RGB list of int (ranging from 0 to 255), or `[0, 0, 0]` if [state] is `null`.
     */
    fun getColorFromState(state: DeviceState?): IntArray {
        return if (state != null) {
            // optInt returns 0 for a missing or non-numeric key, so a partial object fills the
            // gaps with 0. For example, {"r":10} gives [10, 0, 0].
            val jsonObject: JSONObject = state.value.toSafeJSONObject()
            intArrayOf(
                jsonObject.optInt("r"),
                jsonObject.optInt("g"),
                jsonObject.optInt("b"),
            )
        } else {
            // A missing state yields black, which cannot be told apart from a device that really
            // reports black.
            intArrayOf(0, 0, 0)
        }
    }

    /**
     * _core:RGBColorState_ state.
     *
     * @return The RGB list of int (ranging from 0 to 255).
     */
    fun getCurrentColor(): IntArray {
        return getColorFromState("core:RGBColorState".state(this as Device))
    }
}
