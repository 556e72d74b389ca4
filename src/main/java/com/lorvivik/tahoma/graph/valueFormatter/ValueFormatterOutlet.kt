/*
 * Formats outlet y-axis values as watts by appending "W" directly to the default DecimalFormat
 * output, with no space and no scaling.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import java.text.DecimalFormat

class ValueFormatterOutlet : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble()) + "W"
    }
}
