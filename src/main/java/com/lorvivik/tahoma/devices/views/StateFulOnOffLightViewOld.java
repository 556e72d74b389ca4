/*
 * Renders a light control as a custom view: an on or off bitmap on top and, while the light is on,
 * a slider below it that sets a timer of 0 to 10 minutes. initializeWithAction sets the on/off
 * flag and the timer from the device or from an action. onMeasure then builds the slider
 * rectangles from that timer. Touches toggle the state or drag the slider, and each touch calls
 * update, which resyncs the rectangles and text and redraws. getCommand turns the flag and slider
 * position back into a device command. onMeasure must run before update or onDraw, since it
 * creates the rectangles they use.
 */
package com.lorvivik.tahoma.devices.views;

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
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TStatefulOnOffLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

/**
 * StateFulOnOffLightView
 * allow user to activate or deactivate a light. Another possibility is to select a timer.
 *
 */
@Deprecated
public class StateFulOnOffLightViewOld extends View implements DeviceView {

    private static final String TAG = StateFulOnOffLightViewOld.class.getName();

    /**
     * When true, every touch notifies the parent through DeviceHelper, so the parent must be a
     * TouchLinearLayout or the cast in onTouchEvent fails.
     */
    private final static boolean TOUCH_SENSITIVE = true;

    /**
     * View size in dp; init multiplies by density for pixels, and the slider track is WIDTH_DP
     * minus 10 dp for the handle.
     */
    private final int WIDTH_DP = 243;
    private final int HEIGHT_DP = 300;

    //TODO use color by integration
    private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
    private final int FINAL_COLOR = 0xFCE700; // TODO why not use Color ?
    private final int EMPTY_COLOR = 0xFFFEF7CA;

    private Float density;

    private Bitmap mOn;
    private Bitmap mOff;

    /**
     * Bitmap currently shown, either mOn or mOff, picked from mIsClose.
     */
    private Bitmap mToDraw;

    private Paint mBitmapPaint;

    private Paint mJaugePaint;
    private Paint mEmptyPaint;
    private Paint mHolderPaint;
    private Paint mTextPaint;

    /**
     * Slider geometry in pixels: mJauge is the filled part from 0 to mX, mEmpty the rest of the
     * track, mHolder the 10 dp handle starting at mX; all three stay null until onMeasure runs.
     */
    private RectF mJauge;
    private RectF mEmpty;
    private RectF mHolder;

    private float mRoundBorderRadius;

    private int mWidth;
    private float mHeight;

    private float mY = 0;
    /**
     * Left edge of the handle in pixels; getSliderPosition maps it onto 0..100.
     */
    private float mX = 0;

    String mSliderText = "";

    /**
     * Timer on the 0..100 slider scale, ten units per minute; set by setTimerTo and read only in
     * onMeasure.
     */
    int hundredPosition = 0;

    /**
     * True means the light is off; this flag picks the bitmap, whether the slider is drawn, and
     * the OFF or ON command.
     */
    private boolean mIsClose;

    boolean init = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public StateFulOnOffLightViewOld(Context context) {
        super(context);
        init();
    }

    public StateFulOnOffLightViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateFulOnOffLightViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Holds at most one command; if DeviceCommandUtils returns null the list is left empty.
        ArrayList<Command> commandList = new ArrayList<Command>(1);

        Command command = DeviceCommandUtils.getCommandForState(mIsClose ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON, getTimerInSeconds());

        if (command != null) {
            commandList.add(command);
        }

        return commandList;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    /**
     * Uses the same flag as getCommand, so the label always matches the command sent.
     */
    @Override
    public String getLabelActionGroup() {
        return mIsClose ? getResources().getString(R.string.vendor_common_common_js_commands_light_off)
               : getResources().getString(R.string.vendor_common_common_js_commands_light_on);
    }

    private int getSliderPosition() {
        // Example at density 2: the track is 486 - 20 = 466 px, so mX 233 gives round(23300 / 466)
        // = 50.
        return Math.round((mX * 100f) / ((density * WIDTH_DP) - density * 10));
    }

