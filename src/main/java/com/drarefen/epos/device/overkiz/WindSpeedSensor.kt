package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The Wind Speed Sensor is a passive sensor representing a wind speed measurer.
 */
open class WindSpeedSensor(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * @return the current wind speed, or -1 if unknown
     */
    fun getCurrentWindSpeed(): Float {
        val state = findStateWithName("core:WindSpeedState")
        // -1 comes only from a missing state or value; a non-numeric value makes toFloat throw
        // NumberFormatException.
        return state?.value?.toFloat() ?: -1.0f
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
