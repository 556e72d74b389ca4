package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * The pause resume feature allows you to interact with the pause and the resume mode.
 */
interface PauseResumeFeature : OGPFeature {
    /**
     * Returns if the device is paused or not.
     */
    val isPaused: Boolean
        get() = isPausedFromState("core:PausedState".state(this as Device))

    /**
     * Reads "core:PausedState" as the given action would leave it, using the same conversion as
     * isPaused.
     */
    fun isPausedFromAction(action: Action): Boolean =
        isPausedFromState("core:PausedState".stateFrom(this as Device, action))

    /**
     * Single conversion point for the live and per-action paused reads; overriding it changes
     * both.
     */
    fun isPausedFromState(state: DeviceState?): Boolean = state.toBoolean()

    /**
     * Apply the pause command.
     *
     * @param actionLabel The string that you want to see in the history on the website.
     * @return The action UID.
     */
    fun applyPause(actionLabel: String?): String? =
        (this as Device).applyWithCommand(commandPause, actionLabel)

    /**
     * Apply the resume command.
     *
     * @param actionLabel The string that you want to see in the history on the website.
     * @return The action UID.
     */
    fun applyResume(actionLabel: String?): String? =
        (this as Device).applyWithCommand(commandResume, actionLabel)

    @DeviceStateFromCommand
    fun getPauseResumeFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Parameters are ignored. pause predicts PausedState true, resume predicts false, and any
        // other command adds no state.
        return commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "pause" -> arrayOf(DeviceState("core:PausedState", CommandParameter.Type.BOOLEAN, "true"))
                "resume" -> arrayOf(DeviceState("core:PausedState", CommandParameter.Type.BOOLEAN, "false"))
                else -> emptyArray()
            }
        }
    }

    /**
     * commandPause and commandResume are getters, so each read builds a new Command instead of
     * sharing one instance.
     */
    companion object {
        const val FEATURE_NAME = "pauseResume"

        /**
         * Returns the commands for the pause mode
         */
        val commandPause: Command
            get() = Command("pause")

        /**
         * Returns the commands for the resume mode
         */
        val commandResume: Command
            get() = Command("resume")

    }
}
