// Replacement for com.github.mikephil.charting.data.LineData of MPAndroidChart 2.x (not served):
// the x labels and line data set of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(java.util.List<String> xVals, ILineDataSet dataSet) {
        super(xVals, new ArrayList<>(Collections.singletonList(dataSet)));
    }
}
