/*
 * Collects several EPHistoryValues, one per array element. A null array leaves the list empty, and
 * a non-object element gives an instance with default fields.
 */
package com.drarefen.epos.models

import org.json.JSONArray

class EPMultipleHistoryValues(json: JSONArray? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<EPHistoryValues>()

    init {
        if (json != null) {
            for (index in 0 until json.length()) {
                values.add(EPHistoryValues(json.optJSONObject(index)))
            }
        }
    }

    fun add(value: EPHistoryValues) = values.add(value)
}
