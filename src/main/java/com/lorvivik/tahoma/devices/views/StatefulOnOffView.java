/*
 * Draws an outlet control as a custom View: a background, a plug bitmap sliding between an off and
 * an on x position, and below them a timer slider made of three rounded rectangles with a caption.
 * A tap in the upper band flips mState and starts an animation. In it, close() or open() moves mX
 * by mPas and re-posts itself through mHandler every 10 ms. A drag in the lower band moves the
 * slider. initializeWithAction places the plug from the device's state and timer, and getCommand
 * and getLabelActionGroup turn mState and the slider position back into commands and a label.
 * onMeasure or showSlider must build the slider rectangles before hideSlider or updateSlider runs.
 */
package com.lorvivik.tahoma.devices.views;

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
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.feature.OnOffFeature;
import com.drarefen.epos.device.overkiz.DynamicOutlet;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.annotation.ViewIO;
import com.lorvivik.tahoma.annotation.ViewOgp;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TStatefulOnOff;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.views.hooker.StatefulOnOffViewInterface;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vue pour prise marche/arrêt avec minuterie.
 */
@ViewIO
@ViewOgp
public class StatefulOnOffView extends View implements DeviceView {

    private static final String TAG = StatefulOnOffView.class.getName();
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Layout size in dp, converted to pixels in init; at density 2 the view is 512 by 602 px.
     */
    private final int WIDTH_DP = 256;
    private final int HEIGHT_DP = 301;
    /**
     * x positions of the plug bitmap in dp: 64 dp when on, 26 dp when off.
     */
    private final int CLOSE_POSITION_DP = 64;
    private final int OPEN_POSITION_DP = 26;
    /**
     * The plug moves one step every 10 ms, so the whole travel takes about 120 ms; see mPas in
     * init.
     */
    private final int ANIMATION_DURATION_MS = 120;
    private final int UPDATE_DELAY_MS = 10;
    private final int MSG_UPDATE = 0;
    /**
     * STATE_CLOSING is the on state (plug at the close position, flash bitmap) and STATE_OPENING
     * is the off state; getCommand and getLabelActionGroup map them the same way.
     */
    private final int STATE_CLOSING = 0;
    private final int STATE_OPENING = 1;
    /**
     * Both colours share one RGB value; FINAL_COLOR_ALPHA has full alpha and paints the gauge and
     * the caption, while FINAL_COLOR has zero alpha.
     */
    private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
    private final int FINAL_COLOR = 0x00FCE700;
    private final int EMPTY_COLOR = 0xFFFEF7CA;
    /**
     * Each MSG_UPDATE runs one animation step for the current mState. close() and open() remove
     * pending messages before posting the next one, so at most one step is queued, and a tap
     * during an animation reverses it from the current mX.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE) {
                switch (StatefulOnOffView.this.mState) {
                    case STATE_CLOSING:
                        StatefulOnOffView.this.close();
                        return;
                    case STATE_OPENING:
                        StatefulOnOffView.this.open();
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * showSlider is cleared when the view starts in the off state and set again by showSlider().
     * globalShowSlider comes from the device's showViewTimer; when it is false, onDraw hides the
     * slider and getTimerInSeconds returns 0.
     */
    Boolean showSlider;
    Boolean globalShowSlider;
    /**
     * Knob rectangle; it stays null until onMeasure or showSlider runs, and until then
     * getSliderPosition returns 0.
     */
    RectF mHolder;
    /**
     * True after hideSlider or when the view starts off; onDraw then skips the caption.
     */
    boolean sliderHidden;

