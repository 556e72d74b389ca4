/*
 * Draws a filled pie wedge that shrinks as a 0–100 progress value grows, and animates that value
 * with a ValueAnimator. Setup builds the paint and animator, then animates from 0 toward 100.
 * onMeasure fits the drawing rectangle inside the padding. Each animator tick stores the current
 * value and redraws. setValue either restarts the animator from the value on screen or jumps
 * straight to the target, depending on the animation flag.
 */
package com.lorvivik.tahoma.fragment.serenity.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view to display an arc progress bar
 */
public class ArcProgressBar extends View
{
	private static final int DEFAULT_ANIMATION_TIME = 8000;

	private int mStartAngle = 270;
	private Paint mPaint;
	private RectF mRect;
	private float mProgressValue = 0.0f;
	private ValueAnimator mValueAnimator;
	private boolean animationState = true;
	private int mDuration = 5000;


	public ArcProgressBar(Context context)
	{
		super(context);
		init();
	}


	public ArcProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		init();
	}


	public ArcProgressBar(Context context, AttributeSet attrs, int defStyl)
	{
		super(context, attrs, defStyl);
		init();
	}


	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#ff9EA09E"));
		mPaint.setAlpha(125);

		mDuration = DEFAULT_ANIMATION_TIME;
		if (mValueAnimator != null)
		{
			mValueAnimator.cancel();
		}
		mValueAnimator = ValueAnimator.ofFloat(0, mProgressValue);
		mValueAnimator.setDuration(mDuration);
		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{

			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mProgressValue = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		setValue(100);
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.save();
		// The sweep is the share of a full circle that is still left: progress 25 gives
		// (100-25)/100*360 = 270 degrees, and progress 100 draws nothing.
		float sweepAngle = (100 - mProgressValue) / 100f * 360f;
		// A negative sweep goes counterclockwise from 270 degrees, the top of the circle, and
		// useCenter closes the arc into a wedge. mRect must already be set by onMeasure.
		canvas.drawArc(mRect, mStartAngle, -sweepAngle, true, mPaint);
		canvas.restore();
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		initRect(width, height);
	}


	private void initRect(int width, int height)
	{
		mRect = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
	}


	public void setValue(float value)
	{
		if (animationState)
		{
			if (mValueAnimator.isRunning())
			{
				mValueAnimator.cancel();
			}
			// Starting from mProgressValue lets a new target continue from the value on screen
			// instead of snapping back.
			mValueAnimator.setFloatValues(mProgressValue, value);
			mValueAnimator.start();
		}
		else
		{
			if (mValueAnimator.isRunning())
			{
				mValueAnimator.cancel();
			}
			mProgressValue = value;
			invalidate();
		}
	}


	public void setProgressAnimationState(boolean animationState) {
		this.animationState = animationState;
	}

	/**
	 * A negative duration is flipped to positive, so -3000 becomes 3000; it takes effect the next
	 * time the animator starts.
	 */
	public void setProgressDuration(int duration) {
		if (duration < 0) {
			duration = Math.abs(duration);
		}
		mDuration = duration;
		mValueAnimator.setDuration(mDuration);
	}

	/**
	 * Jumps to startValue without animating, then animates to endValue over duration. Animation
	 * stays enabled afterwards.
	 */
	public void initProgress(int startValue, int endValue, int duration) {
		setProgressAnimationState(false);
		setValue(startValue);
		setProgressAnimationState(true);

		setProgressDuration(duration);
		setValue(endValue);
	}
}
