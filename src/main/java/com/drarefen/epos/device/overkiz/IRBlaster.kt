/*
 * Represents an infrared blaster device. getStateFromCommandList always returns an empty list, so
 * no command sent to it predicts a state change.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * An infrared blaster: it learns the codes of other remotes and sends them; its commands are built by its extension functions.
 */
open class IRBlaster(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
