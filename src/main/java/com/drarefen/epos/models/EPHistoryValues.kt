/*
 * Groups a state's history samples: each element of historyValues becomes an EPHistoryValue, and
 * addValue appends more later.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPHistoryValues(json: JSONObject? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<EPHistoryValue>()

    var historizationMethod: Int = Int.MAX_VALUE

    var stateName: String = ""

    var deviceUnit: String = ""

    init {
        if (json != null) {
            json.optJSONArray("historyValues")?.let { array ->
                for (index in 0 until array.length()) {
                    // optJSONObject gives null for a non-object element, which yields a sample
                    // whose fields are all sentinels.
                    values.add(EPHistoryValue(array.optJSONObject(index)))
                }
            }

            historizationMethod = json.optInt("historizationMethod", Int.MAX_VALUE)
            stateName = json.optString("stateName")
            deviceUnit = json.optString("deviceUnit")
        }
    }

    fun addValue(value: EPHistoryValue) = values.add(value)
}
