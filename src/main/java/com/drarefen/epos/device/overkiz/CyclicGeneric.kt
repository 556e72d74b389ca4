/*
 * Models a cycle-type device that defines no commands of its own; every command list maps to an
 * empty state list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.collections.emptyList
import org.json.JSONObject

open class CyclicGeneric(jsonObject: JSONObject) : Device(jsonObject) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList<DeviceState>()
    }
}
