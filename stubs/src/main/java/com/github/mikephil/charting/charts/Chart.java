// Replacement for com.github.mikephil.charting.charts.Chart of MPAndroidChart 2.x (not served): a
// view holding chart data, its description, legend and marker, and the selected entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected boolean mHighlightEnabled = true;
    protected final Legend mLegend = new Legend();
    protected MarkerView mMarkerView;
    /** The selected entry, or null. */
    protected Highlight mHighlight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the data (null shows the no-data text); the selection is cleared. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** The text drawn in the bottom right corner. */
    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    /** The text drawn when there is no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Whether a tap selects an entry (and shows the marker). */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
        if (!enabled) {
            mHighlight = null;
        }
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
