/*
 * A ValueAnimator moves mRotation linearly from 0 to 360 once per turn and repeats forever. Each
 * update redraws a fixed 270-degree arc that starts at that angle, and each repeat moves
 * mColorIndex to the next colour, wrapping around. The Builder collects the colours, speed and
 * style and fixes the stroke width. start and stop only drive the animator, so the arc stays still
 * until start is called.
 */
package com.lorvivik.tahoma.ui.external.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate circular progress: an arc turning around the centre, taking the next colour of its
 * list at each turn.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    public enum Style {
        NORMAL,
        ROUNDED
    }

    /**
     * Milliseconds for one turn at speed 1.
     */
    private static final long TURN_DURATION = 1200;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final int[] mColors;
    private final float mStrokeWidth;
    private final ValueAnimator mAnimator;
    private float mRotation;
    private int mColorIndex;

    private CircularProgressDrawable(int[] colors, float strokeWidth, float sweepSpeed, Style style) {
        mColors = colors;
        mStrokeWidth = strokeWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(style == Style.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // The first colour shows from the start. colors needs at least one entry, and the Builder
        // keeps its default unless given a non-empty array.
        mPaint.setColor(colors[0]);
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Higher speeds shorten the turn: speed 2 gives 600 ms, and speed 0.5 gives 2400 ms.
        mAnimator.setDuration((long) (TURN_DURATION / sweepSpeed));
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            // invalidateSelf asks the drawable's callback, such as the hosting view, to redraw
            // with the new angle.
            mRotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // With three colours the index goes 0, 1, 2, 0, so the arc changes colour once per
                // completed turn.
                mColorIndex = (mColorIndex + 1) % mColors.length;
                mPaint.setColor(mColors[mColorIndex]);
            }
        });
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the arc path, so half of it is inset on each side to keep it
        // inside the bounds. An 8 px stroke gives a 4 px inset.
        float inset = mStrokeWidth / 2f;
        mBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc starts mRotation degrees clockwise from the three o'clock direction, and it is
        // not closed to the centre.
        canvas.drawArc(mBounds, mRotation, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because everything outside the arc is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Calling start while running would begin the turn again, so an animator already started
        // is left as it is.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        // cancel keeps the last angle and colour. A later start begins a new turn from 0 with the
        // colour index kept.
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    public static class Builder {
        private final float mDensity;
        private int[] mColors = new int[]{0xFF1A5A96};
        private float mSweepSpeed = 1f;
        private Style mStyle = Style.NORMAL;

        public Builder(Context context) {
            mDensity = context.getResources().getDisplayMetrics().density;
        }

        /**
         * An empty list keeps the default colour.
         */
        public Builder colors(int[] colors) {
            if (colors != null && colors.length > 0) {
                // A null array is ignored in the same way.
                mColors = colors;
            }
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            mSweepSpeed = sweepSpeed;
            return this;
        }

        public Builder style(Style style) {
            mStyle = style;
            return this;
        }

        public CircularProgressDrawable build() {
            // The stroke is 4 dp converted with the screen density, which is 8 px at density 2.
            return new CircularProgressDrawable(mColors, 4 * mDensity, mSweepSpeed, mStyle);
        }
    }
}
