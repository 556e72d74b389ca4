/*
 * Describes a swinging shutter whose pending commands are converted into predicted
 * "core:ClosureState" values. Its open/close and position feature states come from the
 * IOpenClosePositionImpl defaults. The two annotated overrides only forward to the interface
 * through a qualified super call, which selects the interface's implementation explicitly.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SwingingShutter constructor(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl {
    @DeviceStateFromCommand
    override fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenCloseFeatureStateFromCommandList(commandList)
    }

    @DeviceStateFromCommand
    override fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenClosePositionFeatureStateFromCommandList(commandList)
    }

    /**
     * Maps each command by its name. Close aliases give 100 and open aliases give 0, while
     * setPosition or setClosure copy their first parameter, so setPosition(42) yields "42". Any
     * other name contributes an empty array. All results are typed INTEGER but carried as text.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "closed", "down", "close" -> {
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                }
                "opened", "up", "open" -> {
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                }
                "setPosition", "setClosure" -> {
                    // "-1" when the command carries no position
                    val position = parameters?.getOrNull(0)?.value ?: "-1"
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, position))
                }
                else -> arrayOf()
            }
        }
}
