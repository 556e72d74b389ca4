/*
 * Collects EPStackedHistoryValues, one per array element, added through addValue; a null array
 * leaves the list empty.
 */
package com.drarefen.epos.models

import org.json.JSONArray

class EPMultipleStackedHistoryValues(json: JSONArray? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<EPStackedHistoryValues>()

    init {
        if (json != null) {
            for (index in 0 until json.length()) {
                // A non-object element is passed on as null.
                addValue(EPStackedHistoryValues(json.optJSONObject(index)))
            }
        }
    }

    fun addValue(value: EPStackedHistoryValues) = values.add(value)
}
