/*
 * Parses one history entry of parallel series from JSON. Values, minimums, maximums and sample
 * counts each fill their own list, and "when" fills date.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPStackedHistoryValue(json: JSONObject? = null) : EPBaseHistoryValue() {
    val values: MutableList<Double> = mutableListOf()
    val valuesString: MutableList<String> = mutableListOf()
    val min: MutableList<Double> = mutableListOf()
    val max: MutableList<Double> = mutableListOf()
    val samples: MutableList<Int> = mutableListOf()

    /**
     * The date at which the values were received.
     */
    override var date: Long = Long.MAX_VALUE

    init {
        if (json != null) {
            val values = json.optJSONArray("values")
            val minValues = json.optJSONArray("minValues")
            val maxValues = json.optJSONArray("maxValues")
            val samples = json.optJSONArray("samples")

            // Each entry goes into both values and valuesString, so those two lists stay equal in
            // length. A non-numeric entry becomes Double.MAX_VALUE in values but keeps its text,
            // so ["1.5","x"] gives [1.5, MAX_VALUE] and ["1.5","x"].
            if (values != null) {
                for (i in 0 until values.length()) {
                    addValue(values.optDouble(i, Double.MAX_VALUE))
                    addValue(values.optString(i, ""))
                }
            }

            // The lists are filled independently, so their lengths can differ. An unreadable entry
            // takes the MAX_VALUE sentinel.
            if (minValues != null) {
                for (i in 0 until minValues.length()) {
                    addMin(minValues.optDouble(i, Double.MAX_VALUE))
                }
            }

            if (maxValues != null) {
                for (i in 0 until maxValues.length()) {
                    addMax(maxValues.optDouble(i, Double.MAX_VALUE))
                }
            }

            if (samples != null) {
                for (i in 0 until samples.length()) {
                    addSamples(samples.optInt(i, Int.MAX_VALUE))
                }
            }

            // date stays Long.MAX_VALUE when there is no json or no "when" key.
            date = json.optLong("when", Long.MAX_VALUE)
        }
    }

    fun addValue(value: String) = valuesString.add(value)

    fun addValue(value: Double) = values.add(value)

    fun addMin(value: Double) = min.add(value)

    fun addMax(value: Double) = max.add(value)

    fun addSamples(value: Int) = samples.add(value)

}
