/*
 * Represents a bridge device that predicts no state from any command, because
 * getStateFromCommandList always returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A bridge linking lights to the box; it takes no command of its own.
 */
open class HueBridge(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
