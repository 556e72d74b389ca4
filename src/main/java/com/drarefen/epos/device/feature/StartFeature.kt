package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Allows to start a [Device].
 */
interface StartFeature : OGPFeature {

    /**
     * commandStart has a custom getter, so each read builds a new Command. The predicted state
     * value is lowercase "started", while StopFeature writes uppercase "STOPPED" to the same
     * state. isActionStarted compares ignoring case.
     */
    companion object {
        /**
         * Feature key "start". It is internal to the module.
         */
        internal const val FEATURE_NAME = "start"

        /**
         * Returns the Command "start".
         */
        val commandStart get() = Command("start")

    }

    /**
     * Applies the command start on the Device.
     *
     * @param actionLabel label of the ongoing action.
     */
    fun applyStart(actionLabel: String) =
        (this as Device).applyWithCommand(commandStart, actionLabel)

    /**
     * Returns the "started" state for each "start" command of the given list.
     *
     * @see DeviceState
     */
    @DeviceStateFromCommand
    fun getStartFeatureStateFromCommandList(commandList: MutableList<Command>) =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "start" -> arrayOf(
                    DeviceState(
                        name = "core:StartedStoppedState",
                        type = CommandParameter.Type.STRING,
                        value = "started"
                    )
                )
                else -> emptyArray()
            }
        }

    /**
     * Returns whether the given state means started.
     */
    fun isStartedFromState(state: DeviceState?): Boolean =
        state.toBoolean()

    /**
     * Returns whether the given [Action] starts the device.
     */
    fun isStartedFromAction(action: Action): Boolean =
        isStartedFromState("core:StartedStoppedState".stateFrom(this as Device, action))

    /**
     * Returns whether the "core:StartedStoppedState" of the device is "started".
     */
    fun isActionStarted(): Boolean =
        "core:StartedStoppedState".stateValue(this as Device).equals("started", true)
}
