/*
 * Models a dimmable exterior heater built from device JSON, with its level kept in the
 * core:LevelState state. The level is read from the device's current states or from a pending
 * action, and written by sending a level command. getStateFromCommandList works the other way,
 * turning setLevel, on and off commands into the LevelState they imply: setLevel keeps its first
 * parameter, off gives 0 and on gives 100.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

open class DimmerExteriorHeating(json: JSONObject) : Device(json) {

    /**
     * Read on every access, so it follows the device's latest LevelState.
     */
    val currentLevel: Int
        get() = getLevelFromState(state("core:LevelState", this))

    /**
     * Falls back to -1 when no core:LevelState can be taken for the action, so callers can tell
     * "no level" apart from a real 0.
     */
    fun getLevelFromAction(action: Action?) =
        stateFrom("core:LevelState", this, action)?.let {
            getLevelFromState(it)
        } ?: -1

    // region setters

    fun applySetLevel(level: Int, label: String?) =
        applyWithCommand(DeviceCommandUtils.getCommandForLevel(level), label, false)

    // endregion

    // region tools

    override fun getStateFromCommandList(commandList: List<Command>) =
        commandList.filterCommands { commandName, params ->
            when (commandName) {
                "setLevel" -> arrayOf(
                    DeviceState("core:LevelState", CommandParameter.Type.INTEGER, params?.getOrNull(0)?.value ?: "0")
                )
                "off" -> arrayOf(
                    DeviceState("core:LevelState", CommandParameter.Type.INTEGER, "0")
                )
                "on" -> arrayOf(
                    DeviceState("core:LevelState", CommandParameter.Type.INTEGER, "100")
                )
                else -> emptyArray()
            }
        }

    // endregion

    companion object {

        /**
         * Shared by currentLevel and getLevelFromAction, so both read a level the same way.
         */
        @JvmStatic
        fun getLevelFromState(state: DeviceState?) = state.toInt()
    }
}
