/*
 * Formats temperature y-axis values as the DecimalFormat number followed by a space and the single
 * degree-Celsius character, with no unit conversion.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import java.text.DecimalFormat

class ValueFormatterTemperature : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble()) + " \u2103"
    }
}
