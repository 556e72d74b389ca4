/*
 * Draws a text label at each end of an arc slider by extending the base class's track drawing.
 * Every constructor runs init after the base constructor, so the shared label paint exists before
 * any setter or draw uses it. drawTrack draws the base track first, then calls drawLabel with the
 * start angle and with start plus sweep; the setters only store their value and invalidate, so the
 * change shows on the next draw.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Arc seek bar with a label at each end of the arc: the start text where the progress is 0, the
 * end text where it reaches the sweep. The labels stand just inside the arc, clear of the thumb.
 */
public class EPLabelledArcSeekBar extends EPArcSeekBar {
    private String m_start_text = "";
    private String m_end_text = "";
    private Paint m_text_paint;

    public EPLabelledArcSeekBar(Context context) {
        super(context);
        init();
    }

    public EPLabelledArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EPLabelledArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        m_text_paint = new Paint();
        m_text_paint.setAntiAlias(true);
        m_text_paint.setTextAlign(Paint.Align.CENTER);
        // Converted from 12 sp to pixels through the display metrics, so the label follows the
        // user's font scale; drawLabel also uses this size to pull the label inward.
        m_text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
    }

    /**
     * A null text shows no label.
     */
    public void setStartText(String text) {
        m_start_text = text;
        invalidate();
    }

    public void setEndText(String text) {
        m_end_text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        m_text_paint.setColor(color);
        invalidate();
    }

    @Override
    protected void drawTrack(Canvas canvas, float startAngle, float sweepAngle, float progressAngle) {
        // The base track is drawn first so the labels paint over it.
        super.drawTrack(canvas, startAngle, sweepAngle, progressAngle);
        drawLabel(canvas, m_start_text, startAngle);
        drawLabel(canvas, m_end_text, startAngle + sweepAngle);
    }

    /**
     * Centres the text on the radius at the given angle, moved toward the centre by the thumb
     * size and the text height.
     */
    private void drawLabel(Canvas canvas, String text, float angle) {
        if (text == null || text.isEmpty()) {
            return;
        }
        float thumbSize = getThumb() != null ? Math.max(getThumb().getIntrinsicHeight(), getThumb().getIntrinsicWidth()) : 0;
        // For example a radius of 100 px, a 24 px thumb and 36 px text put the label centre 40 px
        // from the slider centre.
        float labelRadius = getRadius() - thumbSize - m_text_paint.getTextSize();
        // With that 40 px radius, an angle of 135 degrees gives x about 28 px left of the centre
        // and, once the sine is negated below, y about 28 px above it.
        double radians = Math.toRadians(angle);
        float x = getSliderCenterX() + labelRadius * (float) Math.cos(radians);
        // Screen y grows downward; the baseline is lowered by half the text height to centre it.
        float y = getSliderCenterY() - labelRadius * (float) Math.sin(radians) - (m_text_paint.ascent() + m_text_paint.descent()) / 2;
        canvas.drawText(text, x, y, m_text_paint);
    }
}
