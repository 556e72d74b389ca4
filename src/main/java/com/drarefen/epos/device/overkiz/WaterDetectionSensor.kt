package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * This device detects the presence of water.
 */
open class WaterDetectionSensor(jsonObject: JSONObject) : Sensor(jsonObject), HistoryValuesDevice {
    override val historyState = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:WaterDetectionState"

        /**
         * Gets whether water has been detected in the [DeviceState].
         *
         * @param state the [DeviceState]
         * @return `true` if water has been detected, `false` otherwise
         */
        @JvmStatic
        fun getWaterDetectedFromState(state: DeviceState?): Boolean {
            // Both the name must equal HISTORY_STATE and the value must be "detected", each
            // ignoring case; a null state gives false.
            return state?.name?.equals(HISTORY_STATE, ignoreCase = true) == true &&
                    state.value
                        .equals("detected", ignoreCase = true)
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * @return `true` if water has been detected, `false` otherwise.
     */
    fun hasDetectedWater(): Boolean {
        // A null state here is reported as no water detected.
        val state = findStateWithName(HISTORY_STATE)
        return getWaterDetectedFromState(state)
    }
}
