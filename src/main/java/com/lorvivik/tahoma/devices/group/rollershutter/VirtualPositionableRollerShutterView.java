/*
 * Draws a roller shutter whose lower edge the user drags by touch, and turns that edge into a
 * 0-100 closure percentage and a device command. Android measures the view, and onMeasure passes
 * the size to initRect, which builds the drawing rects and, until the first touch, places the edge
 * mY from initialPercPos. Touches move mY through updatePosition, which snaps it near either end
 * and sets the closed flag, and onDraw paints from those rects. getPosition reverses the mapping,
 * getCommand and getLabelActionGroup build on it, and getCommand returns null before the first
 * touch.
 */
package com.lorvivik.tahoma.devices.group.rollershutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class VirtualPositionableRollerShutterView extends View implements DeviceView {

	private static final String TAG = VirtualPositionableRollerShutterView.class.getName();

	private static final boolean TOUCH_SENSITIVE = true;

	/**
	 * Fraction of the background rect's bottom within which a drag snaps to fully closed, or to
	 * fully open below the top image; see updatePosition.
	 */
	private static final float END_BEGIN_TOLERANCE = 0.03f;

	/**
	 * Sizes in dp, multiplied by display density in init and initRect; FLECHE_HEIGHT_DP is a strip
	 * under the background rect that mY still counts.
	 */
	private static final int HEIGHT_DP = 271;
	private static final int WIDTH_DP = 226;
	private static final int FLECHE_HEIGHT_DP = 39;

	private Bitmap mVoletClose;
	private Bitmap mBackground;
	private Bitmap mMainBackground;
	private Bitmap mUnknown;
	private Bitmap mVoletMiddle;

	private int mFlecheHeight;
	private Bitmap mTop;

	private Paint mBitmapPaint;

	/**
	 * True when the shutter is painted fully closed; set by initRect and updatePosition, and
	 * getPosition reads it as 100.
	 */
	private boolean drawVoletClose = false;

	private Rect mVoletSourceRect;
	private Rect mVoletCloseRect;
	private Rect mFullRect;
	private Rect mVoletDestRect;
	private Rect mBackgroundRect;
	private Rect mTopRect;

	/**
	 * Y of the shutter's lower edge in view pixels; it also sets how many rows are copied from
	 * mVoletMiddle.
	 */
	private float mY = 0;
	/**
	 * Until a touch, onDraw shows mUnknown, getCommand returns null and each measure pass
	 * recomputes mY.
	 */
	private boolean isFirstTouch = true;

	/**
	 * Start percentage, 0 open to 100 closed; initRect gives 0 and 100 exact branches, and any
	 * other value goes through the linear formula.
	 */
	int initialPercPos = 0;
	SteerType mSteerType = SteerType.SteerTypeExecution;

	public VirtualPositionableRollerShutterView(Context context) {
		super(context);
		init();
	}

	public VirtualPositionableRollerShutterView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VirtualPositionableRollerShutterView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Requests a fixed density-scaled size through LinearLayout params, e.g. 452 x 542 px at
	 * density 2, and loads the bitmaps once; the rects wait for onMeasure because they need the
	 * measured size.
	 */
	private void init() {

		// Set a height
		final int height = (int) (getResources().getDisplayMetrics().density
				* HEIGHT_DP);
		final int width = (int) (getResources().getDisplayMetrics().density
				* WIDTH_DP);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
		mMainBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_bg);
		mUnknown = 		  ImageCacheHelper.getBitmap(R.drawable.view_rs_default);
		mVoletMiddle = 	  ImageCacheHelper.getBitmap(R.drawable.view_rs_volet);
		mVoletClose = 	  ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mBackground = mMainBackground;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Background goes first; before the first touch mUnknown covers it and no shutter or top
		// is drawn.
		canvas.drawBitmap(mBackground, null,  mBackgroundRect,  mBitmapPaint);
		if(isFirstTouch){
			canvas.drawBitmap(mUnknown, null,  mBackgroundRect,  mBitmapPaint);
		}
		else{
			if(drawVoletClose){
				// The closed bitmap is scaled over the whole view, the arrow strip included.
				canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);
			}
			else{
				// The bottom mY rows of mVoletMiddle are copied one to one into 0..mY, so the
				// shutter slides down instead of stretching.
				canvas.drawBitmap(mVoletMiddle,mVoletSourceRect ,mVoletDestRect,  mBitmapPaint);
			}

			// Top is drawn last so it covers the shutter's upper edge.
			canvas.drawBitmap(mTop,null,  mTopRect,  mBitmapPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

		Log.i(TAG, "parentWidth "+ parentWidth);
		Log.i(TAG, "parentHeight "+ parentHeight);

		// Rects are rebuilt on every measure pass, so they follow the latest spec size.
		initRect(parentWidth, parentHeight);
	}

	/**
	 * Runs on every measure pass and, until the first touch, recomputes mY from initialPercPos, so a
	 * re-measure keeps any dragged position. The rects are first built with the previous mY, and their shutter
	 * edges are corrected at the end.
	 */
	private void initRect(int parentWidth,int parentHeight) {
		mFullRect = new Rect(0,0,parentWidth,parentHeight );
		// Rounded up, so at density 2 the strip is 78 px and a fractional density never shrinks
		// it.
		mFlecheHeight = (int) Math.ceil((getResources().getDisplayMetrics().density * (double) FLECHE_HEIGHT_DP));
		Log.i(TAG, "mTop h "+ mTop.getHeight());


		Log.i(TAG, "mY "+ mY);

		mBackgroundRect = new Rect(0, 0,parentWidth,parentHeight-mFlecheHeight);
		mVoletDestRect = new Rect(0, 0,parentWidth,(int) (0+mY));
		mVoletSourceRect = new Rect(0,mVoletMiddle.getHeight()-(int) (mY),mVoletMiddle.getWidth() ,mVoletMiddle.getHeight());
		mVoletCloseRect = new Rect(0, 0 ,mVoletClose.getWidth(),mVoletClose.getHeight());
		mTopRect = new Rect(0,0,parentWidth ,mTop.getHeight() );

		Log.i(TAG, "initialPercPos "+ initialPercPos);
		if(!isFirstTouch){
			// Keep the dragged position and closed state.
		}
		else if(initialPercPos == 100){
			// Closed: edge at the full view height, background bottom plus strip.
			mY = mFlecheHeight + mBackgroundRect.bottom;
			drawVoletClose =true;
		}
		else if(initialPercPos == 0){
			drawVoletClose =false;
			mY = mTop.getHeight()+mFlecheHeight;
		}
		else{
			drawVoletClose =false;
			// At density 2 with a 542 px tall view, mTop 60 px tall and 50 percent: 60 + 0.5 *
			// (464 - 60) + 78 = 340.
			mY = mTop.getHeight() + ((initialPercPos/100.0f)*( mBackgroundRect.bottom - mTop.getHeight()))+ mFlecheHeight;
		}

		// Patches the shutter rects built above with the mY just chosen.
		mVoletDestRect.bottom = ((int) (mY ));
		mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) (mY);

	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {
		mSteerType = steerType;
		
		this.initialPercPos = 50;

		return this;
	}

	/**
	 * Clamps a dragged mY to the ends. With background bottom 464, strip 78 and mTop 60 px tall,
	 * mY from 528.08 up becomes 542 and closed, mY at or below 151.92 becomes 138, fully open, and
	 * values between stay where the finger left them.
	 */
	private void updatePosition(){

		Log.i(TAG, "mBackgroundRect.bottom "+  mBackgroundRect.bottom);
		Log.i(TAG, "diff "+  (mBackgroundRect.bottom-(mY-mFlecheHeight)));

		//Fin de course basse
		if(mY >= (((1-END_BEGIN_TOLERANCE)*mBackgroundRect.bottom)+ mFlecheHeight)){
			mY = mBackgroundRect.bottom+mFlecheHeight;
			drawVoletClose =true;
		}
		else{
			drawVoletClose =false;
		}
		if(mY <= (( END_BEGIN_TOLERANCE*mBackgroundRect.bottom)+ mFlecheHeight+ mTop.getHeight())){
			mY = mFlecheHeight+ mTop.getHeight();
		}

		mVoletDestRect.bottom = ((int) (mY ));
		mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) (mY);

	}

	/**
	 * Inverts the initRect mapping: 200 times the fraction is truncated and then halved, so the
	 * result rounds down. mY 340 with the figures above gives 200 * 202 / 404 = 100, then 50; an
	 * edge at or above top plus strip gives 0, and the closed flag gives 100.
	 */
	public int getPosition(){
		int result = 0;

		if(mY <= (mFlecheHeight+  mTop.getHeight())){
			result = 0;
		}
		else if(drawVoletClose){
			result = 100;
		}
		else{
			result = (int)(200* (mY-mFlecheHeight- mTop.getHeight())/(mBackgroundRect.bottom - (mTop.getHeight())));
			result = result/2;

		}
		return result;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		Log.i(TAG, "y "+ event.getY() );
		// Every event type, down, move or up, moves the edge to the finger.
		mY= event.getY();
		if(isFirstTouch){
			isFirstTouch = false;
			initialPercPos =50;
			// The first touch ignores the finger, shows the shutter halfway and does not notify
			// the parent.
			setMiddlePosition();
			invalidate();
			return true;
		}
		else{
			updatePosition();
			invalidate();
			// The parent must be a TouchLinearLayout, otherwise this cast throws
			// ClassCastException.
			DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
			return true;
		}

	}
	
	private void setMiddlePosition() {
		// Same mapping as initRect's middle branch.
		mY = mTop.getHeight()+((initialPercPos/100.0f)*( (mBackgroundRect.bottom -mTop.getHeight()) ))+mFlecheHeight;
	}

	@Override
	public ArrayList<Command> getCommand() {
		if(isFirstTouch ){
			// null rather than an empty list while the user has not touched the view.
			return null;
		}else{
			ArrayList<Command> commands = new ArrayList<Command>();

			Command command = null;
			command = DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition());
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
			// The ${pos} placeholder is replaced with the percentage; getPosition is recomputed
			// for each comparison.
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPosition() + "");
		}

	}

	@Override
	public void clear() {
		// Drops the bitmap references; onDraw, initRect and getPosition read mTop, so they must
		// not run afterwards.
		mBackground = null;
		mTop = null;
		mVoletMiddle = null;
		mVoletClose = null;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

}
