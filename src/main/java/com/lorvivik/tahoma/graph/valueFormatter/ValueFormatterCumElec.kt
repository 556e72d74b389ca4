/*
 * Labels cumulative y-axis values with the formatted number and a unit. The unit is cubic metres
 * when the graph delegate holds a non-empty backup list in litres, and watt-hours otherwise.
 */
package com.lorvivik.tahoma.graph.valueFormatter

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import java.text.DecimalFormat

class ValueFormatterCumElec : YAxisValueFormatter {

    private val mFormat = DecimalFormat()

    override fun getFormattedValue(value: Float, yAxis: YAxis): String {
        return getFormattedValue(value)
    }

    override fun getFormattedValue(value: Float): String {
        var unit = "wh"
        //LITRES
        if (GraphDelegate.mBackUpList != null && GraphDelegate.mBackUpList.isNotEmpty() && GraphDelegate.isPresentInLitres()) {
            unit = "m\u00B3"
        }
        // No scaling to KWh or MWh happens here, so 2500 keeps its full magnitude followed by "
        // wh".
        return mFormat.format(value.toDouble()) + " " + unit
    }
}
