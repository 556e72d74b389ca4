/*
 * Controls a multi-zone thermostat by sending one target temperature for all zones. It predicts no
 * device states from commands, since getStateFromCommandList always returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class ThermostatZonesController constructor(json: JSONObject) : Device(json) {

    fun getCommandForTargetAllZones(temperature: Float): Command {
        val command = Command("setTargetAllZones")
        // The Float is sent as its text form with FLOAT type, so 21.5f becomes "21.5".
        val parameter = CommandParameter(temperature.toString(), CommandParameter.Type.FLOAT)
        command.addParameter(parameter)
        return command
    }

    fun setTargetAllZones(temperature: Float, label: String?): String? {
        // The command is wrapped in an Action for this device's URL before apply is called.
        val action = Action(deviceUrl)
        action.addCommand(getCommandForTargetAllZones(temperature))

        return apply(action, label, false, false)
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
