/*
 * Models a sensor that reports cumulative electric energy and instant power, read from two named
 * states, plus a measurement category and measure type read from attributes. addState stores each
 * state and records in lastStateConsumptionModification the time an energy state update arrives,
 * so callers can tell how recent the cumulative value is. History is requested by building a
 * get-history command and sending it through applyWithCommand. No states are derived from command
 * lists.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeElectricPowerConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    /**
     * Starts at construction time and is bumped only by addState when the energy consumption state
     * is added.
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    val measurementCategory: EPOSDevicesStates.ElectricEnergyMeasurementCategory
        get() {
            // The lowercase attribute name is tried first, and the mixed-case name is read only
            // when that yields an empty string, so either spelling in the device data is accepted.
            var categoryValue = "core:measurementcategory".attributeValue<String>(this, EPConstant.COMMON_STRING_OPERATION)
            if (categoryValue.isEmpty()) {
                categoryValue = "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)
            }
            // Example: "electric/dhw" maps to DHW, and any unlisted or empty value maps to
            // UNKNOWN.
            return when (categoryValue) {
                "electric/outlet" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.OUTLET
                "electric/dhw" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.DHW
                "electric/airConditioning" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.AIR_CONDITIONING
                "electric/heatingSystem" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.HEATING_SYSTEM
                "electric/overall" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.OVERALL
                else -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.UNKNOWN
            }
        }
    /**
     * Read from the cumulative energy state, not the instant power state;
     * instantPowerConsumptionInWatt below reads the power state instead.
     */
    val instantConsumptionInWatt: Float
        get() = HISTORY_STATE.stateValue<Number>(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    val instantPowerConsumptionInWatt: Float
        get() = HISTORY_INSTANT_STATE.stateValue<Number>(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    val measureType: EPOSDevicesStates.ConsumptionMeasureType
        get() = EPOSDevicesStates.ConsumptionMeasureType.fromString(getValueForAttributeName("core:MeasuredValueType"))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String
        get() = HISTORY_STATE

    /**
     * Stores or replaces the state first, then updates the timestamp only for the energy
     * consumption state name; a null state leaves the timestamp alone.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * Returns whatever applyWithCommand returns for the built history command, sent with the given
     * label.
     */
    fun applyGetHistory(fromDate: Long, toDate: Long, groupBy: String, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForGetHistory(fromDate, toDate, groupBy), label, false)
    }

    companion object {
        const val HISTORY_STATE = "core:ElectricEnergyConsumptionState"
        const val HISTORY_INSTANT_STATE = "core:ElectricPowerConsumptionState"
    }
}
