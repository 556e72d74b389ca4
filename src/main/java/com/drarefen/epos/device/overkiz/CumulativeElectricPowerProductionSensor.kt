/*
 * Models a sensor for cumulative electric power production. It exposes its measure type from the
 * MeasuredValueType attribute and a history request that sends a get-history command through
 * applyWithCommand. addState stores each state and records in lastStateConsumptionModification the
 * time a state named core:ElectricEnergyConsumptionState arrives. No states are derived from
 * command lists.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeElectricPowerProductionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    val measureType: EPOSDevicesStates.ConsumptionMeasureType
        get() = EPOSDevicesStates.ConsumptionMeasureType.fromString(getValueForAttributeName("core:MeasuredValueType"))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String
        get() = HISTORY_STATE

    /**
     * The timestamp moves only for that exact state name; other states are stored without touching
     * it.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && "core:ElectricEnergyConsumptionState" == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * fromDate, toDate and groupBy go straight into the command builder, and the label is passed
     * on to applyWithCommand.
     */
    fun applyGetHistory(fromDate: Long, toDate: Long, groupBy: String, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForGetHistory(fromDate, toDate, groupBy), label, false)
    }

    companion object {
        const val HISTORY_STATE = ""
    }
}
