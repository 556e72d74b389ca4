package com.drarefen.epos.device

import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Base for sensors. It maps raw state and attribute strings to enums, resolves its root device
 * through the part of deviceUrl before "#", and routes history requests through historyState.
 */
abstract class Sensor(
    jsonObject: JSONObject
) : Device(jsonObject), HistoryValuesDevice {

    /**
     * Get the current battery state on the sensor device.
     */
    val currentBatteryState: EPOSDevicesStates.BatteryState
        get() = this
            .getBatteryStateForValue(value = this.getValueForDeviceStateName(stateName = "core:SensorDefectState"))

    /**
     * Get the power source of the sensor device.
     */
    val powerSourceType: EPOSDevicesStates.PowerSourceType
        get() = this
            .getPowerSourceTypeFromAttribute(foundAttribute = this.findAttributeWithName(name = "core:PowerSourceType"))

    /**
     * Get the state of the sensor device.
     * If the [currentBatteryState] == BatteryState.DEAD, the sensor is dead.
     * @return true if the sensor is dead and false if not
     */
    val isSensorDead: Boolean
        get() = this.currentBatteryState == EPOSDevicesStates.BatteryState.DEAD

    /**
     * Return the url of the Sensor's root device.
     *
     * If no root device is found, the url of this device is returned.
     */
    val rootDeviceURL: String
        get() {
            // Trailing empty pieces are dropped, so "abc#" splits to one piece and counts as
            // having no root part. For "abc#2", the pieces are "abc" and "2", and "abc" is the
            // root prefix.
            val splitString = deviceUrl.split(Regex("#")).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (splitString.size == 1) {
                return deviceUrl
            }

            // Iterate over a copy of the device list
            ArrayList(DeviceManager.getInstance().devices).forEach { currentDevice ->
                if (currentDevice.deviceUrl == splitString[0] || currentDevice.deviceUrl == splitString[0] + "#1") {
                    // The root is the device whose URL is the root prefix itself or the prefix with
                    // "#1", so this sensor's siblings and longer URLs that merely contain the
                    // prefix never match.
                    return currentDevice.deviceUrl
                }
            }

            return deviceUrl
        }

    /**
     * Return the place oid of the Sensor's root device.
     *
     * If no root device is found, the place oid of this device is returned.
     */
    val rootDevicePlaceOID: String
        get() {
            val splitString = deviceUrl.split(Regex("#")).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (splitString.size == 1) {
                return placeOID
            }

            // Iterate over a copy of the device list
            ArrayList(DeviceManager.getInstance().devices).forEach { currentDevice ->
                if (currentDevice.deviceUrl == splitString[0] || currentDevice.deviceUrl == splitString[0] + "#1") {
                    // This uses the same root match as rootDeviceURL.
                    return currentDevice.placeOID
                }
            }

            return placeOID
        }

    /**
     * Null or unrecognized values map to NO_DEFECT, the same as "noDefect". A sensor with no
     * core:SensorDefectState therefore never reads as dead.
     */
    fun getBatteryStateForValue(value: String?): EPOSDevicesStates.BatteryState = when (value) {
        "lowBattery" -> EPOSDevicesStates.BatteryState.LOW
        "dead" -> EPOSDevicesStates.BatteryState.DEAD
        "noDefect" -> EPOSDevicesStates.BatteryState.NO_DEFECT
        "maintenanceRequired" -> EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
        else -> EPOSDevicesStates.BatteryState.NO_DEFECT
    }

    private fun getPowerSourceTypeFromAttribute(foundAttribute: DeviceAttribute?): EPOSDevicesStates.PowerSourceType {
        // A missing attribute, a different name, or any value other than the two known ones gives
        // UNKNOWN.
        return if (foundAttribute != null && foundAttribute.name == "core:PowerSourceType") {
            when (foundAttribute.value) {
                "mainSupply" -> EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
                "battery" -> EPOSDevicesStates.PowerSourceType.BATTERY
                else -> EPOSDevicesStates.PowerSourceType.UNKNOWN
            }
        } else {
            EPOSDevicesStates.PowerSourceType.UNKNOWN
        }
    }

    /**
     * Sensors derive no states from commands here; subclasses that need them override this.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    override fun requestStatesHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStatesHistoryValues(deviceUrl, from, to)
    }

    /**
     * GetHistoryValues request for the given device state.
     *
     * @param from the search start timestamp
     * @param to the search end timestamp
     * @param stateName the name of the device state
     */
    fun requestHistoryValues(from: Long, to: Long, stateName: String) {
        // The explicit stateName overrides historyState for this request only.
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(this.deviceUrl, from, to, stateName)
    }

    /**
     * General getHistoryValues request.
     *
     * Depending on the current device [historyState], we start a new GetHistoryValues request to a specific device state.
     *
     * @param from the search start timestamp
     * @param to the search end timestamp
     */
    override fun requestHistoryValues(from: Long, to: Long) {
        // The general, daily, monthly and stacked requests all target the state named by
        // historyState.
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(this.deviceUrl, from, to, this.historyState)
    }

    /**
     * General getDailyHistoryValues request.
     *
     * Depending on the current device [historyState], we start a new GetDailyHistoryValues request to a specific device state.
     *
     * @param from the search start timestamp
     * @param to the search end timestamp
     */
    override fun requestDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyHistoryValues(this.deviceUrl, from, to, this.historyState)
    }

    /**
     * General getMonthlyHistoryValues request.
     *
     * Depending on the current device [historyState], we start a new GetMonthlyHistoryValues request to a specific device state.
     *
     * @param from the search start timestamp
     * @param to the search end timestamp
     */
    override fun requestMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyHistoryValues(this.deviceUrl, from, to, this.historyState)
    }

    override fun requestStackedHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStackedHistoryValues(this.deviceUrl, from, to, this.historyState)
    }

    override fun requestStackedDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues(this.deviceUrl, from, to, this.historyState)
    }

    override fun requestStackedMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyStackedHistoryValues(this.deviceUrl, from, to, this.historyState)
    }

    /**
     * Each concrete sensor names the state that the general, daily, monthly and stacked history
     * requests query.
     */
    abstract val historyState: String

}
