// Replacement for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart 2.x (not served):
// a series drawn as a line, with optional circles at the points and a fill below it.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float mLineWidth = 2.5f;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private FillFormatter mFillFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** The line width in dp, between 0.2 and 10. */
    public void setLineWidth(float width) {
        // The width is kept in dp here, and the chart converts it when drawing, while the library
        // stores it in pixels.
        mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillFormatter(FillFormatter formatter) {
        // A null is kept here, while the library puts its default fill formatter in its place.
        mFillFormatter = formatter;
    }

    /** The formatter giving the height the fill goes down to; null for the default. */
    public FillFormatter getFillFormatter() {
        return mFillFormatter;
    }
}
