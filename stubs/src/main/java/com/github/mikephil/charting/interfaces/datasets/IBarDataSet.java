// Replacement for com.github.mikephil.charting.interfaces.datasets.IBarDataSet of MPAndroidChart
// 2.x (not served): the type of a bar data set (BarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

/**
 * It declares no methods here, unlike the library's interface.
 */
public interface IBarDataSet {
}
