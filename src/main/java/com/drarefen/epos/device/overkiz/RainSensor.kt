/*
 * Reads a rain sensor's rain state from its stored states, from an action, or from a command list,
 * all keyed by the HISTORY_STATE name. Raw string values are turned into RainState by
 * RainState.fromString, and a missing or differently named state gives UNKNOWN.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.RainState
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class RainSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    /**
     * Computed again on each read from the device's stored states.
     */
    val currentRainState: RainState
        get() = getRainStateFromState(findStateWithName(historyState))

    fun getRainStateFromAction(action: Action?): RainState {
        getStateFromAction(action).forEach {
            // This match ignores case, but getRainStateFromState compares the name exactly, so
            // only an exactly matching name reaches RainState.fromString.
            if (it.name.equals(this.historyState, ignoreCase = true)) {
                return getRainStateFromState(it)
            }
        }

        return RainState.UNKNOWN
    }

    fun getRainStateFromState(state: DeviceState?): RainState {
        return if (state != null) {
            if (state.name == HISTORY_STATE) {
                RainState.fromString(state.value)
            } else {
                RainState.UNKNOWN
            }
        } else {
            RainState.UNKNOWN
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // An empty command list returns early without calling filterCommands.
        return if (commandList.isNullOrEmpty()) {
            emptyList()
        } else {
            commandList.filterCommands { commandName, values ->
                when (commandName) {
                    HISTORY_STATE -> {
                        // A command with no parameters stores "" as the state value.
                        val rainState = values?.getSafe(0)?.value ?: ""
                        arrayOf(DeviceState(HISTORY_STATE, type = CommandParameter.Type.STRING, value = rainState))
                    }
                    else -> arrayOf()
                }
            }
        }
    }

    /**
     * currentRainState and getRainStateFromAction look up states by this name.
     */
    override val historyState = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:RainState"
    }
}
