/*
 * Sets and reads an integer tilt position. The companion builds a setTilt command with one INTEGER
 * parameter, the device sends it through applyWithCommand, and the position is read from
 * core:TiltState, either live or from an action. The state-from-command method turns a setTilt
 * back into that state, so the command path and the read path share one state name.
 */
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
import com.drarefen.epos.models.CommandParameter.Type
import com.drarefen.epos.models.DeviceState

interface TiltPositionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "tiltPosition"

        fun getCommandForTiltPosition(tilt: Int) =
            Command("setTilt", CommandParameter(tilt.toString(), Type.INTEGER))
    }

    fun applySetTilt(tilt: Int, actionLabel: String?): String? {
        val command = getCommandForTiltPosition(tilt)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    fun getCurrentTiltPosition(): Int = getTiltPositionFromState("core:TiltState".state(this as Device))

    fun getTiltPositionFromAction(action: Action): Int =
        getTiltPositionFromState("core:TiltState".stateFrom(this as Device, action))

    //------------------------------------States

    fun getTiltPositionFromState(state: DeviceState?): Int = state.toInt()

    /**
     * Only the first parameter is copied, so setTilt with "40" yields core:TiltState "40". A
     * setTilt without parameters yields an empty value, and any other command yields an empty
     * array.
     */
    @DeviceStateFromCommand
    fun getTiltPositionFeatureStateFromCommandList(commandList: MutableList<Command>?) =
            commandList.filterCommands { commandName, parameters ->
                when (commandName) {
                    "setTilt" -> arrayOf(
                        DeviceState(
                            "core:TiltState",
                            Type.INTEGER,
                            parameters?.getOrNull(0)?.value ?: ""
                        )
                    )
                    else -> emptyArray()
                }
            }
    //------------------------------------End States
}
