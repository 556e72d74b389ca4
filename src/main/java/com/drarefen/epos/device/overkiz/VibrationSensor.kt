/*
 * Declares a vibration sensor that combines Sensor with IVibrationImpl and HistoryValuesDevice,
 * and draws its history from the vibration-detected state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.implementation.IVibrationImpl
import org.json.JSONObject

open class VibrationSensor(jsonObject: JSONObject) : Sensor(jsonObject), IVibrationImpl, HistoryValuesDevice {
    override val historyState = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "io:VibrationDetectedState"
    }
}
