/*
 * Models a curtain track whose closure is kept as the core:ClosureState value, with rotation and
 * position limit behaviour mixed in through two interfaces. getStateFromCommandList predicts the
 * closure each sent command implies, applySetClosurePosition sends one, and the readers turn
 * states back into positions through the shared companion converter.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.device.implementation.IRotationLimitImpl
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class CurtainTrackUno(json: JSONObject) : Device(json), IRotationLimitImpl,
    IPositionLimitImpl {
    public override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // setClosure copies its first parameter's type and value, falling back to INTEGER and "0"
        // when parameters are null or empty; up or open maps to 0 and down or close to 100, so 0
        // means open; any other command adds no state.
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "setClosure" -> {
                    arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            parameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                            parameters?.getOrNull(0)?.value ?: "0"
                        )
                    )
                }
                "up", "open" -> {
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                }
                "down", "close" -> {
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                }
                else -> {
                    arrayOf()
                }
            }
        }
    }

    fun applySetClosurePosition(
        position: Int,
        label: String?
    ): String? {
        // DeviceCommandUtils picks the command from position, and the nullable string from
        // applyWithCommand is returned unchanged.
        return applyWithCommand(
            DeviceCommandUtils.getCommandForClosureOrOpenClose(position),
            label,
            false
        )
    }

    val targetClosureState: Int
        get() = getClosurePositionFromState("core:TargetClosureState".state(this))

    fun getClosurePositionFromAction(action: Action): Int {
        return getClosurePositionFromState("core:ClosureState".stateFrom(this, action))
    }

    companion object {
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int {
            return if (state != null) DeviceStateUtils.getSafeDeviceStateValue(
                state
            ) else -1
        }
    }
}
