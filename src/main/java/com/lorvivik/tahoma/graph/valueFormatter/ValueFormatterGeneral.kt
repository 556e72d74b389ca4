/*
 * Formats y-axis values as cubic metres when the graph delegate's backup list is non-empty and
 * reports litres. Otherwise it formats them as watt-hours, automatically scaled to MWh or KWh.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import java.text.DecimalFormat

class ValueFormatterGeneral : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        //LITRES
        if (GraphDelegate.mBackUpList != null && GraphDelegate.mBackUpList.isNotEmpty() && GraphDelegate.isPresentInLitres()) {
            return mFormat.format(value.toDouble()) + " m\u00B3"
        }
        // Thresholds are checked largest first, so 1,200,000 gives "1.2 MWh" and 999,999 gives
        // "999.999 KWh".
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
