package com.lorvivik.tahoma.devices.group.onoff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.TimedOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TTimedOnOff;
import com.lorvivik.tahoma.devices.group.TGOnOff;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ImageUtils;

import java.util.ArrayList;

public class VirtualStatefulOnOffView extends View implements DeviceView {

	private static final String TAG = VirtualStatefulOnOffView.class.getName();
	private static final boolean TOUCH_SENSITIVE = true;
	//desired dimensions, this is the size of the bitmap that will be drawn
	private final int WIDTH_DP = 256;
	private final int HEIGHT_DP = 301;
	//Used to calculate the  jog position
	private final int CLOSE_POSITION_DP = 64;
	private final int OPEN_POSITION_DP = 26;
	private final int ANIMATION_DURATION_MS = 120;
	private final int UPDATE_DELAY_MS = 10;

	private final int MSG_UPDATE = 0;
	/**
	 * The names follow the plug's movement, not the light: STATE_CLOSING is the ON state and
	 * STATE_OPENING the OFF state, as getCommand and isOff show.
	 */
	private final int STATE_CLOSING = 0;
	private final int STATE_OPENING = 1;
	private int mState = STATE_OPENING;

	/**
	 * Same yellow; this one is fully opaque, FINAL_COLOR fully transparent.
	 */
	private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
	private final int FINAL_COLOR = 0x00FCE700;
	private final int EMPTY_COLOR = 0xFFFEF7CA;

	//objects we use to draw the background and switch
	private Paint mBitmapPaint;
	private Bitmap mPriseFlash;
	private Bitmap mPriseNo;
	private Bitmap mBackground;

	//the bitmap we will draw, can be single frames of what we draw
	private Bitmap mToDraw;

	//the x position we will draw the object based on click
	private float mX;

