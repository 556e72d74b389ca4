// Replacement for com.github.mikephil.charting.charts.LineChart of MPAndroidChart 2.x (not served):
// draws each data set as a line through its entries (x index, value), with its fill down to the
// fill formatter's position, and optional circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected float getXChartMin() {
        return 0f;
    }

    @Override
    protected float getXChartMax() {
        return Math.max(1f, mData.getXValCount() - 1f);
    }

    /**
     * Where the fill ends: the formatter's value; else 0 for a set above and below 0, the bottom
     * of the chart for a set at or above 0, the top for a set below 0.
     */
    private float getFillLinePosition(LineDataSet set) {
        if (set.getFillFormatter() != null) {
            return set.getFillFormatter().getFillLinePosition(set, this);
        }
        if (set.getYMax() > 0 && set.getYMin() < 0) {
            return 0f;
        }
        return set.getYMin() >= 0 ? mAxisLeft.mAxisMinimum : mAxisLeft.mAxisMaximum;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<DataSet<? extends Entry>> sets = dataSets();
        for (DataSet<? extends Entry> dataSet : sets) {
            LineDataSet set = (LineDataSet) dataSet;
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                float x = xToPx(entry.getXIndex());
                float y = yToPx(entry.getVal());
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = yToPx(getFillLinePosition(set));
                Path fill = new Path(line);
                fill.lineTo(xToPx(entries.get(entries.size() - 1).getXIndex()), fillY);
                fill.lineTo(xToPx(entries.get(0).getXIndex()), fillY);
                fill.close();
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, linePaint);
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(set.getColor());
            for (Entry entry : entries) {
                float x = xToPx(entry.getXIndex());
                float y = yToPx(entry.getVal());
                if (set.isDrawCirclesEnabled()) {
                    // Circles are solid in the line colour with a fixed 4 dp radius here, while
                    // the library's data set has its own circle colour, radius and hole.
                    canvas.drawCircle(x, y, dp(4f), circlePaint);
                }
                // Values are drawn whenever enabled, with one decimal, while the library skips
                // them when too many entries are visible and formats them with the data set's
                // value formatter.
                if (set.isDrawValuesEnabled()) {
                    setTextPaint(mData.getValueTextSize(), set.getColor());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(new DecimalFormat("###,###,##0.0").format(entry.getVal()), x,
                            y - dp(6f), mPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight highlight, Entry entry) {
        LineDataSet set = (LineDataSet) dataSets().get(highlight.getDataSetIndex());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(dp(1f));
        float x = xToPx(entry.getXIndex());
        float y = yToPx(entry.getVal());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, paint);
        canvas.drawLine(mContent.left, y, mContent.right, y, paint);
    }
}
