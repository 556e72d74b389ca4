/*
 * A sensor that keeps its history from core:ElectricEnergyConsumptionState.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import org.json.JSONObject

open class EnOceanGenericElectricCounter(json: JSONObject) : Sensor(json) {
    override val historyState: String get() = "core:ElectricEnergyConsumptionState"
}
