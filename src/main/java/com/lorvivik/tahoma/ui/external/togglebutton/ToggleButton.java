/*
 * Every state or colour change goes through updateColors and then invalidate, so the track paint
 * always matches mToggleOn before the next draw. onDraw derives the whole shape from the view's
 * current width and height.
 */
package com.lorvivik.tahoma.ui.external.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch drawn as a rounded track with a knob at the left (off) or at the right (on).
 * The owner changes the state from its click listener.
 */
public class ToggleButton extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mToggleOn;
    private int mOnColor = 0xFF1A5A96;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mKnobPaint.setColor(0xFFFFFFFF);
        // Clickable so that taps reach the click listener; the state itself is not changed here.
        setClickable(true);
        // Sets the off colour, since mToggleOn starts false.
        updateColors();
    }

    public boolean isToggleOn() {
        return mToggleOn;
    }

    public void toggle() {
        setToggle(!mToggleOn);
    }

    /**
     * The animate flag is accepted for the callers' sake; this switch always moves at once.
     */
    public void toggle(boolean animate) {
        toggle();
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    /**
     * The animate flag is ignored here too, as it is in toggle(boolean) and setToggleOff.
     */
    public void setToggleOn(boolean animate) {
        toggleOn();
    }

    public void setToggleOff(boolean animate) {
        toggleOff();
    }

    /**
     * Sets the track colour shown while the switch is on.
     */
    public void setOnColor(int onColor) {
        mOnColor = onColor;
        updateColors();
        invalidate();
    }

    private void setToggle(boolean on) {
        mToggleOn = on;
        updateColors();
        invalidate();
    }

    private void updateColors() {
        mTrackPaint.setColor(mToggleOn ? mOnColor : 0xFFBDBDBD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, which is 100 by 60 px at density 2. resolveSize gives way to an
        // exact or smaller size from the parent.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height serves as both the track's corner radius and the knob's centre line, so
        // a 60 px tall view gets fully rounded ends of radius 30.
        float radius = getHeight() / 2f;
        mTrack.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mTrack, radius, radius, mTrackPaint);
        // The knob centre sits one radius in from the chosen end. In a 100 by 60 px view it is at
        // x 30 when off and x 70 when on, with a knob radius of 24.
        float knobX = mToggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(knobX, radius, radius * 0.8f, mKnobPaint);
    }
}
