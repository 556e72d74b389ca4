package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Allows a [Device] to be rolled up / rolled out to a position value.
 */
interface RollUpRollOutPositionFeature : OGPFeature {

    /**
     * Feature key "rollUpRollOutPosition". It is internal, so it is not visible outside the
     * module.
     */
    companion object {
        internal const val FEATURE_NAME = "rollUpRollOutPosition"

        /**
         * Returns the Command "setRollingOut".
         *
         * @param position position value to set.
         */
        fun getCommandForSetRollingOut(position: Int) =
            Command("setRollingOut", CommandParameter(position.toString(), CommandParameter.Type.INTEGER))
    }

    /**
     * Returns the current rolling out position of the device.
     */
    val currentRollingOutState: Int get() = "core:RollingOutState".state(this as Device).toInt()

    /**
     * Returns the rolling out position set by the given [Action].
     */
    fun getRollingOutPositionFromAction(action: Action): Int =
        "core:RollingOutState".stateFrom(this as Device, action).toInt()

    /**
     * Applies the given rolling out position.
     *
     * @param rollingOut position value to set.
     * @param actionLabel label of the ongoing action.
     */
    fun applySetRollingOut(rollingOut: Int, actionLabel: String): String? =
        (this as Device).applyWithCommand(getCommandForSetRollingOut(rollingOut), actionLabel, false)


    /**
     * Predicts states from pending commands. Each "setRollingOut" yields one INTEGER
     * "core:RollingOutState", the same state currentRollingOutState reads. Any other command
     * yields nothing, so an empty list gives an empty result.
     */
    @DeviceStateFromCommand
    fun getRollingOutStateFromCommandList(commandList: MutableList<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, valueList ->
            when (commandName) {
                "setRollingOut" -> {
                    // Only the first parameter is read. If it or its value is missing, Kotlin's
                    // nullable toString produces the text "null", and that text becomes the state
                    // value.
                    val valueString: String =
                        valueList?.getOrNull(0)?.value.toString()
                    val rolloutState =
                        DeviceState(
                            name = "core:RollingOutState",
                            type = CommandParameter.Type.INTEGER,
                            value = valueString
                        )
                    arrayOf(rolloutState)
                }
                else -> emptyArray()
            }
        }

}
