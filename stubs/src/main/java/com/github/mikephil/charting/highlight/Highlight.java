// Replacement for com.github.mikephil.charting.highlight.Highlight of MPAndroidChart 2.x (not
// served): which entry (x index of a data set) is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
