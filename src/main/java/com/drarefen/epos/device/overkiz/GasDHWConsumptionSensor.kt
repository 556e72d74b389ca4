/*
 * A gas sensor whose history and instant consumption both come from core:GasConsumptionState.
 * addState stores every incoming state. When a state's name matches exactly, it also records the
 * current time in lastStateConsumptionModification, which otherwise holds the construction time.
 * No states are derived from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

open class GasDHWConsumptionSensor(jsonObject: JSONObject) :
    Sensor(jsonObject) {
    /**
     * Utility used to get the timestamp of the last consumption.
     *
     * @return lastStateConsumptionModification
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String get() = HISTORY_STATE

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && "core:GasConsumptionState" == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * State
     */

    // core:GasConsumptionState
    val instantConsumption: Float
        get() = "core:GasConsumptionState".stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }
}
