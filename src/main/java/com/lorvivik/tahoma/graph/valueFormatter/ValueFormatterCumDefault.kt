/*
 * Formats cumulative y-axis values as cubic metres when the graph delegate's backup list is
 * non-empty and reports litres. Otherwise it formats them as watt-hours scaled up to MWh or KWh,
 * unless forceWh keeps every value in wh.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import java.text.DecimalFormat

class ValueFormatterCumDefault(private val forceWh: Boolean = false) : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        //LITRES
        if (GraphDelegate.mBackUpList != null && GraphDelegate.mBackUpList.isNotEmpty() && GraphDelegate.isPresentInLitres()) {
            return mFormat.format(value.toDouble()) + " m\u00B3"
        }
        //WH
        val megaWH = value / 1000000
        // Example: 2,500,000 gives megaWH 2.5 and so "2.5 MWh", while 2,500 falls through to "2.5
        // KWh".
        if (megaWH >= 1.0f && !forceWh) {
            return mFormat.format(megaWH.toDouble()) + " MWh"
        }
        val killoWH = value / 1000
        if (killoWH >= 1.0f && !forceWh) {
            return mFormat.format(killoWH.toDouble()) + " KWh"
        }
        return mFormat.format(value.toDouble()) + " wh"
    }
}
