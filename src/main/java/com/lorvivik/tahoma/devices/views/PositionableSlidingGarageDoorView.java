/*
 * Draws a sliding garage door as a custom View whose opening is set by dragging horizontally, and
 * maps the drag position to a closure percentage. initializeWithAction stores only the target
 * percentage, and the next measure pass turns it into the pixel edge mX through initRect.
 * onTouchEvent moves mX, clamps it in updatePosition and writes the percentage back, so later
 * measures keep it. onDraw fills a background rectangle, then either stretches the closed image
 * over the whole view or copies a slice of the opened image whose width follows mX. getCommand
 * turns the percentage into a single closure or open/close command.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.lorvivik.tahoma.devices.TPositionableSlidingGarageDoor;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableSlidingGarageDoorView extends View implements DeviceView {
	public static String TAG = "com.lorvivik.tahoma.devices.views.PositionableSlidingGarageDoorView";

	/**
	 * Constant true, so every touch goes through the clamping in updatePosition.
	 */
	private static final boolean TOUCH_SENSITIVE = true;

	private Bitmap mVoletMiddle;
	private Bitmap mVoletClose;

	private Paint mBitmapPaint;
	private Rect mBackgroundRect;
	private Rect mFullRect;

	/**
	 * Fixed size in dp that init converts to pixels; at density 2 the view asks for 460 by 268 px.
	 */
	private final int HEIGHT_DP = 134;
	private final int WIDTH_DP = 230;

	private Paint mBackgroundPaint;

	/**
	 * Strip in dp reserved at the right of the background. mTolerence holds it in pixels (40 at
	 * density 2), and that value also serves as the left bound of mX.
	 */
	private int TOLERENCE = 20;
	private float mTolerence = 0;

	private Rect mVoletDestRect;
	private Rect mVoletSourceRect;
	private Rect mVoletCloseRect;
	/**
	 * True only when the door is fully closed; onDraw then draws the closed image instead of the
	 * opened slice.
	 */
	private boolean drawVoletClose = false;

	/**
	 * Background color
	 */
	private String BACKGROUND_COLOR = "#FFE5E3";

	/**
	 * Position X on the image
	 */
	private float mX = 0;

	/**
	 * Initial closure position in percent
	 */
	private int initialPercPos;

	SteerType mSteerType = SteerType.SteerTypeExecution;

	public PositionableSlidingGarageDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PositionableSlidingGarageDoorView(Context context) {
		super(context);
		init();
	}

	public PositionableSlidingGarageDoorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		// Requests the fixed dp size in pixels, with display density scaling both sides.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (WIDTH_DP * getResources().getDisplayMetrics().density), (int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
		setLayoutParams(params);

		mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.slid_garage_opened);
		mVoletClose = ImageCacheHelper.getBitmap(R.drawable.slid_garage_closed);
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		mBackgroundRect = new Rect();
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(Color.parseColor(BACKGROUND_COLOR));

		final float scale = getResources().getDisplayMetrics().density;
		mTolerence = TOLERENCE * scale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Runs on every measure, and initRect recomputes mX from initialPercPos, which
		// onTouchEvent keeps in step with the dragged position.
		initRect(measuredWidth, measuredHeight);
	}

	private void initRect(int measuredWidth, int measuredHeight) {

		// mFullRect covers the whole view for the stretched closed image. The background stops
		// mTolerence short of the right edge, so with width 460 and tolerance 40 its right is 420.
		mFullRect = new Rect(0, 0, measuredWidth, measuredHeight);

		mBackgroundRect = new Rect(0, 0, measuredWidth - (int) mTolerence, measuredHeight);

		mVoletDestRect = new Rect(0, 0, (int) mX, measuredHeight);
		// The source slice ends at the opened image's right edge and starts mX pixels before the
		// closed image's width, so the copied part grows as mX grows. The branches below reset
		// this left edge and the destination's right edge once mX is final.
		mVoletSourceRect = new Rect(mVoletMiddle.getWidth() - (int) mX, 0, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());
		mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());

		// 100 puts mX at the full width (420 + 40 = 460) and switches to the closed image. 0 parks
		// mX at the tolerance, the smallest edge updatePosition allows. Other values scale
		// linearly, so 50 gives 210 + 40 = 250.
		if (initialPercPos == 100) {
			mX = mBackgroundRect.right + mTolerence;

			mVoletDestRect.right = (int) this.mX;
			mVoletSourceRect.left = mVoletClose.getWidth() - (int) mX;

			drawVoletClose = true;
		} else if (initialPercPos == 0) {
			mX = mTolerence;
			mVoletDestRect.right = (int) mX;
			mVoletSourceRect.left = mVoletClose.getWidth() - (int) mX;

			drawVoletClose = false;
		} else {
			mX = (((float) initialPercPos / 100f) * mBackgroundRect.right) + mTolerence;

			mVoletDestRect.right = (int) mX;
			mVoletSourceRect.left = mVoletClose.getWidth() - (int) mX;

			drawVoletClose = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// background
		canvas.drawRect(mBackgroundRect, mBackgroundPaint);

		// The closed state stretches the whole closed image over the full view; otherwise the
		// opened slice is drawn into 0..mX over the background.
		if (drawVoletClose) {
			// close
			canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);
		} else {
			// middle opened
			canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Every event of the gesture, whether down, move or up, moves the edge to the finger's x.
		mX = event.getX();

		if (TOUCH_SENSITIVE) {
			updatePosition();
		}
		// Stored so the next onMeasure, which recomputes mX from initialPercPos, does not snap
		// back to the old position.
		initialPercPos = getPosition();

		invalidate();

		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

		// Returning true claims the gesture, so the move and up events keep arriving here.
		return true;
	}

	private void updatePosition() {
		// Snap rules with right 420 and tolerance 40: any x from 440 up becomes 460 and closed.
		// Any x at or below 40, including negative x from dragging past the left, becomes 40,
		// which maps to 0 percent.
		if (mX >= mBackgroundRect.right + (mTolerence / 2f)) {
			this.drawVoletClose = true;
			mX = mBackgroundRect.right + mTolerence;

		} else if (mX <= mTolerence) {
			mX = mTolerence;
		}

		// Clears the closed state for every x below the snap point, so x 430 stays 430 (about 93
		// percent) and shows the opened image.
		if (mX < mBackgroundRect.right + (mTolerence / 2f)) {
			this.drawVoletClose = false;
		}

		mVoletDestRect.right = (int) mX;
		mVoletSourceRect.left = mVoletClose.getWidth() - (int) mX;
	}

	@Override
	public String getLabelActionGroup() {

		// Same label mapping as the roller shutter views, driven by the rounded percentage derived
		// from mX.
		if (getPosition() == 100) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		} else if (getPosition() == 0){
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		} else {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
		}
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {

		mSteerType = steerType;

		TPositionableSlidingGarageDoor slidingGarageDoor = (TPositionableSlidingGarageDoor) device;
		// Only the percentage is stored here; mX and the rectangles are computed from it in
		// initRect during the next measure.
		initialPercPos = (action == null) ? slidingGarageDoor.getCurrentClosurePosition() : slidingGarageDoor.getClosurePositionFromAction(action);
		return this;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

	}

	@Override
	public ArrayList<Command> getCommand() {

		ArrayList<Command> commands = new ArrayList<Command>(1);
		// A null command is skipped, so the returned list may be empty.
		Command mCommand = DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition());
		if (mCommand != null) {
			commands.add(mCommand);
		}
		return commands;
	}

	public int getPosition() {
		// Inverse of the mapping in initRect, rounded. For example mX 250 gives (210/420)·100 =
		// 50, 460 gives 100, and 40 gives 0.
		return Math.round((((mX - mTolerence) / mBackgroundRect.right) * 100));
	}

	@Override
	public void clear() {
		// initRect and onDraw read both bitmaps, so after clear the view must not be measured or
		// drawn again.
		mVoletMiddle = null;
		mVoletClose = null;
	}

}
