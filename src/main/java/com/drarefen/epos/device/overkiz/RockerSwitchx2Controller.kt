/*
 * Represents a double rocker switch controller whose commands never yield device states, so
 * getStateFromCommandList returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class RockerSwitchx2Controller(jsonObject: JSONObject) : Device(jsonObject) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
