/*
 * Draws its image over a filled circle whose color switches between two constants with the pressed
 * state. setPressed swaps the paint color and asks for a redraw, and onDraw paints the circle
 * before the image view draws the image on top.
 */
package com.lorvivik.tahoma.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round button: its image is drawn on a filled circle, darker while pressed.
 */
public class CircleButton extends AppCompatImageView {

    private static final int DEFAULT_COLOR = 0xFF1A5A96;
    private static final int PRESSED_COLOR = 0xFF0F3A63;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(DEFAULT_COLOR);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        mCirclePaint.setColor(pressed ? PRESSED_COLOR : DEFAULT_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the smaller side and is centered, e.g. a 200x100 view gets radius 50 at
        // (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        super.onDraw(canvas);
    }
}
