package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

/**
 * Instant electric current sensor
 */
open class InstantElectricCurrentConsumptionSensor(json: JSONObject) : Sensor(json) {
    /**
     * This is re-read from the device state on every access. A result that is not a Number makes
     * the cast throw ClassCastException.
     */
    val electricCurrentState: Float
        /**
         * Get value of electric current state
         *
         * @return electric current
         */
        get() = (stateValue("core:ElectricCurrentState", this, EPConstant.INSTANT_CONSUMPTION_WATT) as Number).toFloat()

    override val historyState: String
        get() = "core:ElectricCurrentState"
}
