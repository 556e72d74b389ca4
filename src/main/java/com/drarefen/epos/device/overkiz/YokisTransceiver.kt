package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * This class represents a Yokis transceiver device.
 */
open class YokisTransceiver(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * This attribute returns the current operating version of the Yokis base station.
     *
     * @return operating version of the Yokis base station, or -1 if it is not a number
     */
    val currentOperatingVersion: Int get() = getValueForAttributeName("yokis:CurrentOperatingVersion")
        .let {
            // A non-integer attribute is logged and mapped to -1 instead of thrown, e.g. "1.2"
            // gives -1.
            try {
                Integer.parseInt(it)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                -1
            }
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        emptyList()
}
