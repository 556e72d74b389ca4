/*
 * A gas heater sensor that stamps the time whenever a core:GasConsumptionState state is added, as
 * the DHW sensor does. It also reads two usage flags, a people count and a measurement category.
 * The flags and the count read a value by name first and fall back to the device attribute with
 * the same name when that value is empty. The category reads attributes only.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

open class GasHeaterConsumptionSensor(jsonObject: JSONObject) :
    Sensor(jsonObject) {
    /**
     * Utility used to get the timestamp of the last consumption.
     *
     * @return lastStateConsumptionModification
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    /**
     * State
     */

    // core:GasConsumptionState
    val instantConsumption: Float
        get() = "core:GasConsumptionState".stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()


    /**
     * Attributes
     */

    // core:UsedForCooking
    val isUsedForCooking: Boolean
        get() {
            // The flag is true only for text equal to true while ignoring case, so empty or other
            // text gives false.
            var isUserForCookingValue = getValueForDeviceStateName("core:UsedForCooking")
            if (isUserForCookingValue.isEmpty()) {
                isUserForCookingValue = "core:UsedForCooking".attributeValue(this)
            }
            return isUserForCookingValue.equals("true", true)
        }

    // core:UsedForDHW
    val isUsedForDHW: Boolean
        get() {
            var isUserForDHWValue = "core:UsedForDHW".stateValue(this)
            if (isUserForDHWValue.isEmpty()) {
                isUserForDHWValue = "core:UsedForDHW".attributeValue(this)
            }
            return isUserForDHWValue.equals("true", true)
        }

    // core:PeopleCount
    val peopleCount: Int
        get() {
            var peopleCountValue = "core:PeopleCount".stateValue(this)
            if (peopleCountValue.isEmpty()) {
                peopleCountValue = "core:PeopleCount".attributeValue(this)
            }
            // If both sources are empty the count is 0; any other text must be a whole number,
            // because toInt throws otherwise.
            return if (!peopleCountValue.isNullOrEmpty()) peopleCountValue.toInt() else 0
        }

    // core:measurementcategory
    val measurementCategory: EPOSDevicesStates.GasHeaterMeasurementCategory
        get() {
            // Tries the lowercase attribute name first and then core:MeasurementCategory, both
            // with EPConstant.COMMON_STRING_OPERATION as the default.
            var measurementCategoryValue =
                "core:measurementcategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)
            if (measurementCategoryValue.isEmpty()) {
                measurementCategoryValue =
                    "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)
            }
            // Only gas/heatingSystem, ignoring case, maps to HEATING_SYSTEM; every other value,
            // including the default, gives UNKNOWN.
            return if (measurementCategoryValue.equals(
                    "gas/heatingSystem",
                    true
                )
            )
                EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM
            else EPOSDevicesStates.GasHeaterMeasurementCategory.UNKNOWN
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String get() = HISTORY_STATE

    /**
     * Every state, null included, goes to addOrUpdateState; the time stamp changes only for a
     * non-null state named core:GasConsumptionState.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && "core:GasConsumptionState" == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }
}
