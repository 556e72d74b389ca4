/*
 * Supplies the chart's fill baseline: every line data set is filled down to y = 0, whatever the
 * data set or provider.
 */
package com.lorvivik.tahoma.graph

import com.github.mikephil.charting.formatter.FillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class FillFormatterTemperature : FillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float {
        return 0f
    }
}