    private String getTextForSlider(int hundredValue) {
        if (hundredValue == 0) {
            return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        } else {
            // Integer division: positions 1 to 19 all show 1 minute, and 57 shows 5 minutes.
            int minutes = hundredValue / 10;
            if (minutes <= 1) {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_1)
                       .replace("${no}", "1");
            } else {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_n)
                       .replace("${no}", "" + Math.round(minutes));
            }
        }
    }

    /**
     * return the timer in seconds
     *
     * @return
     */
    public int getTimerInSeconds() {
        int hundredValue = getSliderPosition();

        if (hundredValue == 0) {
            return 0;
        }
        // hundredValue / 10 is already integer division, so 57 gives 5 minutes, 300 seconds.
        int minutes = Math.round(hundredValue / 10);
        // Positions 1 to 9 would give 0 minutes, so they become 60 seconds; only position 0 means
        // no timer.
        if (minutes == 0) {
            minutes = 1; // not possible, 1min minimum
        }
        return minutes * 60;
    }

    private void init() {
        this.density = getResources().getDisplayMetrics().density;

        this.mWidth = (int) (density * WIDTH_DP);
        this.mHeight = density * HEIGHT_DP;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, (int)mHeight);
        this.setLayoutParams(params);

        mOn = ImageCacheHelper.getBitmap(R.drawable.view_statefull_on_off_light_on);
        mOff = ImageCacheHelper.getBitmap(R.drawable.view_statefull_on_off_light_off);

        mToDraw = mOff;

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
    public View initializeWithAction(Device deviceSupported, Action action, SteerType steerType) {
        mSteerType = steerType;

        // The device must be a TStatefulOnOffLight or this cast throws.
        TStatefulOnOffLight statefulOnOffLight = (TStatefulOnOffLight) deviceSupported;

        EPOSDevicesStates.OnOffState onOffState;
        int timer;
        // With no action the view shows the device's live state and timer; otherwise it shows what
        // the action would set.
        if (action == null) {
            onOffState = statefulOnOffLight.getCurrentState();
            timer = statefulOnOffLight.getTimer();
        } else {
            onOffState = statefulOnOffLight.getOnOffStateFromAction(action);
            timer = statefulOnOffLight.getTimerForAction(action);
        }

        // Only stores the position and text; the handle is placed from them at the next onMeasure.
        setTimerTo(timer);
        if (onOffState == EPOSDevicesStates.OnOffState.OFF) {
            mToDraw = mOff;
            mIsClose = true;
        } else {
            mToDraw = mOn;
            mIsClose = false;
        }

        return this;
    }

    public Boolean isOn() {
        return !mIsClose;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mToDraw, 0.0f, 0.0f, mBitmapPaint);
        // When off only the bitmap is drawn; the text baseline sits at the bitmap's bottom edge.
        if (!mIsClose) {
            canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
            canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
            canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);
            canvas.drawText(mSliderText, 0, mOn.getHeight(), mTextPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentHeight " + parentHeight);
        Log.i(TAG, "height " + getHeight());

        this.density = getResources().getDisplayMetrics().density;

        mRoundBorderRadius = 10 * density;
        mTextPaint.setTextSize(12 * density);


        float totalWidth = (density * WIDTH_DP) - density * 10;

        int position = hundredPosition;
        // Positions 1 to 98 move up one unit before conversion, so rounding mX to a whole pixel
        // cannot bring getSliderPosition below the multiple of ten and lose a minute: 30 becomes
        // 31, and a read back of 30 or 31 still gives 3 minutes.
        if (position < 99 && position > 0) {
            position += 1;
        }

        mX = Math.round((position / 100f) * totalWidth);

        // The track is 5 dp tall, 15 dp below the bitmap; the handle spans 10 to 25 dp below it.
        mJauge = new RectF(0, mOn.getHeight() + 15 * density, mX, mOn.getHeight() + 20 * density);
        mEmpty = new RectF(mX, mOn.getHeight() + 15 * density, (WIDTH_DP * density), mOn.getHeight() + 20 * density);
        mHolder = new RectF(mX, mOn.getHeight() + 10 * density, mX + (10 * density), mOn.getHeight() + 25 * density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        mY = event.getY();

        Boolean buttonPressed = false;
        // Only a down event on the bitmap toggles the state; touches below it, including move
        // events, drag the slider.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mY > mToDraw.getHeight()) {
                // on
            } else {
                buttonPressed = true;
                mIsClose = !mIsClose;
            }
        }

        if (!mIsClose) {
            // Turning on resets the handle to 0, the permanent timer; turning off leaves mX
            // unchanged.
            if (buttonPressed) {
                mX = 0;
            } else if (mY > mToDraw.getHeight()) {
                mX = event.getX();
            }
        }

        update();

        if (TOUCH_SENSITIVE) {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }

        // Returning true keeps later move events of the gesture coming to this view.
        return true;
    }

    private void setTimerTo(int seconds) {
        // Whole minutes only: 150 seconds gives 2 * 10 = 20, shown as 2 minutes.
        hundredPosition = (seconds / 60) * 10; // /60 for minute
        mSliderText = getTextForSlider(hundredPosition);
    }

    private void update() {

        if (mIsClose) {
            mToDraw = mOff;
        } else {
            mToDraw = mOn;
        }

        if (!mIsClose) {
            // update X/Y
            mJauge.right = mX;
            mJauge.left = 0;
            mEmpty.left = mX;
            mEmpty.right = WIDTH_DP * density;

            // correct X bounds
            if (mX < 20) {
                mX = 0;
            } else if (mX > mWidth - density * 10) {
                mX = mWidth - density * 10;
            }

            mHolder.left = mX;
            mHolder.right = mX + (10 * density);

            mSliderText = getTextForSlider(getSliderPosition());
        } else {
            // When off the rectangles collapse to zero width at mX.
            mJauge.right = mX;
            mJauge.left = mX;
            mEmpty.right = mX;
            mEmpty.left = mX;
            mHolder.left = mX;
            mHolder.right = mX;
        }

        invalidate();
    }

    @Override
    public void clear() {
        // onDraw and onTouchEvent read mToDraw, so the view must not be drawn or touched after
        // this.
        mOn = null;
        mOff = null;
        mToDraw = null;
    }
}
