// Replacement for com.github.mikephil.charting.charts.BarChart of MPAndroidChart 2.x (not served):
// draws one bar per entry at its x index, from 0 to the value; the bars of several data sets stand
// side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getXChartMin() {
        return -0.5f;
    }

    @Override
    protected float getXChartMax() {
        return mData.getXValCount() - 0.5f;
    }

    private RectF barRect(int setIndex, BarDataSet set, Entry entry) {
        int setCount = dataSets().size();
        float space = set.getBarSpace();
        float barWidth = (1f - space) / setCount;
        float left = entry.getXIndex() - 0.5f + space / 2f + setIndex * barWidth;
        float top = yToPx(Math.max(entry.getVal(), 0f));
        float bottom = yToPx(Math.min(entry.getVal(), 0f));
        return new RectF(xToPx(left), top, xToPx(left + barWidth), bottom);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<DataSet<? extends Entry>> sets = dataSets();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = (BarDataSet) sets.get(s);
            paint.setColor(set.getColor());
            for (Entry entry : set.getYVals()) {
                RectF bar = barRect(s, set, entry);
                canvas.drawRect(bar, paint);
                if (set.isDrawValuesEnabled()) {
                    setTextPaint(mData.getValueTextSize(), set.getColor());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Every value label here gets one fixed pattern with one decimal place. In the
                    // library, the label comes from the data set's value formatter, or by default
                    // from a formatter whose number of decimals depends on the data's range.
                    canvas.drawText(new DecimalFormat("###,###,##0.0").format(entry.getVal()),
                            bar.centerX(), bar.top - dp(4f), mPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight highlight, Entry entry) {
        BarDataSet set = (BarDataSet) dataSets().get(highlight.getDataSetIndex());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getHighLightColor());
        paint.setAlpha(120);
        canvas.drawRect(barRect(highlight.getDataSetIndex(), set, entry), paint);
    }

    @Override
    protected float[] getMarkerPosition(Entry entry) {
        RectF bar = barRect(mHighlight.getDataSetIndex(),
                (BarDataSet) dataSets().get(mHighlight.getDataSetIndex()), entry);
        return new float[]{bar.centerX(), bar.top};
    }
}
