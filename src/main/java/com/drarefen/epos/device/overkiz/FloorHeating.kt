/*
 * A device whose only value is read from sauteripc:HeatCoolNeedsState and converted by toSafeInt,
 * with -1 passed as its default. It derives no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class FloorHeating(json: JSONObject?) : Device(json) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * State
     */

    // sauteripc:HeatCoolNeedsState
    val heatCoolNeedsState: Int
        get() = "sauteripc:HeatCoolNeedsState".stateValue(this).toSafeInt(-1)
}
