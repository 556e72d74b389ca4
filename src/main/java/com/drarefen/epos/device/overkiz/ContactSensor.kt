/*
 * Models a contact sensor whose open/closed reading comes from the single state named by
 * HISTORY_STATE. Both the live reading and a reading predicted from an Action go through
 * getContactStateFromState. That method maps an exact value of 100 to CONTACT, any other value to
 * NO_CONTACT, and a missing state to UNKNOWN. getStateFromCommandList turns a command of the same
 * name into a string-typed DeviceState that carries the command's first parameter.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class ContactSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    /**
     * True only for NO_CONTACT, so an UNKNOWN reading (no state found) counts as not open.
     */
    val isOpen: Boolean
        get() = currentContactState == EPOSDevicesStates.ContactStates.NO_CONTACT
    val currentContactState: EPOSDevicesStates.ContactStates
        get() {
            val contactSensorValueState: DeviceState? = findStateWithName(HISTORY_STATE)
            return getContactStateFromState(contactSensorValueState)
        }

    /**
     * Builds the state this action would produce for historyState via stateFrom, then classifies
     * it the same way as a live state.
     */
    fun getContactStateFromAction(action: Action): EPOSDevicesStates.ContactStates {
        return getContactStateFromState(historyState.stateFrom(this, action))
    }

    fun getContactStateFromState(state: DeviceState?): EPOSDevicesStates.ContactStates {
        return if (state != null) {
            // Example: an exact value of 100 gives CONTACT, while 0 or 50 gives NO_CONTACT.
            if (DeviceStateUtils.getExactDeviceStateValue(state) == 100) EPOSDevicesStates.ContactStates.CONTACT else EPOSDevicesStates.ContactStates.NO_CONTACT
        } else {
            EPOSDevicesStates.ContactStates.UNKNOWN
        }
    }

    override val historyState: String
        get() = HISTORY_STATE

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }
        // Only commands named HISTORY_STATE yield a state, and a missing first parameter gives an
        // empty value; every other command contributes an empty array.
        return commandList.filterCommands { commandName: String, parameters: List<CommandParameter>? ->
            when (commandName) {
                HISTORY_STATE -> return@filterCommands arrayOf(
                    DeviceState(
                        HISTORY_STATE, CommandParameter.Type.STRING,
                        parameters?.getSafe(0)?.value ?: ""
                    )
                )
            }
            emptyArray()
        }
    }

    companion object {
        const val HISTORY_STATE = "core:ContactState"
    }
}
