/*
 * Draws a touch-driven roller shutter below a top strip that holds a low speed toggle, and turns
 * the shutter's lower edge into a 0-100 closure percentage and a command. onMeasure stores density
 * and width and calls initRect, which lays out the strip, background, top and shutter rects, each
 * shifted down by checkHeight, and places mY from initialPercPos until the first touch. Later
 * touches either toggle isChecked with a press in the strip or drag mY through updatePosition.
 * getPosition inverts the mapping, and getCommand picks a linear speed command when isChecked is
 * set.
 */
package com.lorvivik.tahoma.devices.group.rollershutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableRollerShutterWithLowSpeedManagementView extends View implements DeviceView {

	public static final String TAG = VirtualPositionableRollerShutterWithLowSpeedManagementView.class.getName();

	private static final boolean TOUCH_SENSITIVE = true;

	/**
	 * Fraction of the background rect's bottom within which a drag snaps to either end; see
	 * updatePosition.
	 */
	private static final float END_BEGIN_TOLERANCE = 0.03f;

	private static final int HEIGHT_DP = 271;
	private static final int WIDTH_DP = 226;
	private static final int FLECHE_HEIGHT_DP = 39;
	/**
	 * Strip height in dp, added to the requested height in init and to every rect's top in
	 * initRect.
	 */
	private static final int CHECKBOX_HEIGHT = 40;

	/**
	 * Multiplied by density in init, so density 2 gives 32 px text.
	 */
	private final int TEXT_SIZE_DP = 16;
	private final int TEXT_COLOR_ON = 0xFFF18613;
	private final int TEXT_COLOR_OFF = 0xFFBDBCBC;

	private Bitmap mVoletClose;
	private Bitmap mBackground;
	private Bitmap mMainBackground;
	private Bitmap mUnknown;
	private Bitmap mVoletMiddle;
	/**
	 * Toggle images; both are placed at btnLeft, which is computed from mOn's width.
	 */
	private Bitmap mOn;
	private Bitmap mOff;
	private Paint mPaintOn;
	private Paint mPaintOff;
	private Paint mPainUnknown;
	private int mFlecheHeight;
	private Bitmap mTop;

	private Paint mBitmapPaint;
	private Paint mBorderPaint;
	private Paint mInnerPaint;
	private Paint mBorderPaintUnknown;

	private boolean drawVoletClose = false;

	private Rect mVoletSourceRect;
	private Rect mVoletDestRect;
	private Rect mBackgroundRect;
	private Rect mTopRect;
	private RectF mCheckRect;

	/**
	 * Position rafraichi par la dernière interaction avec l'utilisateur.
	 */
	private float mY = 0;

	/**
	 * 1er touch utilisateur sur la view. Doit être désactivé seulement en cas de touch.
	 */
	private boolean isFirstTouch = true;

	private float mTextSize;
	/**
	 * Pixels per dp, copied in onMeasure and read by initRect and onDraw.
	 */
	float density;
	private int mParentWidth;

	private int btnLeft;
	/**
	 * Strip height in px, 0 until initRect runs; density 2 gives 80.
	 */
	private int checkHeight;

	/**
	 * Field initialisers run after the superclass constructor, so getResources works here; onDraw
	 * only measures this string.
	 */
	private final String discreteString = getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_labels_discrete);

	/**
	 * Low speed flag, flipped by a complete press in the strip and reset to false by
	 * initializeWithAction.
	 */
	private boolean isChecked = false;
	/**
	 * Set by ACTION_DOWN inside mCheckRect; the next ACTION_UP, wherever it lands, clears it and
	 * flips isChecked.
	 */
	private boolean isClicking = false;

	int initialPercPos = 0;

	SteerType mSteerType = SteerType.SteerTypeExecution;

	public VirtualPositionableRollerShutterWithLowSpeedManagementView(Context context) {
		super(context);
		init();
	}

	public VirtualPositionableRollerShutterWithLowSpeedManagementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VirtualPositionableRollerShutterWithLowSpeedManagementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public ArrayList<Command> getCommand() {
		if (isFirstTouch) {
			return null;
		} else {
			ArrayList<Command> commands = new ArrayList<Command>();

			Command command = null;

			// Low speed selects the position-plus-linear-speed command, otherwise closure or
			// open/close, both for the same percentage.
			if (isChecked) {
				command = DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(getPosition());
			} else {
				command = DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition());
			}

			commands.add(command);
			return commands;
		}

	}

	@Override
	public String getLabelActionGroup() {

		if (getPosition() == 100) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		} else if (getPosition() == 0) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		} else {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPosition() + "");
		}
	}

	/**
	 * Inverts initRect's mapping with checkHeight taken out and rounds to the nearest value. At
	 * density 2 with mTop 60 px tall the background bottom is 544, so mY 420 gives round((420 - 78
	 * - 60 - 80) * 100 / 404) = 50, and the open stop 218 gives 0.
	 */
	public int getPosition() {
		int result = 0;

		if (mY <= (mFlecheHeight + mTop.getHeight())) {
			result = 0;
		} else if (drawVoletClose) {
			result = 100;
		} else {

			result = Math.round((mY - mFlecheHeight - mTop.getHeight() - checkHeight) * 100.0f / (mBackgroundRect.bottom - mTop.getHeight() - checkHeight));

		}
		return result;
	}

	private void init() {
		// The strip is added to the shutter height, so density 2 requests 452 x 622 px.
		final int height = (int) (getResources().getDisplayMetrics().density * (HEIGHT_DP + CHECKBOX_HEIGHT));
		final int width = (int) (getResources().getDisplayMetrics().density * WIDTH_DP);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		mTextSize = getResources().getDisplayMetrics().density * TEXT_SIZE_DP;
		mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
		mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_rs_default);
		mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet);
		mMainBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_bg);
		mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);
		mOn = ImageCacheHelper.getBitmap(R.drawable.button_discrete_on);
		mOff = ImageCacheHelper.getBitmap(R.drawable.button_discrete_off);

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		mPaintOff = new Paint();
		mPaintOff.setColor(TEXT_COLOR_ON);
		mPaintOff.setTextSize(mTextSize);
		mPaintOff.setTypeface(Typeface.SANS_SERIF);

		// Copies of the text and border paints, made translucent with alpha 80 out of 255.
		mPainUnknown = new Paint(mPaintOff);
		mPainUnknown.setAlpha(80);

		mPaintOn = new Paint();
		mPaintOn.setColor(Color.WHITE);
		mPaintOn.setTextSize(mTextSize);
		mPaintOn.setTypeface(Typeface.SANS_SERIF);

		mBorderPaint = new Paint();
		mBorderPaint.setARGB(255, 255, 128, 0);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(4f);

		mBorderPaintUnknown = new Paint(mBorderPaint);
		mBorderPaintUnknown.setAlpha(80);

		mInnerPaint = new Paint();
		// Zero alpha fill, so anything painted with it shows nothing.
		mInnerPaint.setARGB(0, 0, 0, 0);
		mInnerPaint.setAlpha(0x00);
		mInnerPaint.setStyle(Paint.Style.FILL);
		mInnerPaint.setStrokeWidth(4f);

		mPaintOn.setTypeface(Typeface.SANS_SERIF);
		mBackground = mMainBackground;
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {
		
		mSteerType = steerType;
		
		// Every binding starts at 50 percent with low speed off; device and action are not read.
		this.initialPercPos = 50;
		this.isChecked = false;

		return this;
	}

	/**
	 * Reads density, which onMeasure sets just before. Called earlier, it would see 0 and the
	 * strip and arrow heights would collapse. Background height comes from HEIGHT_DP, not
	 * parentHeight. Until the first touch, each call resets mY from initialPercPos.
	 */
	private void initRect(int parentWidth, int parentHeight) {
		final int height = (int) (getResources().getDisplayMetrics().density * HEIGHT_DP);
		checkHeight = (int) (density * CHECKBOX_HEIGHT);
		mFlecheHeight = (int) Math.ceil((density * (double) FLECHE_HEIGHT_DP));
		Log.i(TAG, "mTop h " + mTop.getHeight());

		Log.i(TAG, "mY " + mY);

		mCheckRect = new RectF(0, 0, parentWidth, checkHeight);
		// Background runs from checkHeight to height minus strip plus checkHeight, 80..544 at
		// density 2.
		mBackgroundRect = new Rect(0, checkHeight, parentWidth, height - mFlecheHeight + checkHeight);
		mVoletDestRect = new Rect(0, checkHeight, parentWidth, (int) (mY) + checkHeight);
		// The source slice is mY - checkHeight rows tall, the same as the destination, so the
		// image is not stretched.
		mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) (mY) + checkHeight, mVoletMiddle.getWidth(), mVoletMiddle.getHeight() + checkHeight);
		mTopRect = new Rect(0, checkHeight, parentWidth, mTop.getHeight() + checkHeight);

		Log.i(TAG, "initialPercPos " + initialPercPos);
		if (!isFirstTouch) {
			// Position chosen by the user is kept.
		} else if (initialPercPos == 100) {
			mY = mFlecheHeight + mBackgroundRect.bottom;
			drawVoletClose = true;
		} else if (initialPercPos == 0) {
			drawVoletClose = false;
			// Fully open: edge just below the top image and strip, shifted by checkHeight.
			mY = mTop.getHeight() + mFlecheHeight + checkHeight;
		} else {
			drawVoletClose = false;
			// With mTop 60 px tall at density 2 and 50 percent: 60 + 0.5 * (544 - 60 - 80) + 78 +
			// 80 = 420.
			mY = mTop.getHeight() + ((initialPercPos / 100.0f) * (mBackgroundRect.bottom - mTop.getHeight() - checkHeight)) + mFlecheHeight + checkHeight;

		}

		// Patches the rects built above with the mY just chosen.
		mVoletDestRect.bottom = ((int) (mY));
		mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) (mY) + checkHeight;

	}

	public Boolean isLowSpeedActivated() {
		return isChecked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centres the toggle images horizontally; it runs on every draw.
		btnLeft = mBackgroundRect.right / 2 - mOn.getWidth() / 2;

		// Before the first touch, the unknown image replaces background and shutter, and the
		// toggle is drawn off; isChecked can only change after a touch.
		if (isFirstTouch) {
			canvas.drawBitmap(mUnknown, null, mBackgroundRect, mBitmapPaint);

			RectF r = new RectF();
			Rect bounds = new Rect();

			mPaintOn.getTextBounds(discreteString, 0, discreteString.length(), bounds);

			int widthText = bounds.width() / 2;

			r.set(mParentWidth / 2 - widthText - 20 * density, 1 * density, mParentWidth / 2 + widthText + 20 * density, checkHeight / 2 + 5 * density);

			canvas.drawBitmap(mOff, btnLeft, 0, mBitmapPaint);

		} else {
			canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
			// The closed or partial bitmap is copied through the same slice rects; mTop is drawn
			// after so it covers the shutter's upper edge.
			canvas.drawBitmap(drawVoletClose ? mVoletClose : mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
			canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);

			RectF r = new RectF();
			Rect bounds = new Rect();
			mPaintOn.getTextBounds(discreteString, 0, discreteString.length(), bounds);
			int widthText = bounds.width() / 2;

			r.set(mParentWidth / 2 - widthText - 20 * density, 1 * density, mParentWidth / 2 + widthText + 20 * density, checkHeight / 2 + 5 * density);

			if (isChecked) {
				// The toggle is drawn at y 0, inside the strip.
				canvas.drawBitmap(mOn, btnLeft, 0, mBitmapPaint);
			} else {
				canvas.drawBitmap(mOff, btnLeft, 0, mBitmapPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Density is stored here before initRect reads it.
		density = getResources().getDisplayMetrics().density;

		mParentWidth = parentWidth;

		initRect(parentWidth, parentHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		Log.i(TAG, "y " + event.getY());

		// The first event only reveals the shutter where initRect put it; mY and the toggle are
		// unchanged, and later events of the same gesture go to the else branch.
		if (isFirstTouch) {
			isFirstTouch = false;
			mBackground = mMainBackground;
		} else {

			// A press in the strip is remembered and consumed without a redraw.
			if (mCheckRect.contains(event.getX(), event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
				isClicking = true;
				return true;
			}

			// A press started on the low speed button toggles it on release
			if (event.getAction() == MotionEvent.ACTION_UP && isClicking) {
				isClicking = false;
				isChecked = !isChecked;
				invalidate();
				DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
				return true;
			}

			// Drags count only below the strip and the top image; at density 2 with mTop 60 px
			// tall, y must exceed 140.
			if (event.getY() > (checkHeight + mTop.getHeight())) {
				mY = event.getY();
				updatePosition();
				// The parent must be a TouchLinearLayout, otherwise this cast throws
				// ClassCastException.
				DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
			}
		}

		invalidate();
		return true;

	}

	/**
	 * With background bottom 544, strip 78, checkHeight 80 and mTop 60 px tall, mY from 605.68 up
	 * snaps to 622 and closed, and mY at or below 234.32 snaps to 218, fully open.
	 */
	private void updatePosition() {

		// Fin de course basse
		if (mY >= (((1 - END_BEGIN_TOLERANCE) * mBackgroundRect.bottom) + mFlecheHeight)) {
			mY = mBackgroundRect.bottom + mFlecheHeight;
			drawVoletClose = true;
		} else {
			drawVoletClose = false;
		}
		if (mY <= (((END_BEGIN_TOLERANCE) * mBackgroundRect.bottom) + mFlecheHeight + mTop.getHeight() + checkHeight)) {
			mY = mFlecheHeight + mTop.getHeight() + checkHeight;
		}

		mVoletDestRect.bottom = ((int) (mY));
		// Keeps the source slice as tall as mY - checkHeight, matching the destination.
		mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) (mY) + checkHeight;

	}

	@Override
	public void clear() {
		// Drops the bitmap references; onDraw, initRect and getPosition read mTop or the shutter
		// bitmaps, so they must not run afterwards.
		mBackground = null;
		mTop = null;
		mVoletMiddle = null;
		mVoletClose = null;

	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener pListener) {}
}
