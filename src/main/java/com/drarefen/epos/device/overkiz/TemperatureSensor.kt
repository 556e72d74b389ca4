/*
 * Models a sensor whose history and whose readings both use core:TemperatureState. The raw reading
 * keeps the sensor's own unit. The Celsius reading converts the same state, using the
 * measured-type attribute, and falls back to UNKNOWN when that attribute is absent.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.getTemperatureCelsiusFromState
import com.drarefen.epos.extension.device.toFloat
import org.json.JSONObject

/**
 * A sensor measuring the temperature, in the unit its MeasuredValueType attribute gives.
 */
open class TemperatureSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /**
     * History is recorded for the same state the readings use, so the charted values are in the
     * sensor's own unit.
     */
    override val historyState: String
        get() = TEMPERATURE_STATE

    /**
     * The temperature as measured, in the sensor's own unit.
     */
    fun getCurrentTemperature(): Float = findStateWithName(TEMPERATURE_STATE).toFloat()

    /**
     * The temperature converted to degrees Celsius.
     */
    fun getCurrentTemperatureCelsius(): Float =
        getTemperatureCelsiusFromState(
            findStateWithName(TEMPERATURE_STATE),
            getTemperatureMeasuredType() ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
        )

    companion object {
        const val TEMPERATURE_STATE = "core:TemperatureState"
    }
}
