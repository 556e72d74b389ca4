package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

/**
 * A CO2 Sensor device.
 * @param jsonObject The dictionary representing an device.
 * @param currentCO2Concentration The current CO2 Concentration of the device
 */
class CO2Sensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    val currentCO2Concentration: Float
        get() =
            "core:CO2ConcentrationState".stateValue(this, EPConstant.CO2_CONCENTRATION).toFloat()

    /**
     * This sensor accepts no commands, so no state is ever predicted from a command list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    /**
     * The concentration state is the one whose history is tracked.
     */
    override val historyState: String get() {
        return "core:CO2ConcentrationState"
    }
}
