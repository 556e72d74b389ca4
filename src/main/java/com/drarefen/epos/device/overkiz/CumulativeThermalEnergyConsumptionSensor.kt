/*
 * Models a cumulative thermal energy consumption sensor. Its reading comes from the state named by
 * HISTORY_STATE, and its measurement category comes from an attribute that may be spelled in two
 * ways. addState stores every state and refreshes lastStateConsumptionModification only when the
 * thermal energy state arrives. No states are derived from command lists.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeThermalEnergyConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    val measurementCategory: EPOSDevicesStates.ThermalEnergyMeasurementCategory
        get() {
            // The lowercase attribute name is tried first, and the mixed-case name is read only
            // when that yields an empty string.
            var categoryValue = "core:measurementcategory".attributeValue<String>(this, EPConstant.COMMON_STRING_OPERATION)
            if (categoryValue.isEmpty()) {
                categoryValue = "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)
            }
            // Example: "thermalEnergy/heatingSystem" maps to HEATING_SYSTEM, and an electric
            // category string or an empty value maps to UNKNOWN.
            return when (categoryValue) {
                "thermalEnergy/dhw" -> EPOSDevicesStates.ThermalEnergyMeasurementCategory.DHW
                "thermalEnergy/heatingSystem" -> EPOSDevicesStates.ThermalEnergyMeasurementCategory.HEATING_SYSTEM
                else -> EPOSDevicesStates.ThermalEnergyMeasurementCategory.UNKNOWN
            }
        }
    val instantConsumptionInWatt: Float
        get() = HISTORY_STATE.stateValue<Number>(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String
        get() = HISTORY_STATE

    /**
     * Stores or replaces the state before checking its name; a null state leaves the timestamp
     * unchanged.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    companion object {
        const val HISTORY_STATE = "core:ThermalEnergyConsumptionState"
    }
}
