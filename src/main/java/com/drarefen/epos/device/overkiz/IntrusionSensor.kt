/*
 * Reads a sensor's intrusion flag either from the device itself or from a given Action, and
 * rebuilds device states from a command list. The two readers, getStateFromCommandList and
 * historyState all use the single HISTORY_STATE key.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.device.Sensor
import org.json.JSONObject

/**
 * Intrusion sensor
 */
open class IntrusionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    val isIntrusionDetected: Boolean
        /**
         * Get Intrusion detected state
         *
         * @return true if an intrusion is detected
         */
        get() {
            val state = stateValue(HISTORY_STATE, this)
            return state.toBoolean()
        }

    /**
     * Get Intrusion detected state from [Action]
     *
     * @param action action to read the state from
     * @return true if the action reports an intrusion
     */
    fun getIntrusionDetectedStateFromAction(action: Action): Boolean {
        // Reads the same key as isIntrusionDetected, but through the given action rather than from
        // the device.
        val state = stateValueFrom(HISTORY_STATE, this, action)
        return state.toBoolean()
    }

    override val historyState: String
        get() = HISTORY_STATE

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Commands named after the state key each give one BOOLEAN DeviceState, and all other
        // commands give none.
        return commandList.filterCommands { name, parameters ->
            when (name) {
                HISTORY_STATE -> {
                    // If parameters is null, or getSafe(0) or its value is null, the value is
                    // "false". For example, a command with no parameters yields a state holding
                    // "false".
                    val intrusionDetectedValue =
                        parameters?.getSafe(0)?.value ?: "false"

                    arrayOf(
                        DeviceState(
                            HISTORY_STATE,
                            CommandParameter.Type.BOOLEAN,
                            intrusionDetectedValue
                        )
                    )
                }

                else -> {
                    // Returns an empty array so unrelated commands add nothing to the result.
                    arrayOf<DeviceState>()
                }
            }
        }
    }

    companion object {
        const val HISTORY_STATE: String = "core:IntrusionDetectedState"
    }
}
