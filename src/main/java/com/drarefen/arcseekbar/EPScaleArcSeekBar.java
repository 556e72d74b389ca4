/*
 * Draws evenly spaced radial tick marks along an arc slider by extending the base class's track
 * drawing. Each constructor runs the base constructor, then init, which builds the tick paint with
 * a themed default colour, a 2 dp stroke and an 8 dp mark length. XML attributes can then override
 * the count, gap, length and colour through the public setters. drawTrack draws the track first,
 * then one line per step running from the radius plus the gap to that distance plus the length.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.drarefen.arcseekba.R;

/**
 * Arc seek bar with a scale: a number of step marks spread evenly along the arc, from its start
 * to its end. Each mark is a radial line beginning stepsGap away from the track (negative means
 * inside) and stepsSize long.
 */
public class EPScaleArcSeekBar extends EPArcSeekBar {
    private int m_nb_steps = 0;
    private float m_steps_gap = 0;
    private float m_steps_size;
    private Paint m_steps_paint;

    public EPScaleArcSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public EPScaleArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EPScaleArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorControlHighlight });
        // Index 0 is the single attribute requested; when it cannot be read the fallback 0, a
        // fully transparent colour, becomes the default tick colour.
        int defaultStepsColor = a.getColor(0, 0);
        a.recycle();

        m_steps_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
        m_steps_paint = new Paint();
        m_steps_paint.setColor(defaultStepsColor);
        m_steps_paint.setStyle(Paint.Style.STROKE);
        m_steps_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        m_steps_paint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EPScaleArcSeekBar, 0, 0);
            // Each XML read falls back to the field's current value, so an absent attribute keeps
            // the default set just above.
            setNbSteps(array.getInt(R.styleable.EPScaleArcSeekBar_nbSteps, m_nb_steps));
            setStepsGap(array.getDimension(R.styleable.EPScaleArcSeekBar_stepsGap, m_steps_gap));
            setStepsSize(array.getDimension(R.styleable.EPScaleArcSeekBar_stepsSize, m_steps_size));
            // The colour goes straight onto the paint, keeping the themed default when the
            // attribute is absent.
            m_steps_paint.setColor(array.getColor(R.styleable.EPScaleArcSeekBar_stepsColor, m_steps_paint.getColor()));
            // A TypedArray must be recycled once read; all values are taken before this call.
            array.recycle();
        }
    }

    /**
     * One step puts a single mark at the start of the arc; two or more put the first at the start
     * and the last at the end. Zero or less draws no scale.
     */
    public void setNbSteps(int nb_steps) {
        m_nb_steps = nb_steps;
        invalidate();
    }

    public void setStepsGap(float steps_gap) {
        m_steps_gap = steps_gap;
        invalidate();
    }

    public void setStepsSize(float steps_size) {
        m_steps_size = steps_size;
        invalidate();
    }

    /**
     * The scale is drawn over the track and under the thumb.
     */
    @Override
    protected void drawTrack(Canvas canvas, float startAngle, float sweepAngle, float progressAngle) {
        super.drawTrack(canvas, startAngle, sweepAngle, progressAngle);
        // The gap is added to the radius, so a gap of -10 px with an 8 px size draws from 10 px
        // inside the track to 2 px inside it.
        float inner = getRadius() + m_steps_gap;
        float outer = inner + m_steps_size;
        for (int i = 0; i < m_nb_steps; i++) {
            // With 5 steps starting at 135 degrees over a 270 degree sweep, i runs 0 to 4 and the
            // angles are 135, 202.5, 270, 337.5 and 405, so the last mark lands exactly at the
            // end; a single step would divide by zero, hence its own branch.
            float angle = m_nb_steps == 1 ? startAngle : startAngle + sweepAngle * i / (m_nb_steps - 1);
            double radians = Math.toRadians(angle);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            // Screen y grows downward, so the y offsets are negated.
            canvas.drawLine(getSliderCenterX() + inner * cos, getSliderCenterY() - inner * sin,
                    getSliderCenterX() + outer * cos, getSliderCenterY() - outer * sin, m_steps_paint);
        }
    }
}