    private Device mDevice;
    private StatefulOnOffViewInterface mDeviceInterface;
    private String mSliderText;
    float width;
    float height;
    private Paint mJaugePaint;
    private Paint mEmptyPaint;
    private Paint mHolderPaint;
    /**
     * Pixel versions of OPEN_POSITION_DP and CLOSE_POSITION_DP, set in init.
     */
    private float mOpenPosition;
    private float mClosePosition;
    float density;
    /**
     * Distance in px the plug moves per 10 ms step.
     */
    private float mPas;
    /**
     * Holds STATE_CLOSING or STATE_OPENING and drives the handler, touch handling, commands and
     * label.
     */
    private int mState;
    private Bitmap mPriseFlash;
    private Bitmap mPriseNo;
    private Bitmap mToDraw;
    /**
     * Current x of the plug bitmap. A step may carry it past either end position by less than one
     * mPas, and hideSlider collapses the slider onto it.
     */
    private float mX;
    private Paint mBitmapPaint;
    private Bitmap mBackground;
    /**
     * Slider x in px. onMeasure sets it from the timer, and onTouchEvent sets it from the raw
     * touch x before updateSlider clamps the knob.
     */
    float mXSlider;
    private Paint mTextPaint;
    /**
     * These sizes are in dp and are multiplied by density wherever they are used.
     */
    float PADDING_SLIDER_TOP;
    private RectF mJauge;
    private RectF mEmpty;
    float SLIDER_BAR_SIZE;
    float HOLDER_SIZE;
    float SLIDER_WIDTH;
    private float mRoundBorderRadius;
    /**
     * Slider position derived from the timer by setTimerTo, 10 per whole minute (300 s gives 50);
     * onMeasure turns it into mXSlider.
     */
    int hundredPosition;
    /**
     * Set while a refresh-state execution started by initializeWithAction is pending. The listener
     * re-runs initializeWithAction only while this is true, and that second run clears it.
     */
    private boolean waitForRefreshState;
    private SteerType mSteerType;
    /**
     * True while that refresh is pending; onDraw then draws nothing.
     */
    private boolean showAlpha;

    /**
     * All three constructors set the same defaults before init(), starting in the off state; any
     * new default must be added to each of them.
     */
    public StatefulOnOffView(Context context) {
        super(context);
        this.mState = STATE_OPENING;
        this.mSliderText = "";
        this.width = 0.0f;
        this.height = 0.0f;
        this.mXSlider = 0.0f;
        this.density = getResources().getDisplayMetrics().density;
        this.PADDING_SLIDER_TOP = 20.0f;
        this.SLIDER_BAR_SIZE = 10.0f;
        this.HOLDER_SIZE = 5.0f;
        this.SLIDER_WIDTH = 10.0f;
        this.showSlider = true;
        this.globalShowSlider = true;
        this.hundredPosition = 0;
        this.sliderHidden = false;
        this.waitForRefreshState = false;
        this.mSteerType = SteerType.SteerTypeExecution;
        this.showAlpha = false;
        init();
    }

