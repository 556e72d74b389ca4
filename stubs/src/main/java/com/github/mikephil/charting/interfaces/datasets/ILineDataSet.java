// Replacement for com.github.mikephil.charting.interfaces.datasets.ILineDataSet of MPAndroidChart
// 2.x (not served): the type of a line data set (LineDataSet).
package com.github.mikephil.charting.interfaces.datasets;

/**
 * It declares no methods here, unlike the library's interface.
 */
public interface ILineDataSet {
}