	//x positions used to calculate the length of the slider and the position where we open and close the slider
	private float mOpenPosition;
	private float mClosePosition;
	private float mPas;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == MSG_UPDATE) {
				switch(mState) {
				case STATE_CLOSING:
					close();
					break;
				case STATE_OPENING:
					open();
					break;
				}
			}
		}
	};

	//Paint objects we use to create the slider for the virtual switch
	private Paint mJaugePaint;
	private Paint mEmptyPaint;
	private Paint mHolderPaint;
	private Paint mTextPaint;
	private String mSliderText = "";

	//The object we use to create the shape of the progress of the switch is a rect with round corners
	//mJauge = the left part of the slider (filled based on the position)
	//mEmpty = the right part of the slider (empty based on the position)
	//mHolder = the small grey thing in the slider (follows the position of the press)
	private RectF mJauge;
	private float mRoundBorderRadius;
	private RectF mEmpty;
	RectF mHolder;

	//Variables we use to calculate the position of the switch based on the percenrage of the slider opening
	float width = 0;
	float height = 0;
	float mXSlider = 0;
	float density = getResources().getDisplayMetrics().density;
	float PADDING_SLIDER_TOP = 20;
	float SLIDER_BAR_SIZE = 10;
	float HOLDER_SIZE = 5;
	float SLIDER_WIDTH = 10;
	Boolean showSlider = true;

	//Used to bookmark the position for particular states of the switch (for example 0%, 100%, 34% or 63% etc)
	int hundredPosition = 0;
	boolean sliderHidden = false;

	//When the device uses its internal timer, the ON command carries no duration and the slider text is not drawn
	private boolean isTimedOnOffWithInternalTimer = false;
	private TGOnOff mDevice;

	private SteerType mSteerType = SteerType.SteerTypeExecution;

	public VirtualStatefulOnOffView(Context context) {
		super(context);
		init();
	}

	public VirtualStatefulOnOffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public VirtualStatefulOnOffView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	//close the switch animation
	private void close(){
		// Drops any pending tick so only one animation loop runs.
		mHandler.removeMessages(MSG_UPDATE);
		mState = STATE_CLOSING;
		showSlider();
		if(mX < mClosePosition){
			// The last step can go past the end by less than one step.
			mX += mPas;
			invalidate();
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
		}else{
			// The lit picture is shown only once the plug reaches the end.
			mToDraw = mPriseFlash;
			invalidate();
		}
	}

	private boolean isTimedOnOffWithTimerState(){
		// Only the first device of the group decides; an empty group counts as having no internal
		// timer.
		return mDevice.getDevices().size()>0 && mDevice.getDevices().get(0) instanceof TimedOnOff && TTimedOnOff.HasTimerState(mDevice.getDevices().get(0));
	}

	/**
	 * 
	 * @return a command that corresponds to the current position of the JoB
	 */
	@Override
	public ArrayList<Command> getCommand(){
		final ArrayList<Command> commands = new ArrayList<>();
		OnOffState state = null;
		switch(mState) {
		case STATE_OPENING:
			state = OnOffState.OFF;
			break;
		case STATE_CLOSING:
			state = OnOffState.ON;
			break;
		}
		// A device with its own timer gets an ON command without a duration; otherwise the command
		// carries the slider's timer in seconds, and 0 means permanent.
		commands.add(state == OnOffState.ON && isTimedOnOffWithInternalTimer ? DeviceCommandUtils.getCommandForOnWithInternalTimer() : DeviceCommandUtils.getCommandForState(state, getTimerInSeconds()));			
		return commands;
	}

	@Override
	public String getLabelActionGroup() {
		int positionState = -1;
		switch(this.mState) {
		case STATE_CLOSING:
			positionState = R.string.vendor_common_common_js_commands_light_on;
			break;
		case STATE_OPENING:
			positionState = R.string.vendor_common_common_js_commands_light_off;
			break;
		}
		// An unknown state gives an empty label.
		return positionState > 0 ? getResources().getString(positionState) : "";
	}

	/**
	 * 
	 * @return the percentage of the slider open (0 min to 100 max)
	 */
	public int getSliderPosition() {
		// Percent of the track the holder has travelled; the holder's own width is taken off so
		// the far end reads 100. Needs mHolder and mEmpty, which exist only after onMeasure.
		// A hidden slider reads 0.
		if(sliderHidden)
			return 0;
		return (int) (Float.valueOf(mHolder.left / ((mEmpty.right - SLIDER_WIDTH * density))) * 100);
	}

	private String getTextForSlider(){
		return getTextForSlider(getSliderPosition());
	}

	private String getTextForSlider(int percentageInSlide){
		String minAsString = "";
		if(percentageInSlide == 0)
			return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
		else{
			// Integer division, so this floors: 57 gives 5, which shows "5" minutes. Any value
			// from 1 to 19 shows the one-minute text.
			float min = percentageInSlide / 10;
			if(min > 1)
				minAsString = getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(min));
			else
				minAsString = getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "" + 1);
		}
		return minAsString;
	}

	public int getTimerInSeconds(){
		int timerInsSeconds = getSliderPosition();
		if(timerInsSeconds == 0)
			return 0;
		else{
			// Also floors before the multiply, and gives at least one minute, matching the slider
			// text. Example: 57 gives 5 × 60 = 300 seconds.
			timerInsSeconds = Math.max(1, timerInsSeconds/10) * 60;
		}
		return timerInsSeconds;
	}

	private void hideSlider() {
		// Collapses every slider part to zero width at mX so nothing of the slider is drawn.
		mJauge.right = mX ;
		mJauge.left = mX;
		mEmpty.right = mX ;
		mEmpty.left = mX;
		mHolder.left = mX;
		mHolder.right = mX;
		sliderHidden = true;
	}

	//initialize view objects
	private void init(){
		float dp = getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * dp), (int) (HEIGHT_DP * dp)));

		//Set up position parameters
		mOpenPosition = OPEN_POSITION_DP * dp;
		mClosePosition = CLOSE_POSITION_DP * dp;
		// Distance moved per 10 ms tick, so the travel takes about 120 ms. Example: (64 − 26) dp ×
		// 10 / 120 ≈ 3.17 dp per step, about 12 steps.
		mPas = ((mClosePosition - mOpenPosition) * UPDATE_DELAY_MS) / ANIMATION_DURATION_MS;

		//Set up images
		mPriseFlash = ImageCacheHelper.getBitmap(R.drawable.view_prise_flash);
		mPriseNo = ImageCacheHelper.getBitmap(R.drawable.view_prise_no);
		mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise);
		mPriseFlash = ImageUtils.getResizedBitmap(mPriseFlash, mPriseFlash.getHeight() - 50,  mPriseFlash.getWidth());
		mPriseNo = ImageUtils.getResizedBitmap(mPriseNo, mPriseNo.getHeight() - 50, mPriseNo.getWidth());
		mBackground = ImageUtils.getResizedBitmap(mBackground, mBackground.getHeight() - 50, mBackground.getWidth());
		mToDraw = mPriseNo;
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		//Setup the paint for the slider
		mJaugePaint  = new Paint();
		mJaugePaint.setColor(FINAL_COLOR_ALPHA);
		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(Color.LTGRAY);
		mHolderPaint = new Paint();
		mHolderPaint.setColor(Color.GRAY);
		mTextPaint = new Paint();
		mTextPaint.setColor(FINAL_COLOR_ALPHA);

		Log.d(TAG, "init");

	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType type) {
		mSteerType = type;
		mDevice = (TGOnOff) device;
		// Starts with no timer, in the off position with the slider hidden.
		OnOffState state = OnOffState.OFF;
		setTimerTo(0);//We start by disabling any timer
		if(state == OnOffState.ON){
			mToDraw = mPriseFlash;
			mState = STATE_CLOSING;
			mX = mClosePosition;
			sliderHidden = false;
		} else{
			mToDraw = mPriseNo;
			mState = STATE_OPENING;
			mX = mOpenPosition;
			showSlider = false;
			sliderHidden = true;
		}
		isTimedOnOffWithInternalTimer = isTimedOnOffWithTimerState();

		return this;
	}

	public Boolean isOff(){
		if(mState == STATE_OPENING)
			return true;
		else
			return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d(TAG, "on draw");
		//this wil hide slider if needed (if we use initializeWithAction or command that turn you switch on or off) 
		if (!showSlider) {
			hideSlider();
			invalidate();
		}
		canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
		canvas.drawBitmap(mToDraw, mX, 0, mBitmapPaint);
		//Draw rect slider parts
		canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
		canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
		canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);
		// No duration text when the device runs its own timer.
		if(!isTimedOnOffWithInternalTimer && !sliderHidden)
			canvas.drawText(mSliderText, 0, mJauge.top - 10 * density, mTextPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d(TAG, "on meansure");
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.width = parentWidth;
		this.height = parentHeight;
		density = getResources().getDisplayMetrics().density;
		mRoundBorderRadius = 10 * density;
		mTextPaint.setTextSize(12 * density);//TODO make this a variable too

		Log.i(TAG, "parentWidth " + parentWidth);
		Log.i(TAG, "parentHeight " + parentHeight);

		//Set up slider properties
		float sliderTravel = (WIDTH_DP * density) - (SLIDER_WIDTH * density);
		int drawnPosition = hundredPosition;
		if(drawnPosition < 99 && drawnPosition > 0)
			drawnPosition++;
		mXSlider = Math.round((drawnPosition / 100f) * sliderTravel);

		//This does not come from xml, instead we set the edges of mJauge and mEmpty here (in code)
		float jaugeTopEdge = (mBackground.getHeight() + (PADDING_SLIDER_TOP * density) + ((SLIDER_BAR_SIZE / 2)*density));
		mJauge = new RectF(0, jaugeTopEdge, mXSlider, jaugeTopEdge + ((SLIDER_BAR_SIZE / 2)*density));
		mEmpty = new RectF(mXSlider, jaugeTopEdge, WIDTH_DP * density, jaugeTopEdge + ((SLIDER_BAR_SIZE / 2)*density));
		//Init holder at the slider position
		mHolder = new RectF(mXSlider, jaugeTopEdge - ((SLIDER_BAR_SIZE / 2)*density), mXSlider + (SLIDER_WIDTH*density), jaugeTopEdge + ((SLIDER_BAR_SIZE)*density));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		float y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A press in the plug area, up to 10 px below the background, toggles on or off.
			if(y < mBackground.getHeight() + 10){
				switch(mState){
				// Switching on resets the text to the permanent timer, and showSlider puts the
				// holder back at 0.
				case STATE_OPENING:				
					mSliderText = getTextForSlider(0);
					close();
					DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
					break;
				case STATE_CLOSING:
					open();
					DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
					break;
				}
			}
		}
		else{
			// Moves below the background drag the timer slider; this band overlaps the toggle band
			// by 20 px.
			if(y > (mBackground.getHeight() - 10) && TOUCH_SENSITIVE){
				mXSlider = event.getX();
				updateSlider();//this will resize the slider
				Log.d("SLider", "" + getSliderPosition());
				DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
			}else
				return false;
		}
		return true;
	}

	//open switch animation
	private void open(){
		mHandler.removeMessages(MSG_UPDATE);
		mState = STATE_OPENING;
		// The unlit picture is shown at once, before the movement ends.
		mToDraw = mPriseNo;
		hideSlider();
		if(mX > mOpenPosition){
			mX -= mPas;
			invalidate();
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
		}
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

	/**
	 * Set the progress of the slider to a particular position
	 * @param position - the position we want to slide to
	 */
	private void setTimerTo(int position){
		// Seconds to slider percent, ten percent per minute. Example: 300 s gives 50; anything
		// under 60 s gives 0, the permanent timer.
		hundredPosition = (position / 60) * 10;
		mSliderText = getTextForSlider(hundredPosition);
	}

	private void showSlider(){
		//TODO Add animation to the show
		showSlider = true;
		sliderHidden = false;
		float jaugeTopEdge = (mBackground.getHeight() + (PADDING_SLIDER_TOP * density) + ((SLIDER_BAR_SIZE / 2)*density));
		mJauge = new RectF(0, jaugeTopEdge, mXSlider, jaugeTopEdge + ((SLIDER_BAR_SIZE / 2)*density));
		mEmpty = new RectF(mXSlider, jaugeTopEdge, WIDTH_DP * density, jaugeTopEdge + ((SLIDER_BAR_SIZE / 2)*density));
		mHolder = new RectF(mXSlider, jaugeTopEdge - ((SLIDER_BAR_SIZE / 2)*density), mXSlider + (SLIDER_WIDTH*density), jaugeTopEdge + ((SLIDER_BAR_SIZE)*density));
		// Puts the holder at 0 with an empty fill, which is the permanent timer.
		mJauge.right = 0 ;
		mJauge.left = 0;
		mHolder.left = 0;
		mHolder.right = SLIDER_WIDTH * density;
		mEmpty.right = WIDTH_DP * density ;
		mEmpty.left = mHolder.right;
	}

	//update mJauge size based on the slider position
	private void updateSlider(){
		//Variable dimensions
		float sliderSize = SLIDER_WIDTH * density;
		//update edges and mHolder position
		if(mState == STATE_CLOSING){
			mJauge.right = mXSlider;
			mJauge.left = 0;
			mEmpty.left = mXSlider;
			mEmpty.right = WIDTH_DP*density;
			// Keeps the holder inside the track, from 0 to the background width less one holder
			// width. The fill and empty parts use the value from before this clamp.
			if(mXSlider < sliderSize)
				mXSlider = 0;
			else if(mXSlider > mBackground.getWidth() - sliderSize)
				mXSlider = mBackground.getWidth() - sliderSize;
			mHolder.left = mXSlider;
			mHolder.right = mXSlider + sliderSize;
			sliderHidden = false;
		}else
			hideSlider();

		mSliderText = getTextForSlider();
		invalidate();
	}

	@Override
	public void clear() {
		// After this the view must not be drawn or touched, as onDraw and onTouchEvent read these
		// bitmaps.
		mHandler.removeMessages(MSG_UPDATE);
		mBackground = null;
		mPriseFlash = null;
		mPriseNo = null;
		mToDraw = null;
	}

}
