// Replacement for com.github.mikephil.charting.formatter.FillFormatter of MPAndroidChart 2.x (not
// served): gives the y value down to which a line's fill is drawn.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface FillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
