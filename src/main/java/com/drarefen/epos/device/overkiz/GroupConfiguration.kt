package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class GroupConfiguration(json: JSONObject) : Device(json) {
    /**
     * No command of this device is mapped back to a state, so this always returns an empty list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * Add Entry to be able to control device entries
     * @param entries list of device entry to add
     * @param label optional label for the received action
     * @return action ID
     */
    fun applyAddNodeEntry(entries: List<String>, label: String?): String? {
        val commandList: MutableList<Command> = ArrayList<Command>()
        // Each device URL becomes its own addNodeEntry command, in the order given, and all are
        // applied together under one label. An empty entries list passes an empty command list.
        for (deviceUrl in entries) {
            val command = Command("addNodeEntry")
            command.addParameter(
                CommandParameter(
                    deviceUrl,
                    CommandParameter.Type.STRING
                )
            )
            commandList.add(command)
        }
        return applyWithCommand(commandList, label, false)
    }

    /**
     * Delete Entry to be able to control device entries
     * @param entries list of device entry to remove
     * @param label optional label for the received action
     * @return action ID
     */
    fun applyDeleteNodeEntry(entries: List<String>, label: String?): String? {
        val commandList: MutableList<Command> = ArrayList<Command>()
        // Mirrors applyAddNodeEntry, with one deleteNodeEntry command per device URL.
        for (deviceUrl in entries) {
            val command = Command("deleteNodeEntry")
            command.addParameter(
                CommandParameter(
                    deviceUrl,
                    CommandParameter.Type.STRING
                )
            )
            commandList.add(command)
        }
        return applyWithCommand(commandList, label, false)
    }

    /**
     * Delete All Entry
     *
     * @param label optional label for the received action
     * @return action ID
     */
    fun applyDeleteAllEntries(label: String?): String? {
        // A single command with no parameter; it needs no entries list.
        return applyWithCommand(Command("deleteAllEntries"), label)
    }
}
