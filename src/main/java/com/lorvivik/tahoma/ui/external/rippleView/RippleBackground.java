/*
 * startRippleAnimation runs a ValueAnimator that moves mProgress from 0 to 1 every three seconds,
 * forever, and invalidates the layout at each step. onDraw then paints three filled circles, each
 * growing from the centre to half the smaller side while its alpha falls to zero. Drawing happens
 * only while the animator runs, and stopRippleAnimation drops the animator and redraws to clear
 * the circles.
 */
package com.lorvivik.tahoma.ui.external.rippleView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Layout drawing circles that grow from its centre and fade out while the ripple runs, behind its
 * children.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips onDraw by default, so drawing is turned on here for the circles to
        // appear.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF1A5A96);
    }

    public void startRippleAnimation() {
        // A second start while running keeps the current animator.
        if (isRippleAnimationRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(RIPPLE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Cleared so isRippleAnimationRunning turns false and a later start builds a new
            // animator.
            mAnimator = null;
        }
        // Redraws so that onDraw, which now returns early, clears the circles.
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRippleAnimationRunning()) {
            return;
        }
        // Half the smaller side, so the largest circle reaches the nearer pair of edges.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The circles are spread evenly over one period.
            float fraction = (mProgress + i / (float) RIPPLE_COUNT) % 1f;
            // At progress 0.5 the fractions are 0.5, 0.83 and 0.17. The circle at fraction 0.5
            // gets alpha 48 out of 0x60 and half of maxRadius.
            mPaint.setAlpha((int) (0x60 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
    }
}
