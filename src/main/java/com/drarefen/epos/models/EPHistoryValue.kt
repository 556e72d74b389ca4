/*
 * Holds one history sample parsed from optional JSON. MAX_VALUE sentinels and empty strings mark
 * fields the JSON lacked, and a null JSON leaves all of them in place.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPHistoryValue(json: JSONObject? = null) : EPBaseHistoryValue() {
    var value = Double.MAX_VALUE
    var valueString = ""

    var samples = Int.MAX_VALUE

    override var date = Long.MAX_VALUE

    var duration = Double.MAX_VALUE

    var min = Double.MAX_VALUE

    var max = Double.MAX_VALUE

    var isVirtual = false

    init {
        if (json != null) {
            value = json.optDouble("value", Double.MAX_VALUE)
            // The same key is read as text, so {"value": 5} gives 5.0 above and "5" here.
            valueString = json.optString("value", "")
            samples = json.optInt("samples", Int.MAX_VALUE)
            date = json.optLong("when", Long.MAX_VALUE)
            duration = json.optDouble("duration", Double.MAX_VALUE)
            // min and max fall back to value when absent, so a lone value of 5 gives min = max =
            // 5.0.
            min = json.optDouble("min", json.optDouble("value", Double.MAX_VALUE))
            max = json.optDouble("max", json.optDouble("value", Double.MAX_VALUE))
            isVirtual = json.optBoolean("virtual", false)
        }
    }
}
