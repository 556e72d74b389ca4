/*
 * Wraps a device that accepts discover, registerWebhook and setOperatingMode commands and exposes
 * its webhook error code and status as raw state strings. The companion builds each Command so it
 * can be created without an instance. The apply methods pass that Command to applyWithCommand and
 * return its String result. getStateFromCommandList returns an empty list, so none of these
 * commands predicts any state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.DeDietrichOperationModeState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DeDietrichSTCStack(json: JSONObject): Device(json) {
    companion object {
        fun getCommandForSetOperatingMode(mode: DeDietrichOperationModeState) = Command(
            "setOperatingMode").apply {
            // The mode is sent as its toString form in a single STRING parameter.
            addParameter(CommandParameter(mode.toString(), CommandParameter.Type.STRING))
        }

        fun getCommandDiscover() = Command("discover")

        fun getCommandRegisterWebhook() = Command("registerWebhook")
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    fun getCurrentWebhookErrorCodeState(): String {
        return stateValue("dedietrichstc:WebhookErrorCodeState", this)
    }

    fun getCurrentWebhookErrorStatusState(): String {
        return stateValue("dedietrichstc:WebhookErrorStatusState", this)
    }

    fun applyDiscover(label: String?): String? {
        return applyWithCommand(getCommandDiscover(), label)
    }

    fun applyRegisterWebhook(label: String?): String? {
        return applyWithCommand(getCommandRegisterWebhook(), label)
    }

    fun applySetOperatingMode(operationMode: DeDietrichOperationModeState, label: String?):
        String? {
        return applyWithCommand(getCommandForSetOperatingMode(operationMode), label)
    }
}
