/*
 * Draws a horizontal awning whose depth the user sets by dragging vertically, and turns that depth
 * into one deployment command for a device group. All position state lives in mY;
 * initializeWithAction seeds it, onTouchEvent overwrites it from the touch, updatePosition clamps
 * it and resizes the awning's destination rectangle, and onDraw paints from that rectangle.
 * getPositionPercent maps mY back to 0–100 for getCommand and getLabelActionGroup. Until the first
 * touch only a placeholder image is drawn and no command is produced.
 */
package com.lorvivik.tahoma.devices.group.awning;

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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableHorizontalAwningView extends View implements DeviceView
{
	public static final String TAG = "com.lorvivik.tahoma.devices.group.awning.VirtualPositionableHorizontalAwningView";

	private static final boolean TOUCH_SENSITIVE = true;

	private static final int WIDTH_DP = 244;
	private static final int HEIGHT_DP = 271;

	/**
	 * Travel limits of mY in dp, converted to pixels in init; wherever the lower limit is used the
	 * footer height is added to it, so the awning never shrinks into the footer.
	 */
	private final int MAX_AWNING_HEIGHT_DP = 217;
	private final int MIN_AWNING_HEIGHT_DP = 30;

	private Paint mBitmapPaint;
	private Paint mPaint;

	private Bitmap mBackground;
	private Bitmap mAwning;
	private Bitmap mBottom;
	private Bitmap mUnknown;

	private Rect mAwningDestRect;
	private Rect mAwningSourceRect;

	/**
	 * Pixel row of the footer's bottom edge: the footer is drawn just above mY, and the awning is
	 * stretched down to mY minus the footer height.
	 */
	private float mY = 0;
	private float mMaxAwningHeight;
	private float mMinAwningHeight;

	/**
	 * True until the first touch; it decides both the placeholder drawing and the null result of
	 * getCommand.
	 */
	private boolean isFirstTouch = true;

	SteerType			mSteerType = SteerType.SteerTypeExecution;

	public VirtualPositionableHorizontalAwningView(Context context)
	{
		super(context);
		init();
	}

	public VirtualPositionableHorizontalAwningView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public VirtualPositionableHorizontalAwningView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		float density = getResources().getDisplayMetrics().density;
		int width = (int)(WIDTH_DP * density);
		int height = (int)(HEIGHT_DP * density);

		setLayoutParams(new LinearLayout.LayoutParams(width, height));

		mMaxAwningHeight = MAX_AWNING_HEIGHT_DP * density;
		mMinAwningHeight = MIN_AWNING_HEIGHT_DP * density;

		mBackground = ImageCacheHelper.getBitmap(R.drawable.view_awning_background);
		mAwning = ImageCacheHelper.getBitmap(R.drawable.view_awning_store);
		mBottom = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer);
		mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_rts_aw_default);

		// Starts with zero height because mY is still 0, and updatePosition sets the real bottom;
		// the source is the whole awning bitmap, so the awning is scaled vertically rather than
		// cropped.
		mAwningDestRect = new Rect(0, 0, mAwning.getWidth(), (int) mY);
		mAwningSourceRect = new Rect(0, 0, mAwning.getWidth(), mAwning.getHeight());

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		mPaint = new Paint();
		mPaint.setColor(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (isFirstTouch) {
			canvas.drawBitmap(mUnknown, 0, 0, mBitmapPaint);
		} else {
			canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
			canvas.drawBitmap(mAwning, mAwningSourceRect, mAwningDestRect, mBitmapPaint);
			// The footer is right-aligned with the view, and its top is placed at mY minus its
			// height, flush with the awning's bottom edge.
			canvas.drawBitmap(mBottom, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType mSteerType)
	{
		this.mSteerType = mSteerType;
		int position = 0;

		// Maps a percentage onto the span from min plus footer to max. With position fixed at 0
		// this always gives the fully retracted row, for example at density 2 with a 40 px footer:
		// (434 - 60 - 40) * 0 / 100 + 60 + 40 = 100. The device and action arguments are not read.
		mY = ((mMaxAwningHeight - mMinAwningHeight - (float) mBottom.getHeight()) * position / 100.0f) + mMinAwningHeight + (float) mBottom.getHeight();

		updatePosition();
		return this;
	}


	/**
	 * Get position percent of the awning
	 *
	 * @return int the position in percent.
	 */
	public int getPositionPercent()
	{
		// Inverse of the mapping in initializeWithAction, truncated toward zero. With max 434, min
		// 60 and footer 40, mY 267 gives 100 * 167 / 334 = 50, while mY 266 gives 49.7, which is
		// reported as 49.
		return (int) (100.0f * (mY - mMinAwningHeight - (float) mBottom.getHeight()) / ((mMaxAwningHeight - mMinAwningHeight - (float) mBottom.getHeight())));
	}

	/**
	 * Clamps the awning position and updates the drawn awning area accordingly.
	 */
	public void updatePosition()
	{
		//update Y
		if (mY > mMaxAwningHeight)
			mY = mMaxAwningHeight;
		else if (mY < mMinAwningHeight + (float) mBottom.getHeight())
			mY = mMinAwningHeight + (float) mBottom.getHeight();

		// The awning ends where the footer starts.
		mAwningDestRect.bottom = (int) mY - mBottom.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);

		// Down, move and up events all read the raw y, so dragging moves the awning continuously;
		// returning true keeps the move events coming.
		mY = event.getY();

		// The first touch only swaps the placeholder image for the awning. Its Y is clamped, but
		// it does not notify the parent.
		if (isFirstTouch) {
			isFirstTouch = false;
			updatePosition();
			invalidate();
			return true;
		}

		updatePosition();
		invalidate();

		// The parent must be a TouchLinearLayout, or the cast throws.
		DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
		return true;
	}

	@Override
	public ArrayList<Command> getCommand()
	{
		// Before any touch no position has been chosen, so null is returned rather than an empty
		// list.
		if (isFirstTouch) {
			return null;
		}
		ArrayList<Command> commandList = new ArrayList<Command>();
		Command cmd = DeviceCommandUtils.getCommandForDeployement(getPositionPercent());
		commandList.add(cmd);
		return commandList;
	}

	/**
	 * Return the action label for the current awning position
	 *
	 * @return the label of the positionned Awning.
	 */
	@Override
	public String getLabelActionGroup()
	{
		// The labels use the truncated percent, so only an exact 100 or 0 picks the deploy or
		// undeploy text; any other value fills ${pos} in the set-at text.
		if (getPositionPercent() == 100) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
		} else if (getPositionPercent() == 0) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
		} else {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPositionPercent() + "");
		}
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener)
	{
	}

	@Override
	public void clear()
	{
		// Drops three cached bitmaps but keeps the placeholder; onDraw after the first touch and
		// getPositionPercent dereference them, so neither may run afterwards.
		mBackground = null;
		mAwning = null;
		mBottom = null;
	}
}
