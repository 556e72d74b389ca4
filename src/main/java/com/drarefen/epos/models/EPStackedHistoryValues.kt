/*
 * Holds a stacked history series read from a JSON object: a list of EPStackedHistoryValue entries,
 * separate lists of stack level names and device counts, and three scalar fields. The constructor
 * fills the lists through the add methods, one entry per array element, then sets the scalars.
 * With a null argument every field keeps its default.
 */
package com.drarefen.epos.models

import org.json.JSONObject

public class EPStackedHistoryValues : EPBaseHistoryValue {

    public val values: MutableList<EPStackedHistoryValue> = mutableListOf()
    public val stackLevel: MutableList<String> = mutableListOf()
    public val deviceCount: MutableList<Int> = mutableListOf()
    /**
     * Int.MAX_VALUE means no method was given; the constructor falls back to it when the key is
     * absent or not a number.
     */
    public var historizationMethod: Int = Int.MAX_VALUE
    public var stateName: String = ""
    public var deviceUnit: String = ""

    public fun addValue(value: EPStackedHistoryValue): Boolean {
        return this.values.add(value)
    }

    public fun addStackLevel(stack: String): Boolean {
        return this.stackLevel.add(stack)
    }

    public fun addDeviceCount(count: Int): Boolean {
        return this.deviceCount.add(count)
    }

    public constructor(jsonObject: JSONObject? = null) {
		jsonObject?.let { json ->
            val stackedHistoryValues = json.optJSONArray("stackedHistoryValues")
            val stackLevels = json.optJSONArray("stackLevels")
            val deviceCounts = json.optJSONArray("deviceCounts")
            stackedHistoryValues?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.optJSONObject(i)
                    this.addValue(EPStackedHistoryValue(jsonObject))
                }
            }
            stackLevels?.let {
                for (i in 0 until it.length()) {
                    val name = it.optString(i)
                    this.addStackLevel(name)
                }
            }
            deviceCounts?.let {
                for (i in 0 until it.length()) {
                    // A non-numeric entry is stored as Int.MAX_VALUE rather than skipped, so this
                    // list has as many entries as the JSON array.
                    val count = it.optInt(i, Int.MAX_VALUE)
                    this.addDeviceCount(count)
                }
            }
            this.historizationMethod = json.optInt("historizationMethod", Int.MAX_VALUE)
            this.stateName = json.optString("stateName")
            this.deviceUnit = json.optString("deviceUnit")
        }
    }
}
