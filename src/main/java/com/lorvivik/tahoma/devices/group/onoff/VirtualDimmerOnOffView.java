/*
 * A custom Android view that edits a dimmer on/off action for a device group. Tapping the plug
 * picture switches it on or off with a short slide animation. A vertical gauge on the right sets
 * the intensity from 0 to 100, and a horizontal slider below sets a timer. initializeWithAction
 * stores the state, the timer and the intensity in fields that onMeasure turns into the drawn
 * rectangles. onMeasure must run before touch handling, open or close, because those use the gauge
 * rectangles it creates. getCommand and getLabelActionGroup read the result back from the
 * geometry: the intensity from mRightY and the timer from the slider handle's x.
 */
package com.lorvivik.tahoma.devices.group.onoff;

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
import com.drarefen.epos.device.overkiz.DimmerOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.group.TGOnOff;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualDimmerOnOffView extends View implements DeviceView {
    /**
     * Used both for the layout params set in init and as the right edge from which onMeasure
     * places the intensity gauge.
     */
    private final int WIDTH_DP = 276;
    private final int HEIGHT_DP = 270;

    private static final String TAG = VirtualDimmerOnOffView.class.getName();
    /**
     * End values of mX, the plug picture's left edge, in dp: 50 when switched on and 26 when
     * switched off.
     */
    private final int CLOSE_POSITION_DP = 50;
    private final int OPEN_POSITION_DP = 26;
    private final int ANIMATION_DURATION_MS = 120;
    private final int UPDATE_DELAY_MS = 10;
    private final int MSG_UPDATE = 0;
    /**
     * STATE_CLOSING is the switched-on state and STATE_OPENING the switched-off state, and isOff
     * and getOnOffState are derived from them.
     */
    private final int STATE_CLOSING = 0;
    private final int STATE_OPENING = 1;
    private int mState = STATE_OPENING;
    private final int FINAL_COLOR_ALPHA = 0xfffce700;
    private final int FINAL_COLOR = 0x00fce700;
    private final int EMPTY_COLOR = 0xfffef7ca;
    private Paint mBitmapPaint;
    /**
     * Either mPriseFlash or mPriseNo; it is drawn at (mX, 0) on each frame.
     */
    private Bitmap mToDraw;
    private Bitmap mPriseFlash;
    private Bitmap mPriseNo;
    private float mX;
    private float mClosePosition;
    private float mOpenPosition;
    /**
     * Distance mX moves on each 10 ms animation step, set in init.
     */
    private float mPas;

    /**
     * The gauge is split into this many bands, so onDraw draws 4 separators between them.
     */
    private static final int JAUGE_RECT_NUMBER = 5;
    /**
     * When true, open and close re-post MSG_UPDATE so the handler keeps calling them until mX
     * reaches its end position.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    private Paint mEmptyPaint;
    private Paint mJaugePaint;
    private float mRoundBorderRadius;
    private Paint mHolderPaint;
    private Paint mTextPaint;
    private Paint mSeparatorPaint;
    private RectF mJauge;
    private RectF mEmpty;
    RectF mHolder;
    private Rect mOnOffRect;
    private RectF mFullRect;
    private Bitmap mBackground;
    // Drives the plug animation one step at a time
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_UPDATE:
                // The pending step continues whichever animation mState names, so a state change
                // before the message runs reverses the motion.
                switch (mState) {
                case STATE_CLOSING:
                    close();
                    break;

                case STATE_OPENING:
                    open();
                    break;

                default:
                    break;
                }
                break;

            default:
                break;
            }
        }
    };
    /**
     * Timer label drawn above the slider unless sliderHidden is set.
     */
    private String mSliderText = "";
    float width = 0;
    float height = 0;
    /**
     * Left x of the slider handle in pixels, set from hundredPosition in onMeasure and from the
     * finger in onTouchEvent.
     */
    float mXSlider = 0;
    float density = getResources().getDisplayMetrics().density;
    float PADDING_SLIDER_TOP = 20;
    float SLIDER_BAR_SIZE = 10;
    float HOLDER_SIZE = 5;
    float SLIDER_WIDTH = 10;
    /**
     * Set to false only by initializeWithAction's off branch; while it is false each onDraw
     * collapses the slider, until showSlider sets it back.
     */
    Boolean showSlider = true;
    /**
     * Timer as a slider position from 0 to 100, with 10 positions per minute; onMeasure turns it
     * into mXSlider.
     */
    int hundredPosition = 00;
    boolean sliderHidden = false;
    /**
     * Y centre of the intensity tracker; the top limit, half the tracker's height, gives 100 and
     * the background's height gives 0.
     */
    private float mRightY = 0;
    private Bitmap mTrackerRight;
    private RectF mRightEmpty;
    private RectF mRightJauge;
    float ratio = 0;
    private final int SEPARATOR_COLOR = 0xffffffff;
    /**
     * Intensity that onMeasure turns into mRightY, kept equal to getIntensity after each change so
     * that a new measure pass keeps the gauge where it is.
     */
    int initPerc = 0;
    /**
     * Last tracker position, either dragged or initial; close() puts the tracker back there when
     * the plug is switched on.
     */
    float lastY = 0;

    /**
     * Set on ACTION_DOWN; it makes later move events drive the intensity gauge and stops them from
     * moving the timer slider.
     */
    boolean trackerTouched = false;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualDimmerOnOffView(Context context) {
        super(context);
        init();
    }

    public VirtualDimmerOnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualDimmerOnOffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads the bitmaps and paints only; rectangles that depend on size are built later, in
     * onMeasure.
     */
    private void init() {
        ratio = 0;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));

        mOpenPosition = OPEN_POSITION_DP * density;
        mClosePosition = CLOSE_POSITION_DP * density;
        // With density 2 the end positions are 100 and 52 px, so mPas = 48 * 10 / 120 = 4 px, and
        // the animation takes 12 steps of 10 ms.
        mPas = (mClosePosition - mOpenPosition) * UPDATE_DELAY_MS / ANIMATION_DURATION_MS;
        mPriseFlash = ImageCacheHelper.getBitmap(R.drawable.view_prise_flash_dimmeronoff);
        mPriseNo = ImageCacheHelper.getBitmap(R.drawable.view_prise_no_dimmeronoff);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);

        mTrackerRight = ImageCacheHelper.getBitmap(R.drawable.view_dimming_track_left);
        // Starts at the top of the gauge, which getIntensity reads as 100.
        mRightY = mTrackerRight.getHeight() / 2;
        mToDraw = mPriseNo;
        lastY = (0 + mTrackerRight.getHeight() / 2);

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
        mSeparatorPaint.setColor(SEPARATOR_COLOR);

        Log.d(TAG, "init");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // An ACTION_DOWN inside the background, extending 10 px below it, and left of the gauge
        // toggles the plug. Any other press only decides whether later moves drive the gauge.
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (y < (mBackground.getHeight() + 10) && event.getX() < mRightJauge.left) {

                switch (mState) {
                case STATE_CLOSING:
                    open();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    break;

                case STATE_OPENING:
                    // Switching on resets the timer, since close() calls showSlider, which puts
                    // hundredPosition back to 0; the label is set to match.
                    mSliderText = getTextForSlider(0);
                    close();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    break;

                default:
                    break;
                }

            } else {
                // Only set when the press misses the toggle area. A press right of the gauge's
                // left edge starts an intensity drag.
                trackerTouched = event.getX() > mRightJauge.left ? true : false;
            }
            break;

        default:
            // Move and up events near or below the background's bottom edge drag the timer slider,
            // as long as the press did not start on the tracker.
            if (y > (mBackground.getHeight() - 10) && !trackerTouched) {
                mXSlider = event.getX();
                updateSlider();
                Log.d("SLider", "" + getSliderPosition());
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                return true;
            } else if (event.getX() > mRightJauge.left && trackerTouched) {
                // Clamps the finger to the gauge: above half the tracker's height it reads 100,
                // below the background's bottom it reads 0.
                if (y - (mTrackerRight.getHeight() / 2) < 0) {
                    y = (float) (mTrackerRight.getHeight() / 2);
                } else {
                    if (y > mRightJauge.bottom) {
                        y = mRightJauge.bottom;
                    }
                }
                mRightY = y;
                lastY = y;
                mRightEmpty.bottom = mRightY;
                mRightJauge.top = mRightY;
                initPerc = getIntensity();
                // Dragging to 0 switches the plug off and any other value switches it on, so
                // intensity and on/off state never disagree.
                if (getIntensity() == 0) {
                    if (mState == STATE_CLOSING) {
                        open();
                    }
                } else {
                    if (mState == STATE_OPENING) {
                        mSliderText = getTextForSlider(0);
                        close();
                    }
                }
                invalidate();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
            // Only the slider path returns true for events other than ACTION_DOWN.
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilds every drawn rectangle from the stored values hundredPosition, initPerc and
        // mState. A new measure pass therefore restores the slider and gauge from those fields.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "on meansure");

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.width = width;
        this.height = height;

        density = getResources().getDisplayMetrics().density;
        mRoundBorderRadius = 10 * density;
        mTextPaint.setTextSize(density * 12);
        Log.i(TAG, "parentWidth " + width);
        Log.i(TAG, "parentHeight " + height);
        // The same track as getSliderPosition: the background's width less the handle.
        float xForSlider = mBackground.getWidth() - (SLIDER_WIDTH * density);

        // Values strictly between 0 and 100 are placed half a position on, so the truncating
        // getSliderPosition reads the same position back. The stored position stays as it is.
        float position = hundredPosition;
        if (position < 100 && position > 0) {
            position += 0.5f;
        }

        // With a 300 px background at density 2 the track is 280 px: position 30 becomes 30.5 /
        // 100 * 280 = 85.4, rounded to 85, and 85 / 280 * 100 = 30.36 reads back as 30.
        mXSlider = Math.round(position / 100f * xForSlider);

        // Source and destination are the same rectangle, so the background is drawn in place with
        // its top strip, half the tracker's height tall, left out.
        mFullRect = new RectF(0, mTrackerRight.getHeight() / 2, mBackground.getWidth(), mBackground.getHeight());
        mOnOffRect = new Rect(0, mTrackerRight.getHeight() / 2, mBackground.getWidth(), mBackground.getHeight());

        // The slider bar sits below the background by the top padding plus half the bar height,
        // all in dp.
        float spaceForSlider = mBackground.getHeight() + PADDING_SLIDER_TOP * density + SLIDER_BAR_SIZE / 2 * density;
        mJauge = new RectF(0, spaceForSlider, mXSlider, spaceForSlider + SLIDER_BAR_SIZE / 2 * density);
        mEmpty = new RectF(mXSlider, spaceForSlider, mBackground.getWidth(), spaceForSlider + SLIDER_BAR_SIZE / 2 * density);

        mHolder = new RectF(mXSlider, spaceForSlider - (SLIDER_BAR_SIZE / 2 * density), mXSlider + SLIDER_WIDTH * density, spaceForSlider
                + SLIDER_BAR_SIZE * density);

        // With a background 200 px tall and a tracker 40 px tall, an intensity of 40 gives 108 +
        // 20 = 128, which getIntensity reads back as 40.
        mRightY = getYForIntensity(initPerc) + (mTrackerRight.getHeight() / 2);

        // The gauge is 20 dp wide and ends one tracker width left of the view's right edge. The
        // tracker bitmap is drawn in that last strip.
        float xForRight = WIDTH_DP * density;
        mRightEmpty = new RectF(
                (xForRight - 20 * density) - mTrackerRight.getWidth(),
                mTrackerRight.getHeight() / 2,
                xForRight - mTrackerRight.getWidth(),
                mRightY);
        // The filled part runs from the tracker down to the background's bottom, so a higher
        // tracker gives more fill and a higher intensity.
        mRightJauge = new RectF(
                (xForRight - 20 * density) - mTrackerRight.getWidth(),
                mRightEmpty.bottom,
                xForRight - mTrackerRight.getWidth(),
                mBackground.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Collapses the slider onto mX and requests another frame.
        if (!showSlider) {
            hideSlider();
            invalidate();
        }

        canvas.drawBitmap(mBackground, mOnOffRect, mFullRect, mBitmapPaint);
        canvas.drawBitmap(mToDraw, mX, 0, mBitmapPaint);
        canvas.drawRect(mRightJauge, mJaugePaint);
        canvas.drawRect(mRightEmpty, mEmptyPaint);
        // Drawn right of the gauge and centred on mRightY.
        canvas.drawBitmap(mTrackerRight, mRightJauge.right, mRightY - (mTrackerRight.getHeight() / 2), mBitmapPaint);
        // The bands divide the range from half the tracker's height to the background's bottom,
        // the same span getIntensity measures.
        float yIncrement = (mBackground.getHeight() - mTrackerRight.getHeight() / 2) / (float) JAUGE_RECT_NUMBER;
        for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
            canvas.drawRect(
                    mRightJauge.left,
                    (mTrackerRight.getHeight() / 2) + i * yIncrement,
                    mRightJauge.right,
                    (mTrackerRight.getHeight() / 2) + i * yIncrement + 5 * density,
                    mSeparatorPaint);
        }
        canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
        canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
        canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);

        if (!sliderHidden) {
            canvas.drawText(mSliderText, 0, mJauge.top - 15 * density, mTextPaint);
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        Command cmd = null;
        final ArrayList<Command> commands = new ArrayList<>();
        // When the view is on, the dimmer command takes the intensity from the gauge and the timer
        // from the slider.
        if (getOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
            cmd = DeviceCommandUtils.getOffCommand();
        } else {
            int intensity = getIntensity();
            int timerInSeconds = getTimerInSeconds();
            cmd = DeviceCommandUtils.getCommandForDimmerOnOff(intensity, timerInSeconds);
        }

        if (cmd != null) {
            commands.add(cmd);
        }

        return commands;
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        // An action is read by the group's first member. Without one the view starts switched off
        // with the slider hidden, the timer at 0 and the intensity at 0.
        final DimmerOnOff dimmer = (DimmerOnOff) ((TGOnOff) device).getDevices().get(0);
        final EPOSDevicesStates.OnOffState actionState = action == null ? EPOSDevicesStates.OnOffState.OFF : dimmer.getOnOffStateFromAction(action);

        // Sets the action's timer, 0 without one, so that no previous value is kept
        setTimerTo(dimmer.getTimerForAction(action));

        // The end state is set directly, with no animation: the plug is at its end position and
        // showing its final picture.
        if (actionState == EPOSDevicesStates.OnOffState.ON) {
            mToDraw = mPriseFlash;
            mState = STATE_CLOSING;
            mX = mClosePosition;
            sliderHidden = false;
        } else {
            mToDraw = mPriseNo;
            mState = STATE_OPENING;
            mX = mOpenPosition;

            // Makes the first onDraw call hideSlider, which needs the rectangles from onMeasure.
            showSlider = false;
            sliderHidden = true;
        }

        // Only stored here; onMeasure turns it into the tracker's position.
        initPerc = dimmer.getIntensityFromAction(action);
        return this;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public void clear() {
        // The null token removes every pending animation step, so no open or close runs on the
        // released bitmaps.
        mHandler.removeCallbacksAndMessages(null);
        mBackground = null;
        mPriseFlash = null;
        mPriseNo = null;
        mToDraw = null;
    }

    @Override
    public String getLabelActionGroup() {
        // When on, full intensity gets the plain "on" label; any other value is put into the "set
        // at" text.
        if (getOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
            return getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        } else if (mState == STATE_CLOSING) {
            if (getIntensity() == 100) {
                return getResources().getString(R.string.vendor_common_common_js_commands_light_on);
            } else {
                return getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", "" + getIntensity());
            }
        } else {
            return "";
        }
    }

    /**
     * Runs once per animation step. The picture switches to the off plug at once, while mX slides
     * back one mPas at a time.
     */
    private void open() {
        // 0 is MSG_UPDATE, so any pending step is dropped before at most one new one is posted.
        mHandler.removeMessages(0);
        mState = STATE_OPENING;
        mToDraw = mPriseNo;
        hideSlider();
        // Moves the tracker to the bottom, which reads as intensity 0, so initPerc becomes 0 as
        // well.
        mRightY = mBackground.getHeight();
        mRightEmpty.bottom = mRightY;
        mRightJauge.top = mRightY;
        initPerc = getIntensity();
        if (mX > mOpenPosition) {
            mX -= mPas;
            invalidate();
            if (TOUCH_SENSITIVE) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
            }
        }
    }

    /**
     * Runs once per animation step and slides mX toward mClosePosition. The flash picture appears
     * only once the end is reached.
     */
    private void close() {
        mHandler.removeMessages(0);
        mState = STATE_CLOSING;
        // showSlider rebuilds the slider at position 0 on each step, so the timer always restarts
        // at 0 when switching on.
        showSlider();
        // Restores the intensity dragged last, or 100 if the tracker has not been dragged.
        mRightY = 0 + lastY;
        mRightEmpty.bottom = lastY;
        mRightJauge.top = lastY;
        initPerc = getIntensity();
        if (mX < mClosePosition) {
            mX += mPas;
            invalidate();
            if (TOUCH_SENSITIVE) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
            }
        } else {
            mToDraw = mPriseFlash;
            invalidate();
        }
    }

    // GETTERS //

    private String getTextForSlider() {
        return getTextForSlider(getSliderPosition());
    }

    /**
     * Position 0 gives the permanent label. Positions 1 to 19 give one minute, and higher values
     * give position / 10 minutes, e.g. 25 gives 2.
     */
    private String getTextForSlider(int position) {

        if (position == 0) {
            return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        } else {
            int minutes = position / 10;

            if (minutes <= 1) {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
            } else {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(minutes));
            }
        }
    }

    // METHODS//

    private void hideSlider() {
        // Collapses the bar, its fill and the handle to zero width at mX, so they draw nothing.
        mJauge.right = mX;
        mJauge.left = mX;
        mEmpty.right = mX;
        mEmpty.left = mX;
        mHolder.left = mX;
        mHolder.right = mX;
        sliderHidden = true;
    }

    /**
     * Rebuilds the slider rectangles because open() may have collapsed them, then places the
     * handle at the start.
     */
    private void showSlider() {
        showSlider = true;
        sliderHidden = false;
        float spaceForSlider = mBackground.getHeight() + PADDING_SLIDER_TOP * density + SLIDER_BAR_SIZE / 2 * density;
        mJauge = new RectF(0, spaceForSlider, mXSlider, spaceForSlider + SLIDER_BAR_SIZE / 2 * density);
        mEmpty = new RectF(mXSlider, spaceForSlider, mBackground.getWidth(), spaceForSlider + SLIDER_BAR_SIZE / 2 * density);

        mHolder = new RectF(mXSlider, spaceForSlider - (SLIDER_BAR_SIZE / 2 * density), mXSlider + SLIDER_WIDTH * density, spaceForSlider
                + SLIDER_BAR_SIZE * density);

        // hide bars
        mJauge.right = 0;
        mJauge.left = 0;

        mHolder.left = 0;
        mHolder.right = SLIDER_WIDTH * density;

        mEmpty.right = mBackground.getWidth();
        mEmpty.left = mHolder.right;
        // Keeps the stored timer equal to the handle now at the start, so a measure pass does not
        // move it back.
        hundredPosition = 0;
    }

    /**
     * Only moves the slider while the view is on; when off it keeps the slider collapsed.
     */
    private void updateSlider() {
        float widthSlider = SLIDER_WIDTH * density;
        switch (mState) {
        case STATE_CLOSING:
            mJauge.left = 0;
            mEmpty.left = mXSlider;
            mEmpty.right = mBackground.getWidth();
            // Snaps to the track's ends: with a 300 px background and a 20 px handle, x = 15 gives
            // 0 and x = 295 gives 280, which reads as position 100.
            if (mXSlider < widthSlider) {
                mXSlider = 0;
            } else if (mXSlider > mBackground.getWidth() - widthSlider) {
                mXSlider = mBackground.getWidth() - widthSlider;
            }
            mJauge.right = mXSlider;
            mHolder.left = mXSlider;
            mHolder.right = mXSlider + widthSlider;
            sliderHidden = false;
            // Kept so that the next measure pass puts the slider back where it was dragged.
            hundredPosition = getSliderPosition();
            break;

        case STATE_OPENING:
        default:
            hideSlider();
            break;
        }
        mSliderText = getTextForSlider();
        invalidate();
    }

    private float getYForIntensity(int intensity) {
        // Uses integer arithmetic, so the division by 100 truncates: intensity 40 with a
        // background 200 px tall and a tracker 40 px tall gives 60 * 180 / 100 = 108.
        return Math.round(((100 - intensity) * (mBackground.getHeight() - (mTrackerRight.getHeight() / 2))) / 100);
    }

    private void setTimerTo(int time) {
        // Timers are stored in whole minutes: 180 s gives position 30 and 90 s gives position 10.
        int realTime = (time / 60);
        hundredPosition = (realTime * 10);
        mSliderText = getTextForSlider(hundredPosition);
    }

    public Boolean isOff() {
        return mState == STATE_OPENING;
    }

    public int getSliderPosition() {
        // The track is mEmpty.right less the handle width. onMeasure, showSlider and updateSlider
        // set mEmpty.right to the background's width, but after hideSlider it is mX. The result is
        // truncated toward zero.
        float xForSlider = mEmpty.right - (SLIDER_WIDTH * density);
        return (int) (Float.valueOf(mHolder.left / xForSlider) * 100);
    }

    public int getTimerInSeconds() {
        int sliderPos = getSliderPosition();
        if (sliderPos == 0) {
            return 0;
        } else {
            // sliderPos / 10 is integer division, so the timer is whole minutes, one per 10
            // positions, and at least one minute. Position 37 gives 3 min = 180 s, and position
            // 100 gives 600 s.
            return Math.round(Math.max(1, sliderPos / 10) * 60);
        }
    }

    public EPOSDevicesStates.OnOffState getOnOffState() {
        return isOff() ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON;
    }

    public int getIntensity() {
        // Inverse of getYForIntensity: mRightY 128 with a background 200 px tall and a tracker 40
        // px tall gives 108 * 100 / 180 = 60, so the intensity is 40.
        float ratio = ((mRightY - (mTrackerRight.getHeight() / 2)) * 100) / (mBackground.getHeight() - (mTrackerRight.getHeight() / 2));
        return (100 - Math.round(ratio));
    }
}
