/*
 * An opening sensor whose history is keyed on core:OpenClosedTiltState. The state name is also a
 * companion constant, so it can be used without an instance.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.implementation.IOpenCloseTiltImpl
import org.json.JSONObject

open class OpeningSensor(jsonObject: JSONObject) : Sensor(jsonObject), IOpenCloseTiltImpl, HistoryValuesDevice {

    override val historyState: String get() {
        return HISTORY_STATE
    }

    companion object {
        const val HISTORY_STATE = "core:OpenClosedTiltState"
    }
}
