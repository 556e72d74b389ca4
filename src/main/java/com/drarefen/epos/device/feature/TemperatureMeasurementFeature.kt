/*
 * Reads a device's measured temperature from its state and its lower and upper measurement bounds
 * from its attributes, passing EPConstant.TEMPERATURE with each read and narrowing the result to
 * Float. Each read casts this to Device, so only Device implementations can use it.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue

interface TemperatureMeasurementFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "temperatureMeasurement"
    }

    fun getCurrentTemperature(): Float =
        "core:TemperatureState".stateValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    fun getCurrentTemperatureLowerBound(): Float =
        "core:CurrentTemperatureLowerBound".attributeValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    fun getCurrentTemperatureUpperBound(): Float =
        "core:CurrentTemperatureUpperBound".attributeValue(this as Device, EPConstant.TEMPERATURE).toFloat()
}
