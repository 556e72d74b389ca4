package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.IlluminanceMeasurementFeature
import org.json.JSONObject

open class DynamicLightSensor(jsonObject: JSONObject) : OGPSensor(jsonObject), IlluminanceMeasurementFeature {
    override fun getCurrentIlluminance(): Int {
        return super<IlluminanceMeasurementFeature>.getCurrentIlluminance()
    }

    override fun getCurrentIlluminanceUpperBound(): Int {
        return super<IlluminanceMeasurementFeature>.getCurrentIlluminanceUpperBound()
    }

    /**
     * This is a fixed state name, the same for every instance whatever JSON the sensor was built
     * from. Changing it changes the state this method reports.
     */
    override fun getHistoryState(): String {
        return "core:IlluminanceState"
    }
}
