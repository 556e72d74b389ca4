/*
 * Formats relative humidity y-axis values as the DecimalFormat number followed by a space and a
 * percent sign. The value is not multiplied by 100.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import java.text.DecimalFormat

class ValueFormatterRelativeHumidity : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble()) + " %"
    }
}
