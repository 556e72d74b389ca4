package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * [ColorTemperatureFeature] for device that has support to the _color temperature_ feature.
 */
interface ColorTemperatureFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "colorTemperature"

        /**
         * @suppress
         */
        fun getCommandForColorTemperature(colorTemperature: Int): Command {
            return DeviceCommandUtils.getCommandForLightTemperature(colorTemperature)
        }
    }

    /**
     * Sets the color temperature for a light.
     *
     * @param colorTemperature The color temperature in Kelvin.
     * @param actionLabel An optional action label (see [Action.label]). If [actionLabel] is `null`, it will be generated automatically from the command.
     *
     * @return The [Action.id] associated with the updated state.
     */
    fun applySetColorTemperature(colorTemperature: Int, actionLabel: String? = null): String? {
        // This code does not clamp the value to getColorTemperatureLowerBound or
        // getColorTemperatureUpperBound.
        val command = getCommandForColorTemperature(colorTemperature)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Converts `setColorTemperature` commands into _core:ColorTemperatureState_ states.
     *
     * @param commandList The list of [Command] to convert.
     * @return The updated array of [DeviceState] is returned for the associated label.
     */
    @DeviceStateFromCommand
    fun getColorTemperatureFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { label, params ->
            if (label == "setColorTemperature") {
                // Every setColorTemperature command yields a state, even one without parameters,
                // whose value is then "". The first parameter's raw string is stored unparsed, so
                // "2700" stays "2700".
                arrayOf(
                    DeviceState(
                        name = "core:ColorTemperatureState",
                        type = CommandParameter.Type.INTEGER,
                        value = params?.getOrNull(0)?.value ?: "",
                    ),
                )
            } else {
                emptyArray()
            }
        }

    /**
     * `core:ColorTemperatureState` state associated to an action.
     *
     * @param action The associated [Action].
     *
     * @return The `core:ColorTemperatureState` state associated to the [action] in Kelvin.
     */
    fun getColorTemperatureFromAction(action: Action) =
        getColorTemperatureFromState("core:ColorTemperatureState".stateFrom(this as Device, action))

    /**
     * Transform a [DeviceState] into a color temperature.
     *
     * @param state The [DeviceState] to transform.
     *
     * @return The color temperature in Kelvin.
     */
    fun getColorTemperatureFromState(state: DeviceState?): Int {
        // Current and action-derived temperatures both go through this conversion, so they are
        // read the same way.
        return state.toInt()
    }

    /**
     * _core:ColorTemperatureLowerBound_ attribute.
     *
     * @return The lower bound in Kelvin.
     */
    fun getColorTemperatureLowerBound(): Int {
        // The bounds are read from attributes, not states. This code does not check that the lower
        // bound is at most the upper bound.
        return "core:ColorTemperatureLowerBound".attribute(this as Device).toInt()
    }

    /**
     * _core:ColorTemperatureUpperBound_ attribute.
     *
     * @return The upper bound in Kelvin.
     */
    fun getColorTemperatureUpperBound(): Int {
        // Like the lower bound, this is read from an attribute.
        return "core:ColorTemperatureUpperBound".attribute(this as Device).toInt()
    }

    /**
     * _core:ColorTemperatureState_ state.
     *
     * @return The color temperature in Kelvin.
     */
    fun getCurrentColorTemperature(): Int {
        return getColorTemperatureFromState("core:ColorTemperatureState".state(this as Device))
    }
}
