/*
 * Draws a horizontal gauge for a ventilation inlet's air input. It shows a logo at the top, a bar
 * split into six segments with filled and empty parts, a border, and a tracker bitmap with a
 * percentage label above it. The single value mX, the tracker centre in pixels, drives the
 * display. initializeWithAction sets it from the device or an action, touches move it, and
 * updateDisplay clamps it and moves the fill boundary. getPosition turns it back into the percent
 * used by the command and the label.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TVentilationInlet;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VentilationInletView extends View implements DeviceView {
	public static final String TAG = "com.lorvivik.tahoma.devices.views.VentilationInletView";

	private final int WIDTH_DP = 275;
	private final int HEIGHT_DP = 260;

	private final int FINAL_COLOR_ALPHA = 0xFFD9DADB;

	private final int EMPTY_COLOR = 0xffffffff;

	private final int SEPARATOR_COLOR = 0xFF949799;

	private final int RECT_HEIGHT_DP = 20;
	private final int PADDING_RECT_DP = 2;

	private final int JAUGE_RECT_NUMBER = 6;

	private final int TEXT_SIZE_DP = 14;

	/**
	 * mX is the tracker centre in pixels along the bar; mY only holds the last touch height.
	 */
	private float mY = 0, mX = 0;

	private int mWidth;
	private Paint mBitmapPaint, mSeparatorPaint, mJaugePaint, mEmptyPaint;
	private Bitmap mImageCenter, mTracker;
	private RectF mJauge, mEmpty, mBordureTop, mBordureLeft, mBordureRight, mBordureBottom;
	private float mRectHeight, mRectPadding, mRectWidth;
	private float mTopRectPosition;

	private TextPaint mTextPaint;

	private static final boolean TOUCH_SENSITIVE = true;

	SteerType mSteerType = SteerType.SteerTypeExecution;

	public VentilationInletView(Context context) {
		super(context);
		init();
	}

	public VentilationInletView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VentilationInletView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final Resources resources = getResources();
		final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		final float scale = displayMetrics.density;

		final float width = WIDTH_DP * scale;
		final float height = HEIGHT_DP * scale;

		// The view fixes its own size as LinearLayout params, and mWidth keeps this computed width
		// rather than the measured one.
		setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
		mWidth = (int) width;

		mImageCenter = ImageCacheHelper.getBitmap(R.drawable.view_generic_logo);
		mTracker = ImageCacheHelper.getBitmap(R.drawable.view_generic_indicator);

		mRectPadding = PADDING_RECT_DP * scale;
		mRectHeight = RECT_HEIGHT_DP * scale;
		// Six segments share the width left after half a tracker on each side and five gaps: at
		// density 2 with a 40-px tracker, (550 - 40 - 4 * 5) / 6 ≈ 81.7 px each.
		mRectWidth = (width - mTracker.getWidth() - mRectPadding * (JAUGE_RECT_NUMBER - 1)) / JAUGE_RECT_NUMBER;
		// The bar sits one padding above the bottom edge: 520 - 40 - 4 = 476 at density 2.
		mTopRectPosition = height - mRectHeight - mRectPadding;

		// Both rects start split at mX = 0; updateDisplay later moves their shared edge to the
		// clamped tracker position.
		mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition,
				mX, mTopRectPosition + mRectHeight);
		mEmpty = new RectF(mX, mTopRectPosition,
				width - (mTracker.getWidth() / 2), mTopRectPosition + mRectHeight);

		// The four borders frame the bar, each one padding thick, across the same inset track as
		// the segments.
		mBordureTop = new RectF(mTracker.getWidth() / 2, mEmpty.top - mRectPadding,
				width - (mTracker.getWidth() / 2), mEmpty.top);
		mBordureBottom = new RectF(mTracker.getWidth() / 2, height - mRectPadding,
				width - (mTracker.getWidth() / 2), height);
		mBordureLeft = new RectF(mTracker.getWidth() / 2, mBordureTop.bottom,
				mTracker.getWidth() / 2 + mRectPadding, mBordureBottom.top);
		mBordureRight = new RectF(width - (mTracker.getWidth() / 2) - mRectPadding, mBordureTop.bottom,
				width - (mTracker.getWidth() / 2), mBordureBottom.top);

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor(SEPARATOR_COLOR);
		mJaugePaint = new Paint();
		mJaugePaint.setColor(FINAL_COLOR_ALPHA);
		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(EMPTY_COLOR);

		mTextPaint = new TextPaint();
		mTextPaint.setTextSize(TEXT_SIZE_DP * scale);
		mTextPaint.setColor(SEPARATOR_COLOR);
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mImageCenter, (getWidth() - mImageCenter.getWidth()) / 2, 0, mBitmapPaint);

		canvas.drawRect(mJauge, mJaugePaint);
		canvas.drawRect(mEmpty, mEmptyPaint);

		// Five separators, the x-th starting after x segments and x - 1 gaps, drawn after the fill
		// so they cut both filled and empty parts.
		for (int x = 1; x < JAUGE_RECT_NUMBER; x++) {
			canvas.drawRect(mTracker.getWidth() / 2 + (mRectWidth * x) + (x - 1)
					* mRectPadding, mTopRectPosition,
					mTracker.getWidth() / 2 + (mRectWidth * x)
							+ (x * mRectPadding), mTopRectPosition + mRectHeight,
					mSeparatorPaint);
		}

		canvas.drawRect(mBordureTop, mSeparatorPaint);
		canvas.drawRect(mBordureBottom, mSeparatorPaint);
		canvas.drawRect(mBordureLeft, mSeparatorPaint);
		canvas.drawRect(mBordureRight, mSeparatorPaint);

		// The tracker is centred on mX and rests on the top border; the percent text is centred on
		// mX one padding above the tracker.
		canvas.drawBitmap(mTracker, mX - mTracker.getWidth() / 2, mBordureTop.top
				- mTracker.getHeight(), mBitmapPaint);

		canvas.drawText(getPosition() + "%",
				mX - mTextPaint.measureText(getPosition() + "%") / 2,
				mBordureTop.top - mTracker.getHeight() - mRectPadding,
				mTextPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {
		mSteerType = steerType;

		TVentilationInlet ventilationInlet = (TVentilationInlet) device;
		int airInput = (action == null) ? ventilationInlet.getCurrentAirInuputState()
				: ventilationInlet.getAirInputFromAction(action);
		// Maps a percentage to pixels inside the track. For example, 50 % with mWidth 550 and
		// tracker 40 gives 50 * 510 / 100 + 20 = 275. The division is in float, so the pixel
		// stays fractional and reads back as the same percentage.
		mX = ((airInput * (mWidth - mTracker.getWidth()) / 100f))
				+ (mTracker.getWidth() / 2);
		updateDisplay();

		return this;
	}

	private void updateDisplay() {
		// Clamps mX to the track, from half a tracker to mWidth minus half a tracker, which keeps
		// getPosition within 0 to 100.
		if (mX < (mTracker.getWidth() / 2)) {
			mX = (mTracker.getWidth() / 2);
		}
		else
			if (mX > (mWidth - (mTracker.getWidth() / 2))) {
				mX = mWidth - (mTracker.getWidth() / 2);
			}
		mJauge.right = mX;
		mEmpty.left = mX;
	}

	public int getPosition() {
		// Inverse of the mapping in initializeWithAction, rounded to the nearest percent.
		return Math.round((mX - (mTracker.getWidth() / 2)) * 100f / (mWidth - mTracker.getWidth()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		mY = event.getY();

		// Y grows downward, so only touches lower than two tracker heights above the bar move the
		// tracker; higher touches are still consumed because true is returned in every case.
		if (mY > (mTopRectPosition - (mTracker.getHeight() * 2))) {
			mX = event.getX();
			updateDisplay();
			invalidate();
			TouchLinearLayout parent = (TouchLinearLayout) getParent();
			DeviceHelper.setTouchNotify(parent);
		}
		return true;
	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> arrayList = new ArrayList<Command>(1);

		// Always exactly one ventilation command, carrying the current rounded percent.
		arrayList.add(DeviceCommandUtils.getCommandForVentilation(getPosition()));

		return arrayList;
	}

	@Override
	public String getLabelActionGroup() {
		// Fills the ${pos} placeholder of the motor set-at string with the rounded percent.
		return getResources()
				.getString(R.string.vendor_common_common_js_commands_motor_setat)
				.replace("${pos}", "" + getPosition());
	}

	@Override
	public void clear() {
		// Releases both bitmap references; onDraw, updateDisplay and getPosition all read
		// mTracker.
		this.mImageCenter = null;
		this.mTracker = null;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {
	}
}
