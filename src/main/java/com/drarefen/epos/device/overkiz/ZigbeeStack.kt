/*
 * Sends parameterless network-management commands to a Zigbee stack device. Each method builds a
 * Command from its name alone and passes it, with the caller's label, which may be null, to
 * applyWithCommand, returning that call's result. No force flag is passed, and no state is derived
 * from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

open class ZigbeeStack(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>) = listOf<DeviceState>()

    fun openNetworkManagement(actionLabel: String?) : String? {
        val command = Command("openNetworkManagement")
        return applyWithCommand(command, actionLabel)
    }

    fun closeNetworkManagement(actionLabel: String?) : String? {
        val command = Command("closeNetworkManagement")
        return applyWithCommand(command, actionLabel)
    }

    fun openNetworkWithCommissioningManagement(actionLabel: String?) : String? {
        val command = Command("openNetworkWithCommissioningManagement")
        return applyWithCommand(command, actionLabel)
    }
}
