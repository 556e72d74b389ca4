/*
 * A horizontal timer slider drawn as three rounded rectangles: a filled gauge from the left edge
 * to the tracker x, an empty part from the tracker to the right edge, and the tracker itself, with
 * a label at the top left. A touch moves the tracker x, which is clamped and turned into a 0–100
 * position, then into a label and a count of minutes. The rectangles are built only in onMeasure,
 * so each touch asks for a new layout. setTimerTo stores a pending position that the next
 * onMeasure converts into a tracker x.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivik.tahoma.R;

public class DeviceTimer extends View {

	private RectF mJauge, mHolder, mEmpty;

	private float mX;
	private Paint mJaugePaint, mEmptyPaint, mHolderPaint, mTextPaint;
	private float mRoundBorderRadius;
	private String mSliderText = "permanent";

	private final int FINAL_COLOR_ALPHA = 0xFFFCE700;

	private float PARENT_HEIGHT_DP = 40;
	/**
	 * Holds the measured width in pixels, set in onMeasure and zero before the first measure.
	 */
	private int WIDTH_DP = 0;

	int BAR_HEIGHT_DP = 20;
	int TRACKER_SIZE_DP = 10;

	private float density;

	/**
	 * Pending position on the 0–100 scale, written by setTimerTo and read by onMeasure.
	 */
	private int hundredPosition = 0;

	public DeviceTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DeviceTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeviceTimer(Context context) {
		super(context);
		init();
	}

	public int getSliderPosition() {
		// Maps x over the travel width (view width minus tracker width) and truncates: a 300 px
		// view at density 2 leaves a 280 px travel, so x 140 gives 50.
		return (int) (Float.valueOf(mX / (WIDTH_DP - TRACKER_SIZE_DP * density)) * 100);
	}

	private String getTextForSlider() {
		return getTextForSlider(getSliderPosition());
	}

	/**
	 * Position 0 means permanent, and 1 to 19 give one minute. From 20 up the tens digit counts
	 * minutes, because integer division truncates before the round, so 57 shows 5.
	 */
	private String getTextForSlider(int sliderPosition) {

		if (sliderPosition == 0) {
			return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
		} else if ((sliderPosition / 10) <= 1)
		{
			return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
		} else
		{
			int no = Math.round(sliderPosition / 10);
			return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", no + "");
		}
	}

	public int getTimerInSeconds() {
		int sliderPosition = getSliderPosition();
		if (sliderPosition == 0) {
			return 0;
		} else if ((sliderPosition / 10) <= 1)
		{
			return 60;
		} else
		{
			int no = Math.round(sliderPosition / 10);
			return no * 60;
		}
	}


	private void init() {
		mJaugePaint = new Paint();
		mJaugePaint.setColor(FINAL_COLOR_ALPHA);

		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(Color.LTGRAY);

		mHolderPaint = new Paint();
		mHolderPaint.setColor(Color.GRAY);

		mTextPaint = new Paint();
		mTextPaint.setColor(FINAL_COLOR_ALPHA);
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
		canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
		canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);
		canvas.drawText(mSliderText, 0, density * 7, mTextPaint);
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		density = getResources().getDisplayMetrics().density;

		setMeasuredDimension(getMeasuredWidth(), (int) (PARENT_HEIGHT_DP * density));

		int barWidth = MeasureSpec.getSize(wMeasureSpec);

		mTextPaint.setTextSize(10 * density);

		WIDTH_DP = barWidth;

		float height = BAR_HEIGHT_DP * density;
		float gap = 5 * density; // 5 DPS as edge background gap

		// Converts the setTimerTo position into x once. Positions 1 to 9 are raised to 10, and
		// others below 99 are bumped by one. So 30 becomes 31, and on a 280 px travel x =
		// round(0.31 × 280) = 87, which getSliderPosition reads back as 31, still three minutes.
		if (setTimer) {
			mX = (barWidth - TRACKER_SIZE_DP * density); // moves the
			// tracker

			if (hundredPosition < 99 && hundredPosition > 0) {
				if (hundredPosition < 10) {
					hundredPosition = 10;
				} else {
					hundredPosition++;
				}
			}
			mX = Math.round(hundredPosition / (float) 100 * mX);
			setTimer = false;
		}

		// The gauge and empty parts sit in the lower half of the bar below the 5 dp gap, while the
		// tracker spans from mid-height to the gap below the bar, so it sticks out above and below
		// them.
		mJauge = new RectF(0, height/2 + gap, mX, height); // sets jauge rectangle using width and current X position
		mEmpty = new RectF(mX, height / 2 + gap, barWidth, height);// sets empty rectangle using width and current X position
		mHolder = new RectF(mX, height / 2, mX + (TRACKER_SIZE_DP * density), height + gap);// sets holder rectangle using width and current X position

		mRoundBorderRadius = 10 * density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
		mX = event.getX();
		updateSlider();
		// The rectangles depend on mX but are rebuilt only in onMeasure, so a layout pass must
		// come before the redraw.
		requestLayout();
        invalidate();
        return true;
	}

	boolean setTimer = false;

	/**
	 * Whole minutes times ten: 180 seconds gives 30. The tracker moves only at the next onMeasure,
	 * which this method does not request.
	 */
	public void setTimerTo(int seconds) {
		hundredPosition = (seconds / 60) * 10;
		mSliderText = getTextForSlider(hundredPosition);
		setTimer = true;
	}

	private void updateSlider() {

		// Keeps x within the travel so that getSliderPosition stays between 0 and 100.
		if (mX < 0) {
			mX = 0;
		} else if (mX > WIDTH_DP - (TRACKER_SIZE_DP * density))
		{
			mX = WIDTH_DP - (TRACKER_SIZE_DP * density);
		}

		mSliderText = getTextForSlider();

	}

}
