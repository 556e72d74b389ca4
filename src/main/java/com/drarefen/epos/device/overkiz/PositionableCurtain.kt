/*
 * Models a positionable device that can reverse direction and move by step, with its operational
 * status read from stored states. getStateFromCommandList predicts states by putting a marker
 * state for each "my" command ahead of the open/close and position feature predictions. Step
 * parses step names given as text.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.IOpenCloseImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class PositionableCurtain(json: JSONObject) : Device(json), IOpenCloseImpl, IOpenClosePositionImpl,
    IPositionLimitImpl {
    val operationalStatusState: EPOSDevicesStates.OperationalStatusState
        get() = EPOSDevicesStates.OperationalStatusState.fromString("core:OperationalStatusState".stateValue(this))

    fun applyReverseDirection(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForReverseDirection(), label, false)
    }

    /**
     * Builds the command from the step and position through DeviceCommandUtils and returns the
     * result of applyWithCommand.
     */
    fun applySetPositionByStep(step: Step, position: Float, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetPositionByStep(step, position), label, false)
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // An empty list returns at once, skipping all three lookups.
        if (commandList.isNullOrEmpty()) return emptyList<DeviceState>()
        val states = commandList.filterCommands { commandName, _ ->
            if (commandName == "my") {
                // Each "my" command yields one DeviceState named "my", placed before the feature
                // states.
                return@filterCommands arrayOf<DeviceState>(
                    DeviceState("my")
                )
            }
            arrayOf<DeviceState>()
        }.toMutableList()
        states.addAll(getOpenCloseFeatureStateFromCommandList(commandList))
        states.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        return states
    }

    enum class Step(val value: String?) {
        LIFT_UP("lift up"),
        LIFT_DOWN("lift down"),
        TILT_UP("tilt up"),
        TILT_DOWN("tilt down"),
        Unknown("");

        companion object {
            @JvmStatic
            fun fromString(value: String?): Step {
                // Matches the text against the constant name rather than the value field, ignoring
                // case, so "tilt_down" gives TILT_DOWN. Null or no match gives Unknown.
                return values().firstOrNull { s: Step ->
                    value
                        ?.let { v: String? -> s.toString().equals(v, ignoreCase = true) } ?: false
                } ?: Unknown
            }
        }
    }
}
