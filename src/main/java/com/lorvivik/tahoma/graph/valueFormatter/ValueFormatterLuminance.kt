/*
 * Formats luminance y-axis values in lux with exactly one decimal and thousands grouping. For
 * example, 1234.56 becomes "1,234.6lux" in an English locale, with no space before the unit.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import java.text.DecimalFormat

class ValueFormatterLuminance : YAxisValueFormatter {

    private val mFormat = DecimalFormat("###,###,###,##0.0")

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble()) + "lux"
    }
}
