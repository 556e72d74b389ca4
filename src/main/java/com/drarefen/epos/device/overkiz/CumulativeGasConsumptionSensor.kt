/*
 * Models a cumulative gas consumption sensor whose reading comes from the state named by
 * HISTORY_STATE, converted to Float through stateValue. addState stores every state and refreshes
 * lastStateConsumptionModification only when that state arrives, so callers can tell when the
 * reading last changed.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeGasConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set
    val instantConsumptionInWatt: Float
        get() = HISTORY_STATE.stateValue<Number>(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    /**
     * No states are derived from commands for this sensor, whatever the list holds.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String
        get() = HISTORY_STATE

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }
}
