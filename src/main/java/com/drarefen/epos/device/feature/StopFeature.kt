package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Allows to stop a [Device].
 */
interface StopFeature : OGPFeature {

    /**
     * commandForStop builds a new Command on each read. Stop writes the same
     * "core:StartedStoppedState" as StartFeature, but as uppercase "STOPPED". A command list
     * holding both "start" and "stop" yields an entry for each.
     */
    companion object {
        internal const val FEATURE_NAME = "stop"

        /**
         * Returns the Command "stop".
         */
        val commandForStop get() = Command("stop")
    }

    /**
     * Stops the Device.
     *
     * @param label label of the ongoing action.
     */
    fun applyStop(label: String) =
        (this as Device).applyWithCommand(commandForStop, label)

    /**
     * Returns the "STOPPED" state for each "stop" command of the given list.
     *
     * @see DeviceState
     */
    @DeviceStateFromCommand
    fun getStopFeatureStateFromCommandList(commandList: MutableList<Command>) =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "stop" -> arrayOf(
                    DeviceState(
                        name = "core:StartedStoppedState",
                        type = CommandParameter.Type.STRING,
                        value = "STOPPED"
                    )
                )
                else -> emptyArray()
            }
        }
}
