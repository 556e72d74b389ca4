/*
 * Exposes a timer's target time, remaining time, running flag, bounds and recommended target by
 * reading named states and attributes from the implementing Device, and sends setTargetTime
 * commands through applyWithCommand. The companion builds the command that applySetTargetTime
 * sends, and the state-deriving method reads that same command back into the three states it
 * changes, so the command name and the state names must stay in step across the getters, the
 * companion and that method. Every getter casts this to Device, so an implementer that is not a
 * Device throws ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface TimeControlFeature : OGPFeature {

    val currentTargetTime: Int
        get() = "core:TargetTimeState".state(this as Device).toInt()

    /**
     * The fixed lower and upper bounds are read from device attributes, while the
     * targetTimeCurrent pair below is read from states.
     */
    val targetTimeLowerBound: Int
        get() = "core:TargetTimeLowerBound".attribute(this as Device).toInt()

    val targetTimeUpperBound: Int
        get() = "core:TargetTimeUpperBound".attribute(this as Device).toInt()

    val remainingTime: Int
        get() = "core:RemainingTimeState".state(this as Device).toInt()

    val isTimerRunning: Boolean
        get() = "core:RunningTimerState".state(this as Device).toBoolean()

    val targetTimeCurrentLowerBound: Int
        get() = "core:TargetTimeCurrentLowerBoundState".state(this as Device).toInt()

    val targetTimeCurrentUpperBound: Int
        get() = "core:TargetTimeCurrentUpperBoundState".state(this as Device).toInt()

    val currentRecommendedTargetTime: Int
        get() = "core:RecommendedTargetTimeState".state(this as Device).toInt()

    /**
     * Builds the command with the companion helper, hands it and the label to the device, and
     * returns the nullable String result unchanged.
     */
    fun applySetTargetTime(targetTimeInSeconds: Int, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForTargetTime(targetTimeInSeconds), actionLabel)

    // A setTargetTime command sets the target and remaining time, and the timer runs for any non-zero value
    @DeviceStateFromCommand
    fun getTimeControlFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, commandParameterList ->
            when (commandName) {
                "setTargetTime" -> arrayOf(
                    DeviceState(
                        name = "core:TargetTimeState",
                        type = CommandParameter.Type.INTEGER,
                        value = commandParameterList?.getOrNull(0)?.value.toSafeInt(0).toString()
                    ),
                    DeviceState(
                        name = "core:RemainingTimeState",
                        type = CommandParameter.Type.INTEGER,
                        value = commandParameterList?.getOrNull(0)?.value.toSafeInt(0).toString()
                    ),
                    DeviceState(
                        name = "core:RunningTimerState",
                        type = CommandParameter.Type.BOOLEAN,
                        value = (commandParameterList?.getOrNull(0)?.value.toSafeInt(0) != 0).toString()
                    )
                )
                else -> emptyArray()
            }
        }

    companion object {
        const val FEATURE_NAME = "timeControl"

        /**
         * Example: 90 gives setTargetTime with the INTEGER parameter "90"; when that command is
         * turned into states, TargetTimeState and RemainingTimeState become "90" and
         * RunningTimerState becomes "true", while 0 gives "false". Only the first parameter is
         * read, and any others are ignored.
         */
        fun getCommandForTargetTime(targetTimeInSeconds: Int): Command =
            Command(
                "setTargetTime",
                CommandParameter(targetTimeInSeconds.toString(), CommandParameter.Type.INTEGER)
            )
    }
}
