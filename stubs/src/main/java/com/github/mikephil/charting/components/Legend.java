// Replacement for com.github.mikephil.charting.components.Legend of MPAndroidChart 2.x (not
// served): the colour and label of each data set, drawn under the chart while enabled.
package com.github.mikephil.charting.components;

/**
 * It has no settings here beyond ComponentBase, unlike the library's Legend.
 */
public class Legend extends ComponentBase {
}
