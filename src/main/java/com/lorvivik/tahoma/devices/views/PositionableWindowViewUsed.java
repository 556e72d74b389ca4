/*
 * Draws an interactive window-opening widget: a fixed guide image, plus a stick and border bitmaps
 * rotated about a hinge by up to 51 degrees, plus an orange label showing the opening percentage.
 * A touch sets mX within [mMinX, mMaxX], and updateMatrix turns mX into mRotation and into the
 * matrices and rects that onDraw reads. getPositionPercent derives the percentage from mRotation.
 * getCommand and getLabelActionGroup turn that percentage into a closure value, which is 100 minus
 * the percent. initializeWithAction goes the other way, from a device closure to mX. The
 * constructors call init first, which converts dp sizes to pixels and loads every bitmap the other
 * methods use.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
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
import com.lorvivik.tahoma.devices.TPositionableWindow;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableWindowViewUsed extends View implements DeviceView {
	public static final String TAG = PositionableWindowViewUsed.class.getName();

	/**
	 * When false, onTouchEvent still consumes events but leaves the position unchanged.
	 */
	private static final boolean TOUCH_SENSITIVE = true;

	private final int PADDING_LEFT_DP = 15;
	private final int WIDTH_DP = 266;
	private final int HEIGHT_DP = 200;

	/**
	 * Touch x bounds in dp: x at the maximum gives rotation 0 (closed), and x at the minimum gives
	 * ANGLE degrees (fully open).
	 */
	private final int MAX_X_DP = 116;
	private final int MIN_X_DP = 6;
	private final int ANGLE = 51;
	private final int BAR_WIDTH_DP = 5;

	private final int MAX_TOP_BOTTOM_HEIGHT = 6;

	/**
	 * Degrees added to mRotation when placing the bottom border along the rotated corner, so that
	 * edge is tilted even at rotation 0.
	 */
	private final int DEFAULT_ANGLE = 10;
	private final int RECT_TEXT_WIDTH_DP = 45;
	private final int RECT_TEXT_HEIGHT_DP = 24;
	private final int TEXT_SIZE_DP = 15;

	private final int PADDING_DP = 10;

	private Matrix mStickMatrix = new Matrix();
	private Matrix mBorderLeftMatrix = new Matrix();
	private Matrix mBorderRightMatrix = new Matrix();

	private float mY = 0;
	private float mX = 0;

	private float mMaxX;
	private float mMinX;
	private float mBarWidth;
	private float mMaxTopBottomHeight;
	private float mRotation;
	private float mPaddingLeft;
	private float mRectTextWidth;
	private float mRectTextHeight;
	private float mTextSize;
	private float mPadding;
	/**
	 * Diagonal length of the corner bitmap, set in init and used as the reach of the rotated
	 * corner.
	 */
	private float mRealBorderWidth;

	private int mHeight;
	private int mWidth;

	private Paint mPaint;
	private Paint mTextPaint;
	private Paint mBitmapPaint;

	private Bitmap mGuide;
	private Bitmap mWindowOpen;
	private Bitmap mWindowClose;
	private Bitmap mStick;
	private Bitmap mLeftRightBorder;
	private Bitmap mTopBottomBorder;

	private Rect mTopBottomSourceRect;

	private RectF mTopDestRect;
	private RectF mBottomDestRect;

    SteerType mSteerType = SteerType.SteerTypeExecution;

	public PositionableWindowViewUsed(Context context) {
		super(context);
		init();
	}

	public PositionableWindowViewUsed(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PositionableWindowViewUsed(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> commands = new ArrayList<Command>(1);
		// The view shows an opening percent, but the command takes a closure value, so 30% open
		// sends 70.
		final int position = 100 - getPositionPercent();
		Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position);
		commands.add(command);
		return commands;
	}

    @Override
    public String getLabelActionGroup() {
        String actionName;
        if(getPositionPercent()==100){
            actionName = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if(getPositionPercent()==0){
            actionName = getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }else {
            actionName = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            // The closure value goes into the template, so 40% open puts 60 in place of the
            // placeholder.
            actionName = actionName.replace("${pos}", ""+(100 - getPositionPercent()));
        }
        return actionName;
    }

	public int getPositionPercent() {
        // With mRotation at 25.5, 25.5*100/51 = 50, giving 50%. Because of ceil, any positive
        // rotation shows at least 1%, so only rotation 0 or below reads as closed. mRotation stays
        // 0 until updateMatrix first runs.
        int res = (int) Math.ceil(mRotation * 100 / ANGLE);
        if (res < 0) {
            res = 0;
        }
        if (res > 100) {
            res = 100;
        }
        return res;
	}

	private void init() {
		// Every dp constant becomes pixels here, and all later geometry works in pixels.
		float density = getResources().getDisplayMetrics().density;
		mWidth = (int) (WIDTH_DP * density);
		mHeight = (int) (HEIGHT_DP * density);

		mMaxX = MAX_X_DP * density;
		mMinX = MIN_X_DP * density;
		mPaddingLeft = PADDING_LEFT_DP * density;
		mBarWidth = BAR_WIDTH_DP * density;
		mMaxTopBottomHeight = MAX_TOP_BOTTOM_HEIGHT * density;
		mRectTextWidth = RECT_TEXT_WIDTH_DP * density;
		mRectTextHeight = RECT_TEXT_HEIGHT_DP * density;
		mTextSize = TEXT_SIZE_DP * density;
		mPadding = PADDING_DP * density;
		// The layout size is fixed and does not adapt to the parent.
		setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		mGuide = ImageCacheHelper.getBitmap(R.drawable.view_win_bg_bg);
		mWindowOpen = ImageCacheHelper.getBitmap(R.drawable.view_window_bg_opened);
		mWindowClose = ImageCacheHelper.getBitmap(R.drawable.view_window_bg_closed);
		mStick = ImageCacheHelper.getBitmap(R.drawable.view_window_controllable);
		mLeftRightBorder = ImageCacheHelper.getBitmap(R.drawable.view_window_corner);
		mTopBottomBorder = ImageCacheHelper.getBitmap(R.drawable.view_window_upper_bound2);
		mRealBorderWidth = (float) Math.sqrt(Math.pow(mLeftRightBorder.getWidth(), 2) + Math.pow(mLeftRightBorder.getHeight(), 2));
		mTopBottomSourceRect = new Rect(0, 0, mTopBottomBorder.getWidth(), mTopBottomBorder.getHeight());
		// The top border spans from the hinge (the right edge of the guide) to the left edge of
		// the right bar; updateMatrix resets its bottom.
		mTopDestRect = new RectF(mPaddingLeft + mGuide.getWidth(), 0, mWidth - mBarWidth, mTopBottomBorder.getHeight());
		mBottomDestRect = new RectF();
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mPaint = new Paint();
		mPaint.setColor(0xffff9900);
		mTextPaint = new Paint();
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(0xffffffff);
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
	}

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        initializeWithAction(device, action);
        return this;
    }

	private void initializeWithAction(Device device, Action action) {
        // Precondition: device must be a TPositionableWindow, or this cast throws
        // ClassCastException.
        TPositionableWindow window = (TPositionableWindow) device;

		int position;
        if (action == null) {
            position = 100 - window.getCurrentClosurePosition();
        } else {
            position = 100 - window.getClosurePositionFromAction(action);
        }

		// This inverts updateMatrix. Closure 30 gives position 70, so mX = mMaxX -
		// 0.7*(mMaxX-mMinX), which yields a rotation of 0.7*51 = 35.7 degrees, about 70% open.
		mX = mMaxX - (mMaxX - mMinX) * position / 100;
		updateMatrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mGuide, mPaddingLeft, 0, mBitmapPaint);
		// The closed image appears only when the percent is exactly 0; either image is
		// right-aligned against the right bar.
		canvas.drawBitmap((getPositionPercent() == 0 ? mWindowClose : mWindowOpen), mWidth - mWindowOpen.getWidth() - mBarWidth, 0, mBitmapPaint);
		canvas.drawBitmap(mStick, mStickMatrix, mBitmapPaint);
		canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mTopDestRect, mBitmapPaint);
		canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mBottomDestRect, mBitmapPaint);
		canvas.drawBitmap(mLeftRightBorder, mBorderLeftMatrix, mBitmapPaint);
		canvas.drawBitmap(mLeftRightBorder, mBorderRightMatrix, mBitmapPaint);
		// The label box is centred at two thirds of the window image width from the right edge,
		// mPadding below the image.
		canvas.drawRect(mWidth - 2 * mWindowOpen.getWidth() / 3 - mRectTextWidth / 2, mWindowOpen.getHeight() + mPadding, mWidth - 2 * mWindowOpen.getWidth() / 3 + mRectTextWidth / 2, mWindowOpen.getHeight() + mPadding + mRectTextHeight,
				mPaint);
		final String percentText = getPositionPercent() + "%";
		// Subtracting half the measured text width centres the text on the same x as the box.
		final float posX = mWidth - 2 * mWindowOpen.getWidth() / 3 - mTextPaint.measureText(percentText) / 2;
		// Setting the baseline at the box centre plus half the text size roughly centres the text
		// vertically.
		final float posY = mWindowOpen.getHeight() + mPadding + mRectTextHeight / 2 + mTextPaint.getTextSize() / 2;
		canvas.drawText(percentText, posX, posY, mTextPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, move and up events all move the stick, and returning true keeps the rest of the
		// gesture coming to this view.
		super.onTouchEvent(event);
		if (TOUCH_SENSITIVE) {
			mY = event.getY();
			mX = event.getX();
			// Clamping keeps mRotation within 0..ANGLE; only x affects the rotation.
			if (mX > mMaxX)
				mX = mMaxX;
			else if (mX < mMinX)
				mX = mMinX;
			updateMatrix();
			invalidate();
			// Precondition: the parent must be a TouchLinearLayout.
			DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
		}
		return true;
	}

	private void updateMatrix() {
		// Linear map: in dp, x = 61 with bounds 6 and 116 gives 51*55/110 = 25.5 degrees.
		mRotation = ANGLE * (mMaxX - mX) / (mMaxX - mMinX);
		// Border thickness shrinks linearly from mMaxTopBottomHeight at 0 degrees to mBarWidth at
		// ANGLE degrees.
		mTopDestRect.bottom = mMaxTopBottomHeight + (mBarWidth - mMaxTopBottomHeight) * mRotation / ANGLE;
		// The bottom border sits at distance (diagonal minus thickness) from the hinge, along a
		// direction rotation+DEFAULT_ANGLE degrees from vertical. Cosine gives its drop and sine
		// its leftward shift.
		mBottomDestRect.top = (mRealBorderWidth - mTopDestRect.bottom) * (float) Math.cos((mRotation + DEFAULT_ANGLE) * Math.PI / 180);
		mBottomDestRect.left = mPaddingLeft + mGuide.getWidth() - (mRealBorderWidth - mTopDestRect.bottom) * (float) Math.sin((mRotation + DEFAULT_ANGLE) * Math.PI / 180);
		mBottomDestRect.right = mBottomDestRect.left + mTopBottomBorder.getWidth();
		mBottomDestRect.bottom = mBottomDestRect.top + mTopDestRect.bottom;
		// The stick's right edge is moved to the hinge, then the stick is rotated about the hinge
		// point. Translating before postRotate matters, because rotating first would swing it
		// about the origin.
		mStickMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mStick.getWidth(), 0);
		mStickMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
		mBorderLeftMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mLeftRightBorder.getWidth() + mBarWidth, 0);
		mBorderLeftMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
		mBorderRightMatrix.setTranslate(mWidth - mLeftRightBorder.getWidth(), 0);
		// The right border pivots about the top of the right bar rather than the hinge.
		mBorderRightMatrix.postRotate(mRotation, mWidth - mBarWidth, 0);
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {
	}

	@Override
	public void clear() {
		mGuide = null;
		mWindowOpen = null;
		mWindowClose = null;
		mStick = null;
		mLeftRightBorder = null;
		mTopBottomBorder = null;
	}
}
