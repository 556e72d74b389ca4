/*
 * Links a device's target humidity to its commands in both directions. Setting it builds a
 * setTargetHumidity command with one INTEGER parameter, and the annotated mapper turns such
 * commands back into the TargetHumidityState they imply. The other getters read changing values
 * from device states and fixed bounds from attributes, converting each with the toInt extension.
 * Every member casts this to Device, so implementers must be devices.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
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

interface HumidityControlFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "humidityControl"

        /**
         * The integer is sent as its decimal text, so 45 becomes the parameter "45" with type
         * INTEGER.
         */
        fun getCommandForSetTargetHumidity(targetHumidity: Int) : Command {
            return Command(
                "setTargetHumidity",
                CommandParameter(targetHumidity.toString(), CommandParameter.Type.INTEGER)
            )
        }
    }

    /**
     * Reads the target humidity as it would be after the given action, through stateFrom, rather
     * than the device's current state.
     */
    fun getTargetHumidityFromAction(action: Action): Int {
        return "core:TargetHumidityState".stateFrom(this as Device, action).toInt()
    }

    fun applySetTargetHumidity(targetHumidity: Int, actionLabel: String?): String? {
        val command = getCommandForSetTargetHumidity(targetHumidity)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    // Maps each setTargetHumidity command to the target humidity state it produces.
    @DeviceStateFromCommand
    fun getTargetHumidityStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameterList ->
            when (commandName) {
                "setTargetHumidity" -> {
                    // A setTargetHumidity command with no parameters still yields a state, with an
                    // empty value, instead of being dropped.
                    arrayOf(
                        DeviceState(
                            "core:TargetHumidityState",
                            CommandParameter.Type.INTEGER,
                            parameterList?.getOrNull(0)?.value ?: ""
                        )
                    )
                }

                else -> {
                    // Any other command contributes no state.
                    arrayOf()
                }
            }
        }
    }

    val targetHumidity: Int
        get() = "core:TargetHumidityState".state(this as Device).toInt()

    /**
     * The current bounds come from states and can change, while the two bounds below come from
     * attributes.
     */
    val targetHumidityCurrentLowerBound: Int
        get() = "core:TargetHumidityCurrentLowerBoundState".state(this as Device).toInt()

    val targetHumidityCurrentUpperBound: Int
        get() = "core:TargetHumidityCurrentUpperBoundState".state(this as Device).toInt()

    val targetHumidityLowerBound: Int
        get() = "core:TargetHumidityLowerBound".attribute(this as Device).toInt()

    val targetHumidityUpperBound: Int
        get() = "core:TargetHumidityUpperBound".attribute(this as Device).toInt()

    val recommendedTargetHumidity: Int
        get() = "core:RecommendedTargetHumidityState".state(this as Device).toInt()
}