    public StatefulOnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mState = STATE_OPENING;
        this.mSliderText = "";
        this.width = 0.0f;
        this.height = 0.0f;
        this.mXSlider = 0.0f;
        this.density = getResources().getDisplayMetrics().density;
        this.PADDING_SLIDER_TOP = 20.0f;
        this.SLIDER_BAR_SIZE = 10.0f;
        this.HOLDER_SIZE = 5.0f;
        this.SLIDER_WIDTH = 10.0f;
        this.showSlider = true;
        this.globalShowSlider = true;
        this.hundredPosition = 0;
        this.sliderHidden = false;
        this.waitForRefreshState = false;
        this.mSteerType = SteerType.SteerTypeExecution;
        this.showAlpha = false;
        init();
    }

    public StatefulOnOffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mState = STATE_OPENING;
        this.mSliderText = "";
        this.width = 0.0f;
        this.height = 0.0f;
        this.mXSlider = 0.0f;
        this.density = getResources().getDisplayMetrics().density;
        this.PADDING_SLIDER_TOP = 20.0f;
        this.SLIDER_BAR_SIZE = 10.0f;
        this.HOLDER_SIZE = 5.0f;
        this.SLIDER_WIDTH = 10.0f;
        this.showSlider = true;
        this.globalShowSlider = true;
        this.hundredPosition = 0;
        this.sliderHidden = false;
        this.waitForRefreshState = false;
        this.mSteerType = SteerType.SteerTypeExecution;
        this.showAlpha = false;
        init();
    }

    /**
     * One step of the on animation. showSlider rebuilds the slider at position 0, and mX grows by
     * mPas, posting the next step, until it reaches mClosePosition; only then is the flash bitmap
     * drawn. At density 2 the travel is 76 px, so the animation takes about 12 steps.
     */
    private void close() {
        this.mHandler.removeMessages(MSG_UPDATE);
        this.mState = STATE_CLOSING;
        showSlider();
        if (this.mX < this.mClosePosition) {
            this.mX += this.mPas;
            invalidate();
            this.mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
            return;
        }
        this.mToDraw = this.mPriseFlash;
        invalidate();
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> list = new ArrayList<>(1);
        EPOSDevicesStates.OnOffState onOffState;
        // STATE_CLOSING gives ON and STATE_OPENING gives OFF. Any other value gives a null state.
        switch (this.mState) {
            case STATE_CLOSING:
                onOffState = EPOSDevicesStates.OnOffState.ON;
                break;
            case STATE_OPENING:
                onOffState = EPOSDevicesStates.OnOffState.OFF;
                break;
            default:
                onOffState = null;
                break;
        }
        // DynamicOutlet devices get only the on/off feature command, without the timer.
        if (this.mDevice instanceof DynamicOutlet) {
            list.add(OnOffFeature.Companion.getCommandForOnOff(onOffState));
            return list;
        }
        // Other devices get a state command carrying the timer in seconds; a null result adds
        // nothing.
        Command command = DeviceCommandUtils.getCommandForState(onOffState, getTimerInSeconds());
        if (command != null) {
            list.add(command);
        }
        // ELIOT devices also get a refresh-state command after it, so this path returns 0 to 2
        // commands.
        if (this.mDevice.isProtocol(Protocol.ELIOT)) {
            list.add(DeviceCommandUtils.getCommandForRefreshState());
        }
        return list;
    }

    @Override
    public String getLabelActionGroup() {
        int labelId;
        switch (this.mState) {
            case STATE_CLOSING:
                labelId = R.string.vendor_common_common_js_commands_light_on;
                break;
            case STATE_OPENING:
                labelId = R.string.vendor_common_common_js_commands_light_off;
                break;
            default:
                labelId = -1;
                break;
        }
        // The -1 from an unknown mState fails this test and gives an empty label without a
        // resource lookup.
        if (labelId > 0) {
            return getResources().getString(labelId);
        }
        return "";
    }

    /**
     * Maps the knob's left edge to a percentage of the track. At density 2, once updateSlider has
     * set mEmpty.right to 512, the track is 512 - 20 = 492 px, so a knob at 246 px gives 50. The
     * cast truncates toward zero.
     */
    public int getSliderPosition() {
        if (this.mHolder == null) {
            return 0;
        }
        return (int) ((this.mHolder.left / (this.mEmpty.right - (this.SLIDER_WIDTH * this.density))) * 100.0f);
    }

    private String getTextForSlider() {
        return getTextForSlider(getSliderPosition());
    }

    /**
     * A position of 0 gives the permanent text. Otherwise pos / 10 is integer division: positions
     * 1 to 19 give 0 or 1 and use the singular string with "1", and 57 gives 5 and the plural
     * string with "5".
     */
    private String getTextForSlider(int pos) {
        if (pos != 0) {
            float hour = (float) (pos / 10);
            if (hour <= 1.0f) {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
            }
            return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(hour));
        }
        return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
    }

    /**
     * The timer is 60 s per full ten of slider position. Positions 2 to 10 are raised to 11 so
     * they yield 60 rather than 0. Position 57 gives 5 * 60 = 300, and position 1 gives 0.
     * Math.round changes nothing, because pos / 10 is already integer division.
     */
    public int getTimerInSeconds() {
        if (!this.globalShowSlider.booleanValue()) {
            return 0;
        }
        int pos = getSliderPosition();
        if (pos < 11 && pos > 1) {
            pos = 11;
        }
        if (pos != 0) {
            return Math.round(pos / 10) * 60;
        }
        return 0;
    }

    /**
     * Collapses the gauge, track and knob to zero width at the plug x and marks the slider hidden;
     * the rectangles must already exist.
     */
    private void hideSlider() {
        this.mJauge.right = this.mX;
        this.mJauge.left = this.mX;
        this.mEmpty.right = this.mX;
        this.mEmpty.left = this.mX;
        this.mHolder.left = this.mX;
        this.mHolder.right = this.mX;
        this.sliderHidden = true;
    }

    private void init() {
        float dpi = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * dpi), (int) (HEIGHT_DP * dpi)));
        this.mOpenPosition = OPEN_POSITION_DP * dpi;
        this.mClosePosition = CLOSE_POSITION_DP * dpi;
        // mPas is the travel times 10/120: at density 2, (128 - 52) * 10 / 120 ≈ 6.33 px per step.
        this.mPas = ((this.mClosePosition - this.mOpenPosition) * UPDATE_DELAY_MS) / ANIMATION_DURATION_MS;
        this.mPriseFlash = ImageCacheHelper.getBitmap(R.drawable.view_prise_flash);
        this.mPriseNo = ImageCacheHelper.getBitmap(R.drawable.view_prise_no);
        this.mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise);
        // Each bitmap is replaced by getResizedBitmap given its own height minus 50 and its width.
        // The background's height later sets the slider's vertical position and the touch bands.
        this.mPriseFlash = ImageUtils.getResizedBitmap(this.mPriseFlash, this.mPriseFlash.getHeight() - 50, this.mPriseFlash.getWidth());
        this.mPriseNo = ImageUtils.getResizedBitmap(this.mPriseNo, this.mPriseNo.getHeight() - 50, this.mPriseNo.getWidth());
        this.mBackground = ImageUtils.getResizedBitmap(this.mBackground, this.mBackground.getHeight() - 50, this.mBackground.getWidth());
        // The off bitmap is shown until initializeWithAction chooses one.
        this.mToDraw = this.mPriseNo;
        this.mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.mJaugePaint = new Paint();
        this.mJaugePaint.setColor(FINAL_COLOR_ALPHA);
        this.mEmptyPaint = new Paint();
        this.mEmptyPaint.setColor(Color.LTGRAY);
        this.mHolderPaint = new Paint();
        this.mHolderPaint.setColor(Color.GRAY);
        this.mTextPaint = new Paint();
        this.mTextPaint.setColor(FINAL_COLOR_ALPHA);
        Log.d(TAG, "init");
    }

    @Override
    public View initializeWithAction(final Device device, final Action action, final SteerType steerType) {
        this.mSteerType = steerType;
        this.mDevice = device;
        // ELIOT devices take the refresh path below when no action is given.
        boolean useRefreshState = device.isProtocol(Protocol.ELIOT);
        EPOSDevicesStates.OnOffState state;

        int timer;
        // Devices implementing StatefulOnOffViewInterface supply the state, the timer and whether
        // the slider shows. Any other device is cast to TStatefulOnOff, which throws
        // ClassCastException if it is neither, and leaves globalShowSlider unchanged.
        if (device instanceof StatefulOnOffViewInterface) {
            this.mDeviceInterface = (StatefulOnOffViewInterface) device;
            this.globalShowSlider = this.mDeviceInterface.showViewTimer();
            // With no action the view shows the device's current state; with an action it shows
            // the state and timer that action sets.
            if (action == null) {
                state = this.mDeviceInterface.getViewCurrentOnOffState();
                timer = this.mDeviceInterface.getViewTimer();
            } else {
                state = this.mDeviceInterface.getViewOnOffStateFromAction(action);
                timer = this.mDeviceInterface.getViewTimerForAction(action);
            }
        } else {
            TStatefulOnOff statefulDevice = (TStatefulOnOff) device;
            if (action == null) {
                state = statefulDevice.getCurrentState();
                timer = statefulDevice.getTimer();
            } else {
                state = statefulDevice.getOnOffStateFromAction(action);
                timer = statefulDevice.getTimerForAction(action);
            }
        }

        // setTimerTo only sets hundredPosition and the caption; the slider moves there at the next
        // onMeasure.
        setTimerTo(timer);
        // ON puts the plug at the close position with the flash bitmap. Any other state, including
        // null, puts it at the open position and hides the slider.
        if (state == EPOSDevicesStates.OnOffState.ON) {
            this.mToDraw = this.mPriseFlash;
            this.mState = STATE_CLOSING;
            this.mX = this.mClosePosition;
            this.sliderHidden = false;
        } else {
            this.mToDraw = this.mPriseNo;
            this.mState = STATE_OPENING;
            this.mX = this.mOpenPosition;
            this.showSlider = false;
            this.sliderHidden = true;
        }
        // ELIOT devices: ask for a state refresh first, then redraw once it has finished
        if (useRefreshState && action == null) {
            // First pass: sends the refresh command and registers a listener for the execution id
            // that call returns. showAlpha stays true, so nothing is drawn until a callback
            // re-runs this method with the same arguments.
            if (!this.waitForRefreshState) {
                this.waitForRefreshState = true;
                ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                    public void onExecutionCompleted(String uuid, String executionId) {
                        // Completion and failure are handled alike: drawing is enabled again and
                        // the view is rebuilt from the device state.
                        if (StatefulOnOffView.this.waitForRefreshState) {
                            StatefulOnOffView.this.showAlpha = false;
                            StatefulOnOffView.this.initializeWithAction(device, action, steerType);
                        }
                    }

                    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
                        if (StatefulOnOffView.this.waitForRefreshState) {
                            StatefulOnOffView.this.showAlpha = false;
                            StatefulOnOffView.this.initializeWithAction(device, action, steerType);
                        }
                    }

                    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
                    }
                }, device.applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), "", false));
                this.showAlpha = true;
                return this;
            }
            // Second pass, run from the callback: clearing the flag makes any later callback do
            // nothing. close() or open() then runs one step from the position set above; for ON
            // this just switches to the flash bitmap and rebuilds the slider at position 0.
            this.waitForRefreshState = false;
            if (state == EPOSDevicesStates.OnOffState.ON) {
                close();
            } else {
                open();
            }
            invalidate();
        }
        // Every path except the first ELIOT pass ends with drawing enabled.
        this.showAlpha = false;
        return this;
    }

    public Boolean isOff() {
        return this.mState == STATE_OPENING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "on draw");
        // While a refresh is pending the view stays blank.
        if (this.showAlpha) {
            return;
        }
        // If either slider flag is off, the rectangles are collapsed before drawing and another
        // frame is requested.
        if (!this.showSlider.booleanValue() || !this.globalShowSlider.booleanValue()) {
            hideSlider();
            invalidate();
        }
        // Drawing order is background, plug at mX, then gauge, track and knob, so the slider is
        // drawn over the bitmaps.
        canvas.drawBitmap(this.mBackground, 0.0f, 0.0f, this.mBitmapPaint);
        canvas.drawBitmap(this.mToDraw, this.mX, 0.0f, this.mBitmapPaint);
        canvas.drawRoundRect(this.mJauge, this.mRoundBorderRadius, this.mRoundBorderRadius, this.mJaugePaint);
        canvas.drawRoundRect(this.mEmpty, this.mRoundBorderRadius, this.mRoundBorderRadius, this.mEmptyPaint);
        canvas.drawRoundRect(this.mHolder, this.mRoundBorderRadius, this.mRoundBorderRadius, this.mHolderPaint);
        if (!this.sliderHidden && this.globalShowSlider.booleanValue()) {
            // The caption is left-aligned at x 0, 10 dp above the gauge's top.
            canvas.drawText(this.mSliderText, 0.0f, this.mJauge.top - (this.density * 10.0f), this.mTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "on meansure");
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.width = parentWidth;
        this.height = parentHeight;
        this.density = getResources().getDisplayMetrics().density;
        // Corner radius and text size scale with density: 20 px and 24 px at density 2.
        this.mRoundBorderRadius = 10.0f * this.density;
        this.mTextPaint.setTextSize(this.density * 12.0f);
        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);
        float jaugeWidth = (WIDTH_DP * this.density) - (this.SLIDER_WIDTH * this.density);
        // Positions strictly between 0 and 99 are drawn one higher. At density 2 the
        // track is 512 - 20 = 492 px, so position 40 is drawn as 41 and mXSlider is round(0.41 * 492)
        // = 202.
        int drawnPosition = this.hundredPosition;
        if (drawnPosition < 99 && drawnPosition > 0) {
            drawnPosition++;
        }
        this.mXSlider = Math.round((drawnPosition / 100.0f) * jaugeWidth);
        // The slider's top h lies 25 dp below the background bitmap, that is 20 dp of padding plus
        // half the 10 dp bar; at density 2 that is the background height + 50 px.
        float h = (this.mBackground.getHeight() + (this.PADDING_SLIDER_TOP * this.density)) + ((this.SLIDER_BAR_SIZE / 2.0f) * this.density);
        // The gauge spans 0 to mXSlider and the track mXSlider to the full width, both 5 dp tall.
        // The knob is 10 dp wide and reaches from 5 dp above h to 10 dp below it.
        this.mJauge = new RectF(0.0f, h, this.mXSlider, h + (this.SLIDER_BAR_SIZE / 2.0f * this.density));
        this.mEmpty = new RectF(this.mXSlider, h, WIDTH_DP * this.density, (this.SLIDER_BAR_SIZE / 2.0f * this.density) + h);
        this.mHolder = new RectF(this.mXSlider, h - ((this.SLIDER_BAR_SIZE / 2.0f) * this.density), this.mXSlider + (this.SLIDER_WIDTH * this.density), h + (this.SLIDER_BAR_SIZE * this.density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float y = event.getY();
        // Actions other than ACTION_DOWN in the lower band drag the slider, and anything else
        // returns false to the parent. The two bands overlap by 20 px around the background's
        // bottom edge.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            if (y > (this.mBackground.getHeight() - 10)) {
                // The raw touch x becomes the slider x. updateSlider then clamps the knob, or
                // collapses the slider when the view is off.
                this.mXSlider = event.getX();
                updateSlider();
                Log.d("SLider", "" + getSliderPosition());
                // getParent() must be a TouchLinearLayout, or this cast throws.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                return true;
            }
            return false;
        } else if (y < (this.mBackground.getHeight() + 10)) {
            // A tap toggles the state. On goes to open(); off resets the caption to the permanent
            // text, then starts close().
            switch (this.mState) {
                case STATE_CLOSING:
                    open();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    break;
                case STATE_OPENING:
                    this.mSliderText = getTextForSlider(0);
                    close();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    break;
            }
        }
        // Every ACTION_DOWN returns true, even below the tap band, so the view keeps receiving the
        // rest of the gesture and can drag.
        return true;
    }

    /**
     * One step of the off animation. The bitmap switches to the off one at once and the slider is
     * collapsed on every step. mX then drops by mPas until it is no longer above mOpenPosition.
     * Unlike close(), there is no final redraw on arrival.
     */
    private void open() {
        this.mHandler.removeMessages(MSG_UPDATE);
        this.mState = STATE_OPENING;
        this.mToDraw = this.mPriseNo;
        hideSlider();
        if (this.mX > this.mOpenPosition) {
            this.mX -= this.mPas;
            invalidate();
            this.mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
        }
    }

    /**
     * Integer division drops partial minutes: 300 s gives 50, 600 s gives 100, and 59 s gives 0
     * with the permanent caption.
     */
    private void setTimerTo(int seconds) {
        this.hundredPosition = (seconds / 60) * 10;
        this.mSliderText = getTextForSlider(this.hundredPosition);
    }

    private void showSlider() {
        this.showSlider = true;
        this.sliderHidden = false;
        // clear() may have dropped the background, so it is loaded and resized again as in init.
        if (this.mBackground == null) {
            this.mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise);
            this.mBackground = ImageUtils.getResizedBitmap(this.mBackground, this.mBackground.getHeight() - 50, this.mBackground.getWidth());
        }
        // Same geometry as onMeasure, built from the current mXSlider.
        float h = (this.mBackground.getHeight() + (this.PADDING_SLIDER_TOP * this.density)) + ((this.SLIDER_BAR_SIZE / 2.0f) * this.density);
        this.mJauge = new RectF(0.0f, h, this.mXSlider, h + (this.SLIDER_BAR_SIZE / 2.0f * this.density));
        this.mEmpty = new RectF(this.mXSlider, h, WIDTH_DP * this.density, (this.SLIDER_BAR_SIZE / 2.0f * this.density) + h);
        this.mHolder = new RectF(this.mXSlider, h - ((this.SLIDER_BAR_SIZE / 2.0f) * this.density), this.mXSlider + (this.SLIDER_WIDTH * this.density), h + (this.SLIDER_BAR_SIZE * this.density));
        // The slider is then reset to position 0: empty gauge, knob at the left edge, and track
        // from the knob's right edge to the full width. At density 2 the knob spans 0 to 20 and
        // the track 20 to 512. mXSlider itself is not changed.
        this.mJauge.right = 0.0f;
        this.mJauge.left = 0.0f;
        this.mHolder.left = 0.0f;
        this.mHolder.right = this.SLIDER_WIDTH * this.density;
        this.mEmpty.right = WIDTH_DP * this.density;
        this.mEmpty.left = this.mHolder.right;
    }

    private void updateSlider() {
        float padding = this.SLIDER_WIDTH * this.density;
        if (this.mState == STATE_CLOSING) {
            // The gauge and track edges take mXSlider before the clamp below, and the knob takes
            // it after.
            this.mJauge.right = this.mXSlider;
            this.mJauge.left = 0.0f;
            this.mEmpty.left = this.mXSlider;
            this.mEmpty.right = WIDTH_DP * this.density;
            // At density 2 the padding is 20 px: x below 20 snaps to 0, and x beyond the
            // background width minus 20 is held there.
            if (this.mXSlider < padding) {
                this.mXSlider = 0.0f;
            } else if (this.mXSlider > this.mBackground.getWidth() - padding) {
                this.mXSlider = this.mBackground.getWidth() - padding;
            }
            this.mHolder.left = this.mXSlider;
            this.mHolder.right = this.mXSlider + padding;
            this.sliderHidden = false;
        } else {
            // When the view is off, dragging only collapses the slider.
            hideSlider();
        }
        // The caption is recomputed from the knob's new position.
        this.mSliderText = getTextForSlider();
        invalidate();
    }

    @Override
    public void clear() {
        // Drops the bitmap references. Apart from init, only showSlider loads a bitmap again, and
        // only the background.
        mBackground = null;
        mPriseFlash = null;
        mPriseNo = null;
        mToDraw = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }
}
