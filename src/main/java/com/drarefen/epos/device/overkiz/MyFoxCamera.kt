/*
 * Represents a camera as a Device whose commands produce no derived states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * an MyFoxCamera instance of @see{ [Device] } class
 *
 */
class MyFoxCamera(json: JSONObject?) : Device(json) {
    /**
     * Any command list maps to an empty state list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

}
