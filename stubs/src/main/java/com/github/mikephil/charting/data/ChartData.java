// Replacement for com.github.mikephil.charting.data.ChartData of MPAndroidChart 2.x (not served):
// the x labels of a chart and its data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    private final List<String> mXVals;
    private final List<T> mDataSets;
    private float mValueTextSize = 13f;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The size of the value texts, in dp (6 to 24). */
    public void setValueTextSize(float size) {
        // The size is kept once for the whole chart here, while the library passes it to each data
        // set, which stores it in pixels.
        mValueTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /** Shows or hides the values of every data set. */
    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            ((DataSet<?>) set).setDrawValues(enabled);
        }
    }

    /** The entries of all data sets. */
    public int getYValCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += ((DataSet<?>) set).getYVals().size();
        }
        return count;
    }
}
