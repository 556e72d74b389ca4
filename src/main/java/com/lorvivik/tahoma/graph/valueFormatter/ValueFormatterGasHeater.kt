/*
 * Formats gas heater y-axis values, with the unit picked by two flags that callers set before the
 * chart draws. The flags can only be switched on, never reset.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import java.text.DecimalFormat

class ValueFormatterGasHeater : YAxisValueFormatter {

    private val mFormat = DecimalFormat()
    private var isUnknown = false
    private var isKiloWh = false

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    fun setIsUnknown() {
        isUnknown = true
    }

    fun setIsKWH() {
        isKiloWh = true
    }

    override fun getFormattedValue(value: Float): String {
        // The kilowatt-hour flag takes priority over the unknown flag: values are multiplied by
        // 1000 and shown in wh, so 2.5 becomes 2500 " wh".
        if (isKiloWh) {
            return mFormat.format(value.toDouble() * 1000) + " wh"
        }
        if (isUnknown) {
            return mFormat.format(value.toDouble()) + " m\u00B3"
        }
        // With neither flag set, watt-hours are scaled down: 3,000,000 gives "3 MWh", 3,000 gives
        // "3 KWh", and 300 stays "300 wh".
        val megaWH = value / 1000000
        if (megaWH >= 1.0f) {
            return mFormat.format(megaWH.toDouble()) + " MWh"
        }
        val killoWH = value / 1000
        if (killoWH >= 1.0f) {
            return mFormat.format(killoWH.toDouble()) + " KWh"
        }
        return mFormat.format(value.toDouble()) + " wh"
    }
}
