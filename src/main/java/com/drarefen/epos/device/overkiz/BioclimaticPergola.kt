package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * A bioclimatic pergola device.
 * @param jsonObject The dictionary representing an device.
 * @param currentSlatesOrientation The Orientation of the slates.
 */
open class BioclimaticPergola(jsonObject: JSONObject) : Device(jsonObject) {

    val currentSlatesOrientation: Int
        get() = getSlatesOrientationFromState("core:SlatsOrientationState".state(this))


    /**
     * Method to get the slats orientation for a specific action
     * @param action
     * @return Int
     */
    fun getSlatesOrientationFromAction(action: Action?): Int {
        // Returns 0 when the action is null or none of its predicted states is the slats
        // orientation. The state name is matched ignoring case.
        return action?.let {
            this.getStateFromAction(it).firstOrNull { state ->
                return@firstOrNull state.name.equals("core:SlatsOrientationState", true)
            }?.let { state ->
                getSlatesOrientationFromState(state)
            }
        } ?: 0
    }

    /**
     * Method to get the Slates Orientation value from an entity State
     * @param state
     * @return Int
     */
    fun getSlatesOrientationFromState(state: DeviceState?): Int {
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }


    fun applySetOrientation(orientation: Int, label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForOrientation(orientation), label, false)
    }

    /**
     * Only setOrientation predicts a state. Type and value come from the first parameter. An empty
     * or null list falls back to INTEGER and "0", since getOrNull never throws here.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, list ->
            when (commandName) {
                "setOrientation" -> arrayOf(
                    DeviceState(
                        "core:SlatsOrientationState",
                        list?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        list?.getOrNull(0)?.value ?: "0"
                    )
                )
                else -> emptyArray()
            }
        }
    }
}
