// Replacement for com.github.mikephil.charting.formatter.YAxisValueFormatter of MPAndroidChart
// (not served), in the form the app's formatters implement: the text of a y-axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);

    String getFormattedValue(float value);
}
