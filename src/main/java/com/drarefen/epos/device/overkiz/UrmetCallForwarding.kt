/*
 * Models an Urmet call-forwarding device; any command list maps to an empty list of device states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class UrmetCallForwarding(jsonObject: JSONObject) : Device(jsonObject) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        emptyList()
}
