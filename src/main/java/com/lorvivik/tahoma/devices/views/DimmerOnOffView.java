/*
 * Draws and edits the settings of an on/off dimmer: a plug bitmap that slides between an open
 * (off) and a closed (on) x position, a vertical intensity gauge on the right with a draggable
 * tracker, and a horizontal timer slider under the background. initializeWithAction loads the
 * state, intensity and timer from the device or from an action. onMeasure then builds every gauge
 * and slider rectangle from those values, so it must run before onDraw, onTouchEvent, open or
 * close use them. Touches either toggle the plug through open() and close(), which animate mX with
 * delayed Handler messages, or drag the tracker or the slider. getCommand and getLabelActionGroup
 * read the result back from mState, the tracker y and the slider holder.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDimmerOnOff;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DimmerOnOffView extends View implements DeviceView {

    private static final String TAG = DimmerOnOffView.class.getCanonicalName();

    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Design size in dp. init() multiplies it by the display density to set the layout params, and
     * onMeasure reuses WIDTH_DP for the slider and gauge x positions.
     */
    private final int WIDTH_DP = 276;
    private final int HEIGHT_DP = 270;
    /**
     * Plug x offsets in dp: 50 is the closed (on) position and 26 the open (off) one, so closing
     * moves the plug right.
     */
    private final int CLOSE_POSITION_DP = 50;
    private final int OPEN_POSITION_DP = 26;
    /**
     * A 120 ms animation in 10 ms steps gives 12 steps; see mPas in init().
     */
    private final int ANIMATION_DURATION_MS = 120;
    private final int UPDATE_DELAY_MS = 10;
    private final int MSG_UPDATE = 0;

    private final int STATE_CLOSING = 0;
    private final int STATE_OPENING = 1;

    /**
     * Only the two values below are used: STATE_CLOSING means on and STATE_OPENING means off. The
     * value changes when an animation starts, not when mX arrives.
     */
    private int mState = STATE_OPENING;


    private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
    private final int FINAL_COLOR = 0x00FCE700;

    private Bitmap mPriseFlash;
    private Bitmap mPriseNo;
    private Bitmap mToDraw;
    /**
     * mX is the plug's current left edge in px, and mPas is how far it moves per Handler step.
     */
    private float mX, mClosePosition, mOpenPosition, mPas;
    private Bitmap mBackground;
    private Paint mJaugePaint, mBitmapPaint, mTextPaint, mSeparatorPaint;
    private Paint mEmptyPaint;
    /**
     * mRightEmpty spans from the top of the track down to the tracker y, and mRightJauge from the
     * tracker y down to the background bottom, so a higher tracker means more fill.
     */
    private RectF mRightJauge;
    private RectF mRightEmpty;
    private Bitmap mTrackerRight;
    private Paint mHolderPaint;
    private Rect mOnOffRect;
    private RectF mFullRect;
    /**
     * Timer slider: mJauge is the filled part left of the holder, mEmpty is the rest, and mHolder
     * is the knob.
     */
    private RectF mJauge;
    private float mRoundBorderRadius;
    private RectF mEmpty;
    private final int EMPTY_COLOR = 0xFFFEF7CA;
    private static final int JAUGE_RECT_NUMBER = 5;
    private String mSliderText = "";

    float width;
    float height;

    float mXSlider;

    float density = getResources().getDisplayMetrics().density;
    float PADDING_SLIDER_TOP = 20;
    float SLIDER_BAR_SIZE = 10;
    float HOLDER_SIZE = 5;
    float SLIDER_WIDTH = 10;

    /**
     * showSlider is false for a device loaded as off and makes onDraw collapse the slider.
     * sliderHidden suppresses the slider text.
     */
    Boolean showSlider = true;
    /**
     * Timer slider position in units of 0–100, ten per minute. It is set from the device timer and
     * read by onMeasure.
     */
    int hundredPosition = 0;
    boolean sliderHidden = false;

    /**
     * Tracker centre y in px; getIntensity derives the percent from it.
     */
    private float mRightY = 0;

    float ratio = 0;

    private final int SEPARATOR_COLOR = 0xFFFFFFFF;
    /**
     * Intensity percent to restore. onMeasure turns it into mRightY through getYForIntensity.
     */
    int initPerc = 0;
    /**
     * Last tracker y, kept across off and on so that close() can restore the previous intensity.
     */
    float lastY = 0;
    RectF mHolder;
    /**
     * Set on ACTION_DOWN when the press is right of the gauge's left edge. It decides whether
     * later events drag the tracker or the timer slider.
     */
    boolean trackerTouched = false;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public DimmerOnOffView(Context context) {
        super(context);
        init();
    }

    public DimmerOnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DimmerOnOffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ratio = 0;
        final float scale = getResources().getDisplayMetrics().density;
        // set size of the view
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (int) (WIDTH_DP * scale),
                (int) (HEIGHT_DP * scale));

        setLayoutParams(param);
        // With density 2, open is 52 px and closed is 100 px, so mPas = 48 * 10 / 120 = 4 px per
        // step.
        mOpenPosition = OPEN_POSITION_DP * scale;
        mClosePosition = CLOSE_POSITION_DP * scale;

        // distance moved by the plug on each animation step
        mPas = (mClosePosition - mOpenPosition) * UPDATE_DELAY_MS / ANIMATION_DURATION_MS;

        mPriseFlash = ImageCacheHelper.getBitmap(R.drawable.view_prise_flash_dimmeronoff);
        mPriseNo = ImageCacheHelper.getBitmap(R.drawable.view_prise_no_dimmeronoff);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);
        mTrackerRight = ImageCacheHelper.getBitmap(R.drawable.view_dimming_track_left);
        // The tracker starts half its own height below the top, which is the 100% end of the
        // gauge.
        mRightY = mTrackerRight.getHeight() / 2;

        mToDraw = mPriseNo;
        lastY = mTrackerRight.getHeight() / 2;

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);
        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(Color.LTGRAY);

        mHolderPaint = new Paint();
        mHolderPaint.setColor(Color.GRAY);

        mTextPaint = new Paint();
        mTextPaint.setColor(FINAL_COLOR_ALPHA);

        mSeparatorPaint = new Paint();
        mSeparatorPaint.setColor(0xFFFFFFFF);

        Log.d(TAG, "init");
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType stype) {
        mSteerType = stype;
        EPOSDevicesStates.OnOffState state;
        int intensity;
        int timer;

        // With no action the view shows the device's current state; otherwise it shows the values
        // the action would set.
        TDimmerOnOff dimmer = (TDimmerOnOff) device;
        if (action == null) {
            state = EPOSDevicesStates.OnOffState.OFF;
            state = dimmer.getCurrentOnOffState();
            intensity = dimmer.getCurrentIntensity();
            timer = dimmer.getTimer();
        } else {
            state = dimmer.getOnOffStateFromAction(action);
            intensity = dimmer.getIntensityFromAction(action);
            timer = dimmer.getTimerForAction(action);
        }

        // Only stores hundredPosition and the slider text; the slider rects are built later in
        // onMeasure.
        setTimerTo(timer);
        // ON places the plug directly at the closed position with the flash bitmap, so no
        // animation runs. OFF places it at the open position with the slider collapsed.
        if (state == EPOSDevicesStates.OnOffState.ON) {
            mToDraw = mPriseFlash;
            mState = STATE_CLOSING;
            mX = mClosePosition;
            sliderHidden = false;
        } else {
            mToDraw = mPriseNo;
            mState = STATE_OPENING;
            mX = mOpenPosition;
            showSlider = false;
            sliderHidden = true;
        }
        // An intensity of 99 is shown as a full gauge.
        initPerc = (intensity == 99) ? 100 : intensity;

        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The list holds at most one command, and it is empty if the utility returns null.
        ArrayList<Command> listCommand = new ArrayList<>(1);
        Command c;
        // Off sends only the off command. On sends the tracker intensity (0–100) and the slider
        // timer in seconds, where 0 means permanent.
        if (getOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
            c = DeviceCommandUtils.getOffCommand();
        } else {
            c = DeviceCommandUtils.getCommandForDimmerOnOff(getIntensity(), getTimerInSeconds());
        }
        if (c != null) {
            listCommand.add(c);
        }
        return listCommand;
    }

    @Override
    public String getLabelActionGroup() {
        if (getOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
            return getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        } else {
            if(mState==STATE_CLOSING){
                // Full intensity uses the plain "on" label; any other value is filled into
                // ${intensity} of the "set at" string.
                if (getIntensity() == 100)
                    return getResources().getString(R.string.vendor_common_common_js_commands_light_on);
                else
                    return getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", "" + getIntensity());
            }
            else
                return "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "on meansure");
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;
        density = getResources().getDisplayMetrics().density;
        mRoundBorderRadius = 10 * density;
        mTextPaint.setTextSize(12 * density);
        Log.i(TAG, "parentWidth " + widthSize);
        Log.i(TAG, "parentHeight " + heightSize);


        float withPixel = (WIDTH_DP * density - SLIDER_WIDTH * density);

        // Positions 1–98 are raised by one before being turned into px. For example, a 300 s timer
        // gives hundredPosition 50, which is drawn at 0.51 of the track.
        int position = hundredPosition;
        if (position < 99 && position > 0) {
            position = position + 1;
        }

        // withPixel is the track length minus one holder width, so a position of 100 puts the
        // holder's left edge at the end of the track.
        mXSlider = Math.round(position / 100f * withPixel);
        // Source and destination are the same rectangle, so the background is drawn unscaled,
        // skipping a top strip half the tracker's height tall.
        mFullRect = new RectF(0, mTrackerRight.getHeight() / 2, mBackground.getWidth(), mBackground.getHeight());
        mOnOffRect = new Rect(0, (mTrackerRight.getHeight() / 2), mBackground.getWidth(), mBackground.getHeight());

        // The bar starts 20 dp plus half a bar below the background and is 5 dp thick. The holder
        // reaches 5 dp beyond the bar on each side.
        float Y = mBackground.getHeight() + PADDING_SLIDER_TOP * density + SLIDER_BAR_SIZE / 2 * density;

        mJauge = new RectF(0, Y, mXSlider, Y + SLIDER_BAR_SIZE / 2 * density);
        mEmpty = new RectF(mXSlider, Y, mBackground.getWidth(), Y + SLIDER_BAR_SIZE / 2 * density);

        mHolder = new RectF(mXSlider, Y - SLIDER_BAR_SIZE / 2 * density, mXSlider + SLIDER_WIDTH * density, Y + SLIDER_BAR_SIZE * density);


        // The gauge column is 20 dp wide and ends one tracker width before the design's right
        // edge, so the tracker bitmap drawn at its right edge ends exactly at that edge.
        float empty = (WIDTH_DP * density - 20 * density);
        mRightY = getYForIntensity(initPerc) + (mTrackerRight.getHeight() / 2);

        mRightEmpty = new RectF(empty - mTrackerRight.getWidth(), mTrackerRight.getHeight()/2, WIDTH_DP * density - mTrackerRight.getWidth(), mRightY);
        mRightJauge = new RectF(empty - mTrackerRight.getWidth(), mRightEmpty.bottom, WIDTH_DP * density - mTrackerRight.getWidth(), mBackground.getHeight());
    }

    /**
     * Maps a percent to an offset from the top of the track: 100 gives 0 and 0 gives the full
     * range, with the int division truncating. With a 200 px background and a 40 px tracker the
     * range is 180, so 50% gives 90, and onMeasure adds 20 for mRightY 110.
     */
    private float getYForIntensity(int i){
        return Math.round((100 - i) * (mBackground.getHeight() - mTrackerRight.getHeight()/2) / 100);
    }

    // drives the plug animation step by step until it reaches its target position
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each MSG_UPDATE re-runs whichever of open() or close() matches mState, and that
            // method posts the next message until the plug reaches its target.
            switch (msg.what) {
                case MSG_UPDATE:
                    switch (mState) {
                        case STATE_CLOSING: {
                            close();
                            break;
                        }
                        case STATE_OPENING: {
                            open();
                            break;
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        // While showSlider is false, the slider is collapsed to mX before each draw.
        if (!showSlider) {
            hideSlider();
            invalidate();
        }

        canvas.drawBitmap(mBackground, mOnOffRect, mFullRect, mBitmapPaint);
        canvas.drawBitmap(mToDraw, mX, 0, mBitmapPaint);



        // Draws the filled part, then the empty part, then the tracker, which is centred
        // vertically on mRightY just right of the gauge.
        canvas.drawRect(mRightJauge, mJaugePaint);
        canvas.drawRect(mRightEmpty, mEmptyPaint);
        canvas.drawBitmap(mTrackerRight, mRightJauge.right, mRightY - mTrackerRight.getHeight()/2, mBitmapPaint);

        float totalHeight = mBackground.getHeight() - mTrackerRight.getHeight()/2;

        // Four white lines, each 1 dp thick, split the track below the top strip into five equal
        // bands.
        for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
            canvas.drawRect(mRightJauge.left, mTrackerRight.getHeight()/2 + (totalHeight/JAUGE_RECT_NUMBER) * i, mRightJauge.right, mTrackerRight.getHeight()/2 + (totalHeight/JAUGE_RECT_NUMBER) * i + (1* density), mSeparatorPaint);
        }

        canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
        canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
        canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);

        // The timer text is drawn 15 dp above the bar, and only while the slider is shown.
        if (!sliderHidden)
            canvas.drawText(mSliderText, 0, mJauge.top - 15 * density, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float touchY = event.getY();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A press up to 10 px below the background and left of the gauge toggles the plug.
                // Turning on also sets the text to permanent, which matches close() moving the
                // holder to 0.
                if(event.getY() < mBackground.getHeight() + 10 && event.getX() < mRightJauge.left) {
                    if (mState == STATE_CLOSING) {
                        open();
                        // The parent must be a TouchLinearLayout, or this cast throws.
                        DeviceHelper.setTouchNotify(((TouchLinearLayout) getParent()));
                    } else if (mState == STATE_OPENING) {
                        mSliderText =getTextForSlider(0) ;
                        close();
                        DeviceHelper.setTouchNotify(((TouchLinearLayout) getParent()));
                    }
                }
                else if(event.getX() > mRightJauge.left){
                    // A press right of the gauge's left edge starts a tracker drag. A press left
                    // of it and below the plug area clears the drag.
                    trackerTouched = true;

                }
                else{
                    trackerTouched = false;
                }

                if (trackerTouched){

                    DeviceHelper.setTouchNotify(((TouchLinearLayout) getParent()));
                }

                // Returning true after ACTION_DOWN keeps the later events of this gesture coming
                // to this view.
                break;
            }
            default: {
                // Any later event (move, up, cancel) within 10 px of the background bottom or
                // below it, outside a tracker drag, moves the timer slider to the touch x.
                if (event.getY() > mBackground.getHeight() - 10 && !trackerTouched) {
                    mXSlider = event.getX();
                    updateSlider();
                    Log.d("SLider", "" + getSliderPosition());
                    DeviceHelper.setTouchNotify(((TouchLinearLayout) getParent()));
                    return true;
                } else if(event.getX() > mRightJauge.left && trackerTouched) {


                    // Clamps touchY between the top of the track (half the tracker height) and the
                    // gauge bottom, that is, between 100% and 0%.
                    if ((touchY - mTrackerRight.getHeight()/2) < 0)
                        touchY = mTrackerRight.getHeight()/2;
                    else if (touchY > mRightJauge.bottom)
                        touchY = mRightJauge.bottom;

                    mRightY = touchY;
                    lastY = touchY;
                    mRightEmpty.bottom = touchY;
                    mRightJauge.top = mRightY;
                    initPerc = getIntensity();


                    // Dragging to 0% turns the plug off, and any higher value turns it on. Turning
                    // on this way also resets the timer to permanent.
                    if(getIntensity() == 0){
                        if(mState == STATE_CLOSING){
                            open();
                        }
                    }
                    else{
                        if(mState == STATE_OPENING){
                            mSliderText =getTextForSlider(0) ;
                            close();
                        }
                    }

                    invalidate();
                    DeviceHelper.setTouchNotify(((TouchLinearLayout) getParent()));
                }

                return false;
            }
        }

        return true;
    }

    private void open() {
        // Cancels any pending step first, so an opposite animation stops where it is and this one
        // continues from the current mX.
        mHandler.removeMessages(MSG_UPDATE);
        mState = STATE_OPENING;
        mToDraw = mPriseNo;

        hideSlider();
        // clear() may have dropped the bitmaps, but only the background is reloaded here.
        if (mBackground == null) {
            mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);
        }
        // Off empties the gauge: a tracker at the background bottom reads as intensity 0. lastY is
        // left alone for close().
        mRightY = mBackground.getHeight();
        mRightEmpty.bottom = mRightY;
        mRightJauge.top = mRightY;
        initPerc = getIntensity();

        // Moves one mPas step and schedules the next one. Once mX is at or past the open position,
        // nothing more is posted.
        if (mX > mOpenPosition) {
            mX -= mPas;
            invalidate();
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
        }
    }

    private void close() {
        mHandler.removeMessages(MSG_UPDATE);
        mState = STATE_CLOSING;
        // showSlider() puts the holder back at 0, so switching on always starts with a permanent
        // timer.
        showSlider();
        if (mBackground == null) {
            mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);
        }

        // A lastY at the very bottom (0%) is replaced by the top of the track, so switching on
        // after dragging to zero restores 100%.
        if (lastY == mBackground.getHeight()) {
            lastY = 0 + mTrackerRight.getHeight()/2;
        }
        mRightY = lastY;
        mRightEmpty.bottom = lastY;
        mRightJauge.top = lastY;
        initPerc = getIntensity();

        // The flash bitmap appears only once mX has reached the closed position.
        if (mX < mClosePosition) {
            mX += mPas;
            invalidate();
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
        } else {
            mToDraw = mPriseFlash;
            invalidate();
        }
    }

    /**
     * Uses whole minutes at ten slider units each: 150 s gives 2 min and position 20, and anything
     * under 60 s gives 0, the permanent position.
     */
    private void setTimerTo(int seconds) {
        int minutes = seconds / 60;
        hundredPosition = minutes * 10;

        mSliderText = getTextForSlider(hundredPosition);
    }

    private String getTextForSlider() {
        return getTextForSlider(getSliderPosition());
    }

    /**
     * Position 0 reads as permanent, and 1–19 read as one minute. From 20 on, the text shows
     * position / 10 whole minutes; for example, 57 gives 5.
     */
    private String getTextForSlider(int position) {
        String text = "";
        if (position == 0) {
            text = getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        } else {
            int min = position / 10;
            if (min <= 1)
                text = getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
            else {
                text = getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(min));
            }
        }
        return text;
    }

    /**
     * Collapses all three slider rects to zero width at the plug's x. They keep their y, so
     * updateSlider can widen them again.
     */
    private void hideSlider() {
        mJauge.right = mX;
        mJauge.left = mX;
        mEmpty.right = mX;
        mEmpty.left = mX;
        mHolder.left = mX;
        mHolder.right = mX;
        sliderHidden = true;
    }

    private void showSlider() {
        showSlider = true;
        sliderHidden = false;
        // The rects are rebuilt from mXSlider and then reset so the holder sits at 0. mXSlider
        // itself keeps its old value.
        float Y = mBackground.getHeight() + PADDING_SLIDER_TOP * density + SLIDER_BAR_SIZE / 2 * density;

        mJauge = new RectF(0, Y, mXSlider, Y + SLIDER_BAR_SIZE / 2 * density);
        mEmpty = new RectF(mXSlider, Y, mBackground.getWidth(), Y + SLIDER_BAR_SIZE / 2 * density);

        mHolder = new RectF(mXSlider, Y - SLIDER_BAR_SIZE / 2 * density, mXSlider + SLIDER_WIDTH * density, Y + SLIDER_BAR_SIZE * density);


        mJauge.right = 0;
        mJauge.left = 0;
        mHolder.left = 0;
        mHolder.right = SLIDER_WIDTH * density;
        mEmpty.right = mBackground.getWidth();
        mEmpty.left = mHolder.right;

    }

    private void updateSlider() {

        float sliderSize = SLIDER_WIDTH * density;

        // The slider only moves while the plug is on; when it is off, the slider stays collapsed.
        if (mState == STATE_CLOSING) {
            mJauge.left = 0;
            mEmpty.left = mXSlider;
            mEmpty.right = mBackground.getWidth();
            // A touch x below one holder width snaps to 0 (permanent). Beyond the end of the track
            // it is capped so the holder stays inside the background width.
            if (mXSlider < sliderSize) {
                mXSlider = 0;
            } else if (mXSlider > mBackground.getWidth() - sliderSize) {
                mXSlider = mBackground.getWidth() - sliderSize;
            }
            mJauge.right = mXSlider;
            mHolder.left = mXSlider;
            mHolder.right = mXSlider + sliderSize;
            sliderHidden = false;
        } else {
            hideSlider();
        }
        // The text is rebuilt from the holder position, so it shows what getTimerInSeconds will
        // send.
        mSliderText = getTextForSlider();
        invalidate();
    }

    public Boolean isOff() {
        // Judged by mState alone, so it flips as soon as open() starts, before the plug animation
        // ends.
        if (mState == STATE_OPENING)
            return true;
        else
            return false;
    }

    public int getSliderPosition() {
        if (mHolder == null)
            return 0;

        // Gives the holder's left edge as a share of the track, which is the background width
        // minus one holder width. A 552 px background at density 2 gives 532, so a holder at 266
        // px reads 50. Returns 0 before onMeasure has built mHolder.
        return (int)(100f * (mHolder.left / (mEmpty.right - SLIDER_WIDTH * density)));
    }

    /**
     * Integer division, so every 10 positions is one minute, and at least one minute, as the
     * slider text shows. Position 57 gives 5 min, which is 300 s.
     */
    public int getTimerInSeconds() {
        int position = getSliderPosition();
        if (position == 0)
            return 0;
        else
            return Math.max(1, position / 10) * 60;
    }

    public EPOSDevicesStates.OnOffState getOnOffState() {
        if (isOff())
            return EPOSDevicesStates.OnOffState.OFF;
        else
            return EPOSDevicesStates.OnOffState.ON;
    }

    public int getIntensity() {
        // Inverse of getYForIntensity: the top of the track gives 100 and the background bottom
        // gives 0. With a 200 px background, a 40 px tracker and mRightY 110, the result is 100 -
        // round(90 * 100 / 180) = 50.
        return 100 - Math.round((mRightY - (mTrackerRight.getHeight() / 2)) * 100f / (mBackground.getHeight() - (mTrackerRight.getHeight()/2)));
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void clear() {
        // Stops any pending animation step before dropping the bitmap references.
        mHandler.removeMessages(MSG_UPDATE);
        mBackground = null;
        mPriseFlash = null;
        mPriseNo = null;
        mToDraw = null;
    }
}
