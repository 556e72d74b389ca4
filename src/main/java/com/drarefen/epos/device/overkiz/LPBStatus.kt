/*
 * Reads the status of heating circuits 1 and 2 and cooling circuit 1 as integers from named
 * states. No command predicts any state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The status component of an LPB heating installation: for each heating and cooling circuit, 0
 * when the circuit is not configured.
 */
open class LPBStatus(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    fun getHC1StatusState(): Int = statusOf("lpb:HC1StatusState")

    fun getHC2StatusState(): Int = statusOf("lpb:HC2StatusState")

    fun getCC1StatusState(): Int = statusOf("lpb:CC1StatusState")

    /**
     * A value that does not parse as an Int, such as "2.5" or an empty string, gives 0. So 0
     * covers an unreadable value as well as an unconfigured circuit.
     */
    private fun statusOf(stateName: String): Int = stateName.stateValue(this).toIntOrNull() ?: 0
}
