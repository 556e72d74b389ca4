/*
 * Represents a camera device whose commands predict no state, because getStateFromCommandList
 * always returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A camera that records on demand; a recording changes no state.
 */
open class JSWCamera(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
