// Replacement for com.github.mikephil.charting.components.AxisBase of MPAndroidChart 2.x (not
// served): the grid lines, labels and limit lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private int mGridColor = Color.GRAY;
    private DashPathEffect mGridDashPathEffect;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** Draws the grid lines dashed: lengths of the dashes and gaps in pixels, and the phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
