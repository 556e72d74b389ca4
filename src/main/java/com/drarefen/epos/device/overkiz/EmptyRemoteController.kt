/*
 * Wraps a remote control entry built from its JSON description, which has no states to predict.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A remote control entry that no physical remote stands behind yet.
 */
open class EmptyRemoteController(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Always empty, whatever commands are pending.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
