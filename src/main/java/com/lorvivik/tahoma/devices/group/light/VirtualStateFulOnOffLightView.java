/*
 * Draws a light as an on or off bitmap and, while on, a timer slider beneath it, then turns that
 * state into one on/off command for an action group. Touches on the bitmap toggle the state, and
 * touches below it move the slider. After either, update recomputes the slider rectangles, the
 * stored position hundredPosition and its text, then redraws. Until the first touch the view shows
 * a neutral bitmap and getCommand returns nothing, so an untouched view adds no command. The
 * slider spans 0–100, read as whole minutes from 0 (permanent) to 10, and onMeasure must run
 * before any touch because it sets density and builds the rectangles.
 */
package com.lorvivik.tahoma.devices.group.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TimedOnOffLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TTimedOnOffLight;
import com.lorvivik.tahoma.devices.group.TGLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualStateFulOnOffLightView extends View implements DeviceView {

    private static final String TAG = VirtualStateFulOnOffLightView.class.getName();
    /**
     * Design size in dp, which init converts to pixels with the screen density. The 243 also sets
     * the slider's full width.
     */
    private final int WIDTH_DP = 243;
    private final int HEIGHT_DP = 300;
    private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
    private final int FINAL_COLOR = 0xFCE700;
    private final int EMPTY_COLOR = 0xFFFEF7CA;
    /**
     * Set only in onMeasure. getSliderPosition unboxes it, so it needs a measure pass first.
     */
    private Float density;

    private int mWidth;
    private float mHeight;
    /**
     * Slider handle x in pixels, from 0 up to the 233 dp track length.
     */
    private float mX = 0;
    private float mY = 0;//current touch event x&y coord

    private Bitmap mOn, mOff, mUnknown, mToDraw;
    private boolean mIsClose;
    private Paint mBitmapPaint;

    String mSliderText = "";
    /**
     * Slider position in 0–100, kept across measure passes; onMeasure rebuilds mX from it.
     */
    int hundredPosition = 0;

    private Paint mJaugePaint, mEmptyPaint, mHolderPaint, mTextPaint;
    private RectF mJauge, mEmpty, mHolder;

    private float mRoundBorderRadius;
    boolean init = false;
    /**
     * True until the first touch, which only clears it. Until then onDraw shows the neutral bitmap
     * and getCommand returns an empty list.
     */
    private boolean isFirstTouch = true;
    private boolean isTimedOnOffLightWithInternalTimer = false;
    private TGLight mDevice;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualStateFulOnOffLightView(Context context) {
        super(context);
        init();
    }

    public VirtualStateFulOnOffLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualStateFulOnOffLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean isTimedOnOffWithTimerState() {
        // True only when the group is non-empty and its first device is a TimedOnOffLight with a
        // timer state; other members are not checked.
        return mDevice != null && !mDevice.getDevices().isEmpty() && (mDevice.getDevices().get(0) instanceof TimedOnOffLight) && TTimedOnOffLight.HasTimerState(mDevice.getDevices().get(0));
    }

    @Override
    public ArrayList<Command> getCommand() {
        if (isFirstTouch) {
            return new ArrayList<Command>();
        }
        ArrayList<Command> commands = new ArrayList<Command>();
        // mIsClose true means off.
        EPOSDevicesStates.OnOffState name = mIsClose ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON;

        // A light with an internal timer is switched on with its own command, so the slider's
        // seconds are not sent. Off always goes through getCommandForState with the slider
        // seconds.
        if (name == EPOSDevicesStates.OnOffState.ON && this.isTimedOnOffLightWithInternalTimer) {
            commands.add(DeviceCommandUtils.getCommandForOnWithInternalTimer());
        } else {
            int seconds = getTimerInSeconds();
            Command command = DeviceCommandUtils.getCommandForState(name, seconds);
            commands.add(command);
        }
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        return mIsClose
                ? getResources().getString(R.string.vendor_common_common_js_commands_light_off)
                : getResources().getString(R.string.vendor_common_common_js_commands_light_on);
    }

    /**
     * Maps mX onto 0–100 over a track of 243 dp minus 10 dp. Example: at density 2 the track is
     * 466 px, and mX 233 gives 50.
     */
    private int getSliderPosition() {
        return Math.round(100 * mX / (this.density * WIDTH_DP - this.density * 10f));
    }

    /**
     * Position 0 means permanent. Otherwise the tens digit gives the minutes, with 1 as the floor:
     * position 5 shows the one-minute text and 47 shows 4.
     */
    private String getTextForSlider(int position) {
        if (position == 0) {
            return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        }

        position /= 10;
        if (position <= 1) {
            return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
        }
        return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(position));
    }

    /**
     * Turns the slider into whole minutes, returned in seconds. Positions 2–10 are lifted to 11 so
     * they give one minute, and 0 stays permanent (0 s). Position 1 gives 60 s through the floor
     * on out, 47 gives 4 × 60 = 240 s, and 100 gives 600 s.
     */
    public int getTimerInSeconds() {
        int out;
        int round = getSliderPosition();

        //anything under one minute ==---> 1min
        round = round < 11 && round > 1 ? 11 : round;

        if (round == 0) {
            return 0;
        }

        round /= 10;
        out = round != 0 ? round : 1;

        return out * 60;
    }

    private void init() {
        // A local density used for sizing only; the field is set later in onMeasure.
        float density = getResources().getDisplayMetrics().density;

        this.mWidth = (int) (density * WIDTH_DP);
        this.mHeight = density * HEIGHT_DP;
        setLayoutParams(new LinearLayout.LayoutParams(this.mWidth, (int) this.mHeight));

        mOn = ImageCacheHelper.getBitmap(R.drawable.view_statefull_on_off_light_on);
        mOff = ImageCacheHelper.getBitmap(R.drawable.view_statefull_on_off_light_off);
        // Starts on the off bitmap; mUnknown is what onDraw shows before the first touch.
        mToDraw = mOff;
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_rts_light_default);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);

        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(Color.LTGRAY);

        mHolderPaint = new Paint();
        mHolderPaint.setColor(Color.GRAY);

        mTextPaint = new Paint();
        mTextPaint.setColor(FINAL_COLOR_ALPHA);

    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        EPOSDevicesStates.OnOffState state = EPOSDevicesStates.OnOffState.OFF;
        setTimerTo(0);
        mToDraw = mOff;
        mIsClose = true;
        mDevice = device instanceof TGLight ? (TGLight) device : null;
        this.isTimedOnOffLightWithInternalTimer = isTimedOnOffWithTimerState();
        return this;
    }

    public Boolean isOn() {
        return !mIsClose;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirstTouch) {
            canvas.drawBitmap(mUnknown, 0, 0, mBitmapPaint);
            return;
        }
        float height = 0;
        canvas.drawBitmap(mToDraw, 0, height, mBitmapPaint);
        // Lights with an internal timer never show the slider, and other lights show it only while
        // on. The text baseline sits at the bitmap's bottom edge.
        if(!isTimedOnOffLightWithInternalTimer){
            if (!mIsClose) {
                canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
                canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
                canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);

                canvas.drawText(mSliderText, 0, mOn.getHeight(), mTextPaint);
            }}
    }

    /**
     * Each measure pass rebuilds the rects and recomputes mX and the text from hundredPosition,
     * which update keeps in step with the dragged position.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentHeight " + parentHeight);
        Log.i(TAG, "height " + getHeight());

        this.density = getResources().getDisplayMetrics().density;

        this.mRoundBorderRadius = this.density * 10f;

        this.mTextPaint.setTextSize(this.density * 12f);

        // Track end: 243 dp less the 10 dp handle width, the same length getSliderPosition divides
        // by.
        float right = this.density * 243f - this.density * 10f;
        float left = 0f;

        // hundredPosition is a rounded slider position, so it maps back to itself. Example:
        // density 2 gives a 466 px track, and position 31 gives mX = round(144.46) = 144.
        this.mX = Math.round(hundredPosition / 100f * (right - left));
        mSliderText = getTextForSlider(getSliderPosition());

        // The rectangles sit 10–25 dp below the bitmap. update edits them in place, so a measure
        // pass must build them first.
        mJauge = new RectF(0 + left, mOn.getHeight() + this.density * 15, mX, mOn.getHeight() + this.density * 20);
        mEmpty = new RectF(mX, mOn.getHeight() + this.density * 15, this.density * 243f, mOn.getHeight() + this.density * 20);
        mHolder = new RectF(mX, mOn.getHeight() + this.density * 10, mX + this.density * 10, mOn.getHeight() + this.density * 25);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        this.mY = event.getY();
        // The first touch only reveals the state; it neither toggles the light nor moves the
        // slider.
        if (isFirstTouch) {
            isFirstTouch = false;
            return true;
        }

        Boolean changed = false;
        //test if touch is above the image height only
        if (event.getAction() == MotionEvent.ACTION_DOWN && !(mY > this.mToDraw.getHeight())) {
            this.mIsClose = !this.mIsClose;
            changed = true;
        }
        // When the light has just been switched on, the slider restarts at 0, so the timer is
        // permanent until dragged. Any action type below the bitmap moves the slider.
        if (this.mIsClose == false) {
            if (!changed) {
                if (mY > this.mToDraw.getHeight()) {
                    mX = event.getX();
                }
            } else {
                mX = 0;
            }
        }

        update();

        // The cast requires the parent to be a TouchLinearLayout.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return true;
    }

    private void setTimerTo(int seconds) {
        // Inverse of getTimerInSeconds at whole minutes: 240 s gives 4 and position 40, and 0 s
        // gives the permanent position.
        int t = (seconds / 60);
        t *= 10;
        hundredPosition = t;
        mSliderText = getTextForSlider(t);
    }

    private void update() {
        if (this.mIsClose) {
            mToDraw = mOff;
        } else {
            mToDraw = mOn;
        }
        if (!this.mIsClose) {
            mJauge.right = mX;
            mJauge.left = 0;
            mEmpty.left = mX;
            mEmpty.right = this.density * 243f;
            // The clamp comes after mJauge and mEmpty take the raw x, while the handle and
            // hundredPosition use the clamped value. With density 2 and mWidth 486, anything under
            // 20 px becomes 0 (permanent), and anything past 466 px becomes 466, which is position
            // 100.
            if (mX < 20) {
                mX = 0;
            } else if (mX > this.mWidth - this.density * 10) {
                mX = this.mWidth - this.density * 10;
            }
            mHolder.left = mX;
            mHolder.right = mX + this.density * 10;
            hundredPosition = getSliderPosition();
            mSliderText = getTextForSlider(hundredPosition);
        } else {
            // While off, the rectangles collapse to zero width; onDraw skips them in that state
            // anyway.
            mJauge.right = mX;
            mJauge.left = mX;
            mEmpty.right = mX;
            mEmpty.left = mX;
            mHolder.left = mX;
            mHolder.right = mX;
        }
        this.invalidate();
    }

    @Override
    public void clear() {
        // After this, onMeasure, onTouchEvent and onDraw past the first touch would read null
        // bitmaps, so the view must not be laid out or used again.
        mOn = null;
        mOff = null;
        mToDraw = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
        // nothing to do here
    }
}
