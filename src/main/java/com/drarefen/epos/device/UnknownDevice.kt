package com.drarefen.epos.device

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * Represents an unknown [Device] type.
 *
 * Note: It does not contain any default features.
 *
 * @constructor Creates a device from the specified JSON.
 *
 * @param [jsonObject] the JSONObject used to generate the object.
 */
class UnknownDevice(jsonObject: JSONObject): Device(jsonObject) {
    /**
     * Always returns an empty list, since no command is mapped to a state for an unknown device
     * type.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        //not implemented
        return emptyList()
    }
}
