/*
 * Draws a tilting roof-window control and turns its opening angle into a closure command for a
 * device. initializeWithAction reads a closure percentage from the device or from an action,
 * inverts it into an opening, and places the stick at a horizontal position mX. Touches move mX
 * instead, kept within mMinX..mMaxX. updateMatrix alone turns mX into mRotation and rebuilds the
 * rectangles and matrices that onDraw paints. getPositionPercent, getCommand and
 * getLabelActionGroup read mRotation back, so a device at closure 30 opens to 70 percent and
 * produces closure 30 again.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import com.lorvivik.tahoma.devices.TPositionableTiltedWindow;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableTiltedWindowView extends View implements DeviceView
{

	private static final String TAG = PositionableTiltedWindowView.class.getName();
	private static final boolean TOUCH_SENSITIVE			= true;
	private final int PADDING_LEFT_DP = 15;
	private final int WIDTH_DP = 266;
	private final int HEIGHT_DP = 200;
	private final int MAX_X_DP = 116;
	private final int MIN_X_DP = 6;
	/**
	 * Largest opening in degrees; mRotation runs from 0 with the stick at mMaxX to this value at
	 * mMinX.
	 */
	private final int ANGLE = 51;
	private final int BAR_WIDTH_DP = 5;
	private final int MAX_TOP_BOTTOM_HEIGHT = 6;
	/**
	 * Extra degrees added to mRotation when aiming the bottom border from the hinge, so it is
	 * tilted even while the window is closed.
	 */
	private final int DEFAULT_ANGLE = 10;
	private final int RECT_TEXT_WIDTH_DP = 45;
	private final int RECT_TEXT_HEIGHT_DP = 24;
	private final int TEXT_SIZE_DP = 15;
	private final int PADDING_DP =10;
	private int mWidth;
	private int mHeight;
	/**
	 * Pixel bounds for the stick's x; mMaxX means closed and mMinX fully open.
	 */
	private float mMaxX;
	private float mMinX;
	private float mPaddingLeft;
	private float mMaxTopBottomHeight;
	private float mBarWidth;
	/**
	 * Length from the hinge along which the bottom border is placed.
	 */
	private float mRealBorderWidth;
	private float mTextSize;
	private Bitmap mGuide;
	private Bitmap mWindowOpen;
	private Bitmap mWindowClose;
	private Bitmap mStick;
	private Bitmap mLeftRightBorder;
	private Bitmap mTopBottomBorder;
	private Rect mTopBottomSourceRect;
	private RectF mTopDestRect;
	private RectF mBottomDestRect;
	private Paint mBitmapPaint;
	private Paint mTextPaint;
	private Paint mPaint;
	private float mRotation; //Opening angle of the window in degrees, from 0 to ANGLE.
	private float mRectTextWidth;
	private float mRectTextHeight;

	private float mPadding;

	/**
	 * Rebuilt by updateMatrix on every position change; each one is translated and then rotated
	 * about a pivot.
	 */
	private Matrix mStickMatrix = new Matrix();
	private Matrix mBorderLeftMatrix = new Matrix();
	private Matrix mBorderRightMatrix = new Matrix();
	
	/**
	 * Last stick position in pixels; mX is the input from which updateMatrix derives mRotation.
	 */
	private float mY = 0.0f, mX = 0.0f;
	
	SteerType mSteerType = SteerType.SteerTypeExecution;
	
	public PositionableTiltedWindowView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	public PositionableTiltedWindowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PositionableTiltedWindowView(Context context)
	{
		super(context);
		init();
	}
	
	@Override
	public ArrayList<Command> getCommand() {
		final ArrayList<Command> commands = new ArrayList<Command>(
				1);

		// The device takes the closure, the inverse of the opening, so position 70 sends closure
		// 30.
		int percentage = 100 - getPositionPercent();

		commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(percentage));
		return commands;
	}
	
	@Override
	public String getLabelActionGroup()
	{
		// level is the closure percentage: 100 means closed and 0 means open. Anything else is
		// written into the set-at text, so position 70 shows 30.
		int level = 100 - getPositionPercent();

		if (level == 100)
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		else if (level == 0)
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		else {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+level);
		}
	}
	
	public int getPositionPercent(){
		// Rounded to the nearest percent, so an untouched window reads back the percentage it was
		// opened at. For example, 25.5 degrees gives 50 and ANGLE gives 100. The clamp keeps the
		// result within 0..100.
		int posY = Math.round(mRotation * 100 / ANGLE);
		if (posY < 0) {
			posY = 0;
		}
		if (posY > 100) {
			posY = 100;
		}
		return posY;
	}
	
	/**
	 * Converts the dp constants to pixels with the screen density, fixes the view size and loads
	 * the bitmaps; at density 2 the view is 532 by 400 pixels. It does not call updateMatrix, so
	 * the matrices and the bottom rectangle keep their defaults until initializeWithAction or a
	 * touch runs it.
	 */
	private void init(){
		float scale =  getResources().getDisplayMetrics().density;
		mWidth = (int) (WIDTH_DP * scale);
		mHeight = (int) (HEIGHT_DP * scale);
		mMaxX = MAX_X_DP * scale;
		mMinX = MIN_X_DP * scale;
		mPaddingLeft = PADDING_LEFT_DP * scale;
		mBarWidth = BAR_WIDTH_DP * scale;
		mMaxTopBottomHeight = MIN_X_DP * scale;
		mRectTextWidth = RECT_TEXT_WIDTH_DP * scale;
		mRectTextHeight = RECT_TEXT_HEIGHT_DP * scale;
		mTextSize = PADDING_LEFT_DP * scale;
		mPadding = PADDING_DP * scale;
				
		setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		mGuide = ImageCacheHelper.getBitmap(R.drawable.view_win_bg_bg);
		mWindowOpen = ImageCacheHelper.getBitmap(R.drawable.view_window_bg_opened);
		mWindowClose = ImageCacheHelper.getBitmap(R.drawable.view_window_bg_closed);
		mStick = ImageCacheHelper.getBitmap(R.drawable.view_window_controllable);
		mLeftRightBorder = ImageCacheHelper.getBitmap(R.drawable.view_window_corner);
		mTopBottomBorder = ImageCacheHelper.getBitmap(R.drawable.view_window_upper_bound2);
		// Diagonal of the corner bitmap by Pythagoras; a 30 by 40 bitmap gives 50.
		mRealBorderWidth = (float) Math.sqrt(Math.pow(mLeftRightBorder.getWidth(), 2) + Math.pow(mLeftRightBorder.getHeight(), 2));
		mTopBottomSourceRect = new Rect(0, 0, mTopBottomBorder.getWidth(), mTopBottomBorder.getHeight());
		// Spans from the hinge, at mPaddingLeft plus the guide width, to the right bar;
		// updateMatrix resets its bottom.
		mTopDestRect = new RectF(mPaddingLeft + mGuide.getWidth(), 0, mWidth - mBarWidth, mTopBottomBorder.getHeight());
		mBottomDestRect = new RectF();
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mPaint = new Paint();
		mPaint.setColor(0xFFFF9900);
		mTextPaint = new Paint();
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		
	}
	
	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType)
	{
		mSteerType = steerType;
		TPositionableTiltedWindow pto = (TPositionableTiltedWindow) device;

		// Without an action the device's current closure is shown; otherwise the view shows the
		// closure that action would set.
		int percentage = (action == null) ? pto.getCurrentClosurePosition() : pto
				.getClosurePositionFromAction(action);

		Log.d(TAG, "" + percentage);
		percentage = 100 - percentage;
		Log.d(TAG, "after" + percentage);
		
		// Inverse of updateMatrix's mapping: opening 70 puts mX 70 percent of the way from mMaxX
		// toward mMinX, which gives mRotation 35.7 degrees.
		mX = mMaxX - (mMaxX - mMinX) * percentage / 100;		
		updateMatrix();		
		
		return this;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Painted back to front, so the borders drawn last cover the stick and the window. The
		// closed bitmap is used only when the position rounds to 0, and both window bitmaps are
		// placed using the open bitmap's width.
		super.onDraw(canvas);
		
		//Draw guide
		canvas.drawBitmap(mGuide, mPaddingLeft, 0, mBitmapPaint);
		
		//Draw window
		canvas.drawBitmap(getPositionPercent() == 0 ? mWindowClose : mWindowOpen, mWidth - mWindowOpen.getWidth() - mBarWidth, 0, mBitmapPaint);
		
		//Draw control bar
		canvas.drawBitmap(mStick, mStickMatrix, mBitmapPaint);
	
		//Draw top roof
		canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mTopDestRect, mBitmapPaint);
		
		//Draw bottom roof
		canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mBottomDestRect, mBitmapPaint);
		
		//Draw left roof
		canvas.drawBitmap(mLeftRightBorder, mBorderLeftMatrix, mBitmapPaint);	
		
		//Draw right roof
		canvas.drawBitmap(mLeftRightBorder, mBorderRightMatrix, mBitmapPaint);

	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
				
		// Every touch action, whether down, move or up, moves the stick. An x beyond the bounds is
		// clamped, so mRotation stays within 0..ANGLE.
		mY = event.getY();
		mX = event.getX();
		
		if(mX > mMaxX)
			mX = mMaxX;
		else if(mX < mMinX)
			mX = mMinX;
				
		updateMatrix();	
		
		invalidate();
		
		// The parent must be a TouchLinearLayout, or this cast throws.
		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
		
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}
	
	private void updateMatrix(){
		// mX at mMaxX gives 0 degrees and mX at mMinX gives ANGLE; halfway gives 25.5.
		mRotation = ANGLE * (mMaxX - mX) / (mMaxX - mMinX);
	
		// The top border height grows linearly from mMaxTopBottomHeight when closed to mBarWidth
		// when fully open.
		mTopDestRect.bottom = mMaxTopBottomHeight + mRotation * (mBarWidth - mMaxTopBottomHeight) / ANGLE;
	
		// The bottom border is placed at distance mRealBorderWidth minus the top height from the
		// hinge, along a line at mRotation plus DEFAULT_ANGLE degrees from vertical. The cosine
		// gives its drop and the sine its shift to the left.
		mBottomDestRect.top = (float) (Math.cos((mRotation + DEFAULT_ANGLE) * Math.PI / 180) * (mRealBorderWidth - mTopDestRect.bottom));
		mBottomDestRect.left = mPaddingLeft + mGuide.getWidth() - (float) (Math.sin((mRotation + DEFAULT_ANGLE) * Math.PI / 180) * (mRealBorderWidth - mTopDestRect.bottom));
		mBottomDestRect.right = mBottomDestRect.left + mTopBottomBorder.getWidth();
		// The bottom border keeps the same height as the top one.
		mBottomDestRect.bottom = mBottomDestRect.top + mTopDestRect.bottom;
	
		// setTranslate resets the matrix, so rotations never pile up. The stick's right edge is
		// put on the hinge, and the stick then turns about that point.
		mStickMatrix.setTranslate(mPaddingLeft + mGuide.getWidth()  - mStick.getWidth(), 0);
		mStickMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth() , 0);
	
		mBorderLeftMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mLeftRightBorder.getWidth() + mBarWidth, 0);
		mBorderLeftMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
	
		// The right border turns about the inner edge of the right bar rather than the hinge.
		mBorderRightMatrix.setTranslate(mWidth - mLeftRightBorder.getWidth(), 0);
		mBorderRightMatrix.postRotate(mRotation, mWidth - mBarWidth, 0);		
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
	}

	@Override
	public void clear() {
		// Drops the bitmap references; onDraw and updateMatrix use them, so the view must not be
		// drawn or moved after this.
		mGuide = null;
		mWindowOpen = null;
		mWindowClose = null;
		mStick = null;
		mLeftRightBorder = null;
		mTopBottomBorder = null;
	}
	
}
