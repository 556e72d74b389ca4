/*
 * Declares a sensor that combines the open/closed/tilt and vibration behaviours and reports
 * history from the open-closed-tilt state key.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.implementation.IOpenCloseTiltImpl
import com.drarefen.epos.device.implementation.IVibrationImpl
import org.json.JSONObject

/**
 * This device is a contact sensor that also detects vibrations.
 */
open class WindowWithTiltSensor(jsonObject: JSONObject) :
    Sensor(jsonObject), IOpenCloseTiltImpl, IVibrationImpl, HistoryValuesDevice {
    override val historyState = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:OpenClosedTiltState"
        /**
         * Vibration key defined alongside; historyState in this class uses only the
         * open-closed-tilt key.
         */
        const val HISTORY_STATE_VIBRATION = "core:VibrationState"
    }
}
