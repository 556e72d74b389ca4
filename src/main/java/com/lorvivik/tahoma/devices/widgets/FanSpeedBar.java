/*
 * A horizontal bar for picking a fan speed. The x of a draggable arrow maps to a position from 0
 * to 100 across the bar, then to a value between a minimum and a maximum; that value, formatted by
 * a DecimalFormat pattern and parsed as an integer, indexes the list of fan speeds. onMeasure lays
 * out the bar from the view width and the arrow bitmap size, then applies any speed set before
 * layout. onDraw fills the bar up to x and draws the dividers, the arrow and the speed label. A
 * touch moves x, resyncs the value and sends the listener the matching speed, or UNKNOWN when the
 * index is past the list.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.epos.device.feature.FanControlFeature.FanSpeed;
import com.lorvivik.tahoma.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FanSpeedBar extends View {
	private Rect mRect;
	private Paint mRectPaint, mTextPaint, mDividerPaint, mEmptyPaint, mBitmapPaint;
	int mX = 0;
	private Bitmap mArrow;
	private float density;
	private Rect bounds = new Rect();
	private float dividerWidth = 0;
	private int parentWidth = 0;
	private boolean drawArrow = true, drawTemperature = true;
	private boolean activateTouch = true;

	/**
	 * The value range mapped onto positions 0–100. setFanSpeed treats list indexes as values in
	 * this range, so a range of 0 to 4 puts indexes 0 to 4 at positions 0, 25, 50, 75 and 100.
	 */
	private float min_temp = 15, max_temp = 26;
	private float mTemperature = 15;
	private int num_seperator = 11;

	private FanSpeedBarListener mListener = null;
	/**
	 * Pattern that turns the value into the index text; with "##" a value of 2.4 formats as 2.
	 */
	private DecimalFormat mDecimalFactor = new DecimalFormat("##");
	private boolean roundToHalf = false;
	private LinearGradient gradient;
	private int rectRight = 0;
	private float arrowWidth = 0;
	private int mColorStart = Color.parseColor("#9100B9");
	private int mColorEnd = Color.parseColor("#9100B9");

	private List<FanSpeed> fanSpeedList = new ArrayList<FanSpeed>();
	/**
	 * Speed passed to setFanSpeed before the bar had a width; it is replayed at the end of
	 * onMeasure.
	 */
	private FanSpeed mPendingFanSpeed = null;

	public void setDecimalFactor(String decimalFactor) {
		this.mDecimalFactor = new DecimalFormat(decimalFactor);
	}

	public void roundToHalf() {
		roundToHalf = true;
	}

	public FanSpeedBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public FanSpeedBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FanSpeedBar(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		density = getResources().getDisplayMetrics().density;
		mRectPaint = new Paint();
		mRectPaint.setColor(Color.parseColor("#9100BA"));
		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(Color.parseColor("#dfb7eb"));
		mDividerPaint = new Paint();
		mDividerPaint.setColor(Color.WHITE);
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#9100BA"));
		mTextPaint.setTextSize(12 * density);

		mRect = new Rect();
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mArrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_blue_fan);
		arrowWidth = mArrow.getWidth();

		// Before the first measure the bar has no width, so x starts at half the arrow width.
		mX = mArrow.getWidth() / 2;
	}

	public void setNumSeparator(int num) {
		this.num_seperator = num;
		// At least one section, because onMeasure divides the bar width by this count.
		if (this.num_seperator < 1) {
			this.num_seperator = 1;
		}
	}

	public void setMinMax(float minimum, float maximum, FanSpeedBarListener listener) {
		this.min_temp = minimum;
		this.max_temp = maximum;
		mListener = listener;

		// The value restarts at the minimum, but x stays put until the next touch or setFanSpeed.
		this.mTemperature = minimum;
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		density = getResources().getDisplayMetrics().density;
		int measuredWidth = MeasureSpec.getSize(wMeasureSpec);
		parentWidth = measuredWidth;
		// The gradient is built here from the stored colors, so setBarColor takes effect only at
		// the next measure.
		gradient = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), mColorStart, mColorEnd, Shader.TileMode.MIRROR);
		mRectPaint.setShader(gradient);
		// Insetting the bar by the arrow width on each side keeps the arrow, centered on x, inside
		// the view at both ends. The top leaves the arrow's height free for the label.
		this.rectRight = measuredWidth - mArrow.getWidth();
		mRect.left = mArrow.getWidth();
		mRect.top = mArrow.getHeight();
		mRect.right = rectRight;
		mRect.bottom = (int) (40 * density);

		// Both operands are ints, so the width is truncated before it becomes a float: a 460 px
		// bar with 11 sections gives 41 px per section.
		dividerWidth = (mRect.right - mRect.left) / num_seperator;
		if (mPendingFanSpeed != null) {
			FanSpeed pending = mPendingFanSpeed;
			mPendingFanSpeed = null;
			// Cleared first, so that if the bar still has no width, setFanSpeed stores the speed
			// again for the next measure.
			setFanSpeed(pending);
		}
	}

	public void setFanSpeedList(List<FanSpeed> list) {
		fanSpeedList = list;
	}

	public static double roundToHalf(float d) {
		return (Math.round(d * 2) / 2.0);
	}

	public static double roundToHalf(double d) {
		return (Math.round(d * 2) / 2.0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(mRect, mEmptyPaint);
		// The shared rect is narrowed to x to draw the filled part, then restored, because update
		// and later draws read its right edge.
		mRect.right = mX;
		canvas.drawRect(mRect, mRectPaint);
		mRect.right = rectRight;

		for (int i = 1; i < num_seperator; i++) {
			float xLine = i * dividerWidth + mRect.left;
			canvas.drawLine(xLine, mRect.top, xLine, mRect.bottom, mDividerPaint);
		}

		if (drawArrow) {
			canvas.drawBitmap(mArrow, mX - arrowWidth / 2, mRect.bottom, mBitmapPaint);
		}
		String textToshow = "";
		// The label is the list entry at the formatted value; an index past the list leaves it
		// empty.
		int pos = Integer.parseInt(this.mDecimalFactor.format(mTemperature));
		if (fanSpeedList.size() > pos) {
			textToshow = fanSpeedList.get(pos).toString();
		}

		mTextPaint.getTextBounds(textToshow, 0, textToshow.length(), bounds);

		if (drawTemperature) {
			canvas.drawText(textToshow, mX - bounds.width() / 2, mRect.top - bounds.height() + (7 * density), mTextPaint);
		}
	}

	private void syncTemp() {
		mTemperature = getTemperature();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
		// When setDrawArrowAndText has turned touch off, the event is not consumed.
		if (!this.activateTouch) {
			return false;
		}
		mX = (int) event.getX();
		update();
		if (mListener != null) {
			int pos = Integer.parseInt(this.mDecimalFactor.format(mTemperature));
			FanSpeed fanSpeed = FanSpeed.UNKNOWN;
			if (fanSpeedList.size() > pos) {
				fanSpeed = fanSpeedList.get(pos);
			}
			mListener.onTemperatureChange(fanSpeed);
		}
        invalidate();
        return true;
	}

	private void update() {
		mRect.right = rectRight;

		// Keeps x on the bar so that positions stay within 0–100.
		if (mX < mRect.left) {
			mX = mRect.left;
		} else if (mX > mRect.right)
		{
			mX = mRect.right;
		}

		syncTemp();
	}

	/*
	 * calculate the current position of the slider
	 */
	@SuppressWarnings("unused")
	private int getPosition(float x) {
		if (mRect == null) {
			return 0;
		}
		float width = mRect.right - mRect.left;
		float realX = x - mRect.left;
		// Truncates: with the left edge at 20 and a 460 px width, x 135 gives 115 / 460 × 100 =
		// 25.
		return (int) ((realX / width) * 100f);
	}

	private int getPosition() {
		return getPosition(mX);
	}

	/*
	 * calculate the x of slider from position
	 */
	private void setPosition(int position) {
		float width = mRect.right - mRect.left;
		double realX = (double) (position * width / 100f) + mRect.left;
		// Rounding up keeps x from landing below the exact spot, so the truncating getPosition
		// reads back at least the requested position.
		mX = (int) Math.ceil(realX);
		syncTemp();
		invalidate();
	}

	public void setFanSpeed(FanSpeed fanSpeed) {
		// Before the first measure the rect is all zeros, so the speed is kept for onMeasure.
		if (mRect.right <= mRect.left) {
			mPendingFanSpeed = fanSpeed;
			return;
		}
		int index = 0;
		// A speed absent from the list is placed as index 0.
		if (fanSpeedList.contains(fanSpeed)) {
			index = fanSpeedList.indexOf(fanSpeed);
		}
		// With a range of 0 to 4 the step is 25 per index, so index 2 gives position 50, and
		// getTemperature turns 50 back into 0 + 50 / 25 = 2.
		float fraction = 100f / (max_temp - min_temp);
		setPosition(Math.round(fraction * ((float) index - min_temp)));
	}

	public double getTemperatureInHalf() {
		// Rounds to the nearest half: 21.3 doubles to 42.6, rounds to 43 and gives 21.5.
		return roundToHalf(mTemperature);
	}

	public float getTemperature() {
		float fraction = 100f / (max_temp - min_temp);
		return min_temp + ((float) getPosition() / fraction);
	}

	public static interface FanSpeedBarListener {
		void onTemperatureChange(FanSpeed fanSpeed);
	}

	@Deprecated
	public void setDrawArrow(boolean draw) {
		setDrawArrowAndText(draw, true);
	}

	public void setDrawArrowAndText(boolean drawArrow, boolean drawTemperature) {
		this.drawArrow = drawArrow;
		// Hiding the arrow also turns touch off.
		this.activateTouch = drawArrow;
		this.drawTemperature = drawTemperature;
		syncTemp();
		invalidate();
	}

	public void setBarColor(int colorStart, int colorEnd) {
		mColorStart = colorStart;
		mColorEnd = colorEnd;
	}

	public void setBarEmptyColor(int colorEmpty) {
		mEmptyPaint.setColor(colorEmpty);
	}

	public void setTextColor(int colorText) {
		mTextPaint.setColor(colorText);
	}

	public void setNewArrow(int resourceID) {
		// The bar's insets depend on the arrow size and are recomputed only at the next measure.
		mArrow = BitmapFactory.decodeResource(getResources(), resourceID);
		arrowWidth = mArrow.getWidth();
	}

}
