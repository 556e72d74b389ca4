/*
 * Turns an occupancy sensor's core:OccupancyState into a MotionState, either from the device's
 * current value or from the states an Action carries. getMotionStateFromAction finds the matching
 * state and getMotionStateFromState classifies it. getStateFromCommandList rebuilds that same
 * state from a command whose name equals the state key.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.MotionState
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

import org.json.JSONObject

open class MotionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /** DEVICE ATTRIBUTES  */
    override val historyState: String get() {
        return HISTORY_STATE
    }

    val motionState: MotionState
        get() = MotionState.fromString(getValueForDeviceStateName(HISTORY_STATE))

    fun hasDetectedMotion(): Boolean {
        // Compares the raw text with personInside exactly, whereas getMotionStateFromState tests
        // for a numeric value of 100.
        return "personInside" == getValueForDeviceStateName(HISTORY_STATE)
    }


    fun getMotionStateFromAction(action: Action?): MotionState {
        val stateList = getStateFromAction(action)
        // The first state whose name matches historyState, ignoring case, decides the result; no
        // match returns UNKNOWN.
        for (state in stateList) {
            if (state.name.equals(historyState, ignoreCase = true)) {
                return getMotionStateFromState(state)
            }
        }
        return MotionState.UNKNOWN
    }

    // An exact value of 100 means someone is present
    fun getMotionStateFromState(state: DeviceState?): MotionState {
        return state?.let {
            // For example, 99 gives NO_PERSON, and a null state gives UNKNOWN.
            if (DeviceStateUtils.getExactDeviceStateValue(it) == 100) {
                MotionState.PERSON_IN
            } else {
                MotionState.NO_PERSON
            }
        } ?: MotionState.UNKNOWN
    }

    /** DEVICE COMMANDS  */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }
        return commandList.filterCommands { cmdName, list ->
            when (cmdName) {
                // The first parameter becomes the value, or an empty string when none is present.
                HISTORY_STATE -> arrayOf(
                    DeviceState(
                        HISTORY_STATE,
                        CommandParameter.Type.INTEGER,
                        list?.getSafe(0)?.value ?: ""
                    )
                )
                else -> emptyArray<DeviceState>()
            }
        }
    }

    /** ATTRIBUTES  */
    companion object {
        const val HISTORY_STATE = "core:OccupancyState"
    }
}
