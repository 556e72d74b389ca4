/*
 * Formats wind sensor y-axis values as metres per second by appending " m/s" to the DecimalFormat
 * output. No unit conversion is applied.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import java.text.DecimalFormat

class ValueFormatterWindSensor : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble()) + " m/s"
    }
}
