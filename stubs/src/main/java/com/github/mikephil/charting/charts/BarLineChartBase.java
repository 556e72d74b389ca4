// Replacement for com.github.mikephil.charting.charts.BarLineChartBase of MPAndroidChart 2.x (not
// served): draws a chart with x labels and y axes: grid, axis labels (through the axes' value
// formatters), limit lines, the data (drawn by the subclass), the selected entry with its marker,
// the description and the legend. A tap selects the entry nearest to it. Zooming is not rebuilt.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final XAxis mXAxis = new XAxis();
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawGridBackground = true;
    /**
     * These three flags are only stored here, since the stub has no zoom gestures; in the library
     * they allow pinch zooming along each axis and zooming on a double tap.
     */
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private float mTouchDownX;
    private float mTouchDownY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The x value at the left edge of the data area. */
    protected abstract float getXChartMin();

    /** The x value at the right edge of the data area. */
    protected abstract float getXChartMax();

    /** Draws the data sets (clipped to the content area). */
    protected abstract void drawData(Canvas canvas);

    /** Marks the selected entry. */
    protected abstract void drawHighlight(Canvas canvas, Highlight highlight, Entry entry);

    /** The point where the marker of the entry is drawn. */
    protected float[] getMarkerPosition(Entry entry) {
        return new float[]{xToPx(entry.getXIndex()), yToPx(entry.getVal())};
    }

    protected float xToPx(float x) {
        float range = getXChartMax() - getXChartMin();
        if (range == 0f) {
            range = 1f;
        }
        return mContent.left + (x - getXChartMin()) / range * mContent.width();
    }

    protected float yToPx(float y) {
        return yToPx(y, mAxisLeft);
    }

    private float yToPx(float y, YAxis axis) {
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        if (range == 0f) {
            range = 1f;
        }
        return mContent.bottom - (y - axis.mAxisMinimum) / range * mContent.height();
    }

    @SuppressWarnings("unchecked")
    protected List<DataSet<? extends Entry>> dataSets() {
        return (List<DataSet<? extends Entry>>) (List<?>) mData.getDataSets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getYValCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                setTextPaint(12f, Color.rgb(247, 189, 51));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        calculateAxes();
        calculateContent();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);
        Entry highlighted = getHighlightedEntry();
        if (highlighted != null) {
            drawHighlight(canvas, mHighlight, highlighted);
        }
        canvas.restore();
        if (highlighted != null) {
            drawMarker(canvas, highlighted);
        }
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private void calculateAxes() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : dataSets()) {
            if (!set.getYVals().isEmpty()) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        // Both axes get one shared range built from every data set, and yToPx(float) maps all
        // entries on the left axis. In the library, each data set belongs to the left or right
        // axis through its axis dependency, and each axis spans only its own sets.
        mAxisLeft.calculate(min, max);
        mAxisRight.calculate(min, max);
    }

    private void calculateContent() {
        float offset = dp(10f);
        float left = offset;
        float right = offset;
        float top = offset;
        float bottom = offset;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            setTextPaint(mXAxis.getTextSize(), mXAxis.getTextColor());
            float labelHeight = -mPaint.ascent() + mPaint.descent() + dp(5f);
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
        }
        left += yLabelSpace(mAxisLeft);
        right += yLabelSpace(mAxisRight);
        if (mLegend.isEnabled()) {
            setTextPaint(mLegend.getTextSize(), mLegend.getTextColor());
            bottom += -mPaint.ascent() + mPaint.descent() + dp(5f);
        }
        mContent.set(left, top, Math.max(left + 1, getWidth() - right),
                Math.max(top + 1, getHeight() - bottom));
    }

    private float yLabelSpace(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        setTextPaint(axis.getTextSize(), axis.getTextColor());
        float width = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width + dp(5f);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        setTextPaint(mXAxis.getTextSize(), mXAxis.getTextColor());
        int step = mXAxis.getLabelsToSkip() + 1;
        if (mXAxis.getLabelsToSkip() < 0) {
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, mPaint.measureText(label));
            }
            widest += mXAxis.getSpaceBetweenLabels() * mPaint.measureText("h");
            float perLabel = mContent.width() / Math.max(1, labels.size());
            step = Math.max(1, (int) Math.ceil(widest / perLabel));
        }
        Paint gridPaint = gridPaint(mXAxis.getGridColor(), mXAxis.getGridDashPathEffect());
        float labelHeight = -mPaint.ascent() + mPaint.descent();
        for (int i = 0; i < labels.size(); i += step) {
            float x = xToPx(i);
            if (x < mContent.left - 1 || x > mContent.right + 1) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, gridPaint);
            }
            if (!mXAxis.isDrawLabelsEnabled()) {
                continue;
            }
            String label = labels.get(i);
            float width = mPaint.measureText(label);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(width / 2f, Math.min(getWidth() - width / 2f, x));
            }
            mPaint.setTextAlign(Paint.Align.CENTER);
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, x, mContent.bottom + dp(5f) - mPaint.ascent(), mPaint);
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, x, mContent.top - dp(5f) - mPaint.descent(), mPaint);
            }
            if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawText(label, x, mContent.bottom - dp(5f) - mPaint.descent(), mPaint);
            }
            if (position == XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawText(label, x, mContent.top + dp(5f) + labelHeight, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1f));
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        Paint gridPaint = gridPaint(axis.getGridColor(), axis.getGridDashPathEffect());
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = yToPx(axis.mEntries[i], axis);
            if (y < mContent.top - 1 || y > mContent.bottom + 1) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(mContent.left, y, mContent.right, y, gridPaint);
            }
            if (!axis.isDrawLabelsEnabled()
                    || (!axis.isDrawTopYLabelEntryEnabled() && i == axis.mEntries.length - 1)) {
                continue;
            }
            setTextPaint(axis.getTextSize(), axis.getTextColor());
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float x;
            if (left) {
                mPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? mContent.left - dp(5f) : mContent.left + dp(5f);
            } else {
                mPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? mContent.right + dp(5f) : mContent.right - dp(5f);
            }
            canvas.drawText(axis.getFormattedLabel(i), x,
                    y + (-mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1f));
        float x = left ? mContent.left : mContent.right;
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            float y = yToPx(line.getLimit(), axis);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(mContent.left, y, mContent.right, y, paint);
            String label = line.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            setTextPaint(line.getTextSize(), line.getLineColor());
            LimitLine.LimitLabelPosition position = line.getLabelPosition();
            boolean right = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || position == LimitLine.LimitLabelPosition.LEFT_TOP;
            mPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = right ? mContent.right - dp(4f) : mContent.left + dp(4f);
            float textY = top ? y - dp(2f) - mPaint.descent() : y + dp(2f) - mPaint.ascent();
            canvas.drawText(label, x, textY, mPaint);
        }
    }

    private Entry getHighlightedEntry() {
        if (mHighlight == null || !mHighlightEnabled) {
            return null;
        }
        List<DataSet<? extends Entry>> sets = dataSets();
        if (mHighlight.getDataSetIndex() >= sets.size()) {
            return null;
        }
        return sets.get(mHighlight.getDataSetIndex()).getEntryForXIndex(mHighlight.getXIndex());
    }

    private void drawMarker(Canvas canvas, Entry entry) {
        if (mMarkerView == null) {
            return;
        }
        float[] pos = getMarkerPosition(entry);
        if (!mContent.contains(pos[0], Math.max(mContent.top, Math.min(mContent.bottom, pos[1])))) {
            return;
        }
        mMarkerView.refreshContent(entry, mHighlight);
        mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        if (pos[1] - mMarkerView.getHeight() <= 0) {
            mMarkerView.draw(canvas, pos[0], pos[1] + (mMarkerView.getHeight() - pos[1]));
        } else {
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.isEmpty()) {
            return;
        }
        setTextPaint(9f, Color.BLACK);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - dp(10f), getHeight() - dp(10f), mPaint);
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        setTextPaint(mLegend.getTextSize(), mLegend.getTextColor());
        mPaint.setTextAlign(Paint.Align.LEFT);
        float size = dp(8f);
        float x = mContent.left;
        float baseline = getHeight() - dp(5f) - mPaint.descent();
        for (DataSet<? extends Entry> set : dataSets()) {
            Paint square = new Paint();
            square.setColor(set.getColor());
            canvas.drawRect(x, baseline - size, x + size, baseline, square);
            x += size + dp(3f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, mPaint);
            x += mPaint.measureText(label) + dp(8f);
        }
    }

    /** A tap selects the entry nearest to it, or clears the selection when tapped again. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mHighlightEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mTouchDownX) < dp(10f)
                        && Math.abs(event.getY() - mTouchDownY) < dp(10f)) {
                    selectNearest(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The choice here goes by x distance alone, and the earliest data set wins a tie because only
     * a strictly smaller distance replaces the current one. In the library, a tap first picks the
     * x index and then takes the data set whose value lies closest to the touch's y.
     */
    private void selectNearest(float px) {
        float range = getXChartMax() - getXChartMin();
        float x = getXChartMin() + (px - mContent.left) / Math.max(1f, mContent.width())
                * (range == 0f ? 1f : range);
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        List<DataSet<? extends Entry>> sets = dataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry entry : sets.get(s).getYVals()) {
                float d = Math.abs(entry.getXIndex() - x);
                if (d < distance) {
                    distance = d;
                    nearest = new Highlight(entry.getXIndex(), s);
                }
            }
        }
        if (nearest != null && mHighlight != null && mHighlight.getXIndex() == nearest.getXIndex()
                && mHighlight.getDataSetIndex() == nearest.getDataSetIndex()) {
            nearest = null;
        }
        mHighlight = nearest;
        invalidate();
    }

    protected void setTextPaint(float sizeDp, int color) {
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setColor(color);
    }

    private Paint gridPaint(int color, android.graphics.PathEffect effect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(1f));
        paint.setPathEffect(effect);
        return paint;
    }
}
