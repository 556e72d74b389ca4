/*
 * Shows a heat pump as a thermometer gauge with a draggable setpoint arrow, four mode radio
 * buttons and a mode picture, and turns the chosen mode and setpoint into device commands.
 * initializeWithAction loads temperatures and mode from the device or from a given action through
 * setInit, whose switch and updateState check one radio button. Checking a button fires
 * leftButtonsClicked, which places the arrow and the min/max bars through setMinMaxBar and
 * setTemperature. Dragging the touch handle moves the arrow and sets lastSliderTemperature, which
 * getTemperature, getLabelActionGroup and getCommand read. Gauge geometry is cached from
 * gaugeBar's measured height, so setTemperature must run after layout, as onLayout and
 * onSizeChanged do, and device callbacks are posted to mHandler and rebuild the view when their
 * URL matches.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HeatPump;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.THeatPump;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks of the four mode buttons itself and registers as a DeviceManager listener in init
 * and again after a detach.
 */
public class HeatPumpView extends RelativeLayout implements DeviceView, android.view.View.OnClickListener, DeviceManagerListener {
    public static final String TAG = "com.lorvivik.tahoma.devices.views.HeatPumpView";
    private static final boolean TOUCH_SENSITIVE = true;

    LinearLayout rbGroup;
    private final int STATE_NONE = -1;
    private final int STATE_AUTO = 0;
    private final int STATE_HOLIDAYS = 1;
    private final int STATE_ECO = 2;
    private final int STATE_OFF = 3;
    float handleSize;
    private View touchHandle;
    private ImageView gaugeBarOn;
    private TextView txtGaugeTemperature;
    private View arrow;
    private View gaugeBar;
    private View maxBar, minBar;
    private RadioButton mTextComfort;
    private RadioButton mTextEco;
    private RadioButton mTextHolidays;
    private RadioButton mTextOff;
    private ImageView mCenterImage;
    /**
     * Mode shown and sent in commands; starts UNKNOWN, is set by setInit and onClick, and is read
     * by updateState, setMinMaxBar, getLabelActionGroup and getCommand.
     */
    private EPOSDevicesStates.LorvivikHeatingMode mState = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
    /**
     * Id of the last radio button that became checked; the drag listener ignores touches while it
     * is the holiday or off button.
     */
    private int activeButtonId;
    private CircularProgressBar pb;

    // The current temperature
    private float curTemperature;

    // Initial slider temperature, replaced by the current temperature once the device is read
    private float defaultTemperature = 25;

    // The max temperature reachable
    private float maxTemperature = 30;

    // The position of the gauge arrow when the touch started
    private float arrowYOnTouchDown = 0;

    // the last setTemperature or comfort temerature when slider is drag
    private float lastSliderTemperature;

    // the top limit of the liquid
    private float sliderMaxTemp;

    // the min default temperature of the slider
    private float sliderDefaultMinTemp = 15;

    // the max temperature of the slider
    private float sliderDefaultMaxTemp = 30;

    /**
     * Measured gauge height in pixels, cached on each setTemperature call; setMinMaxBar and the
     * drag math read this cached value, which is 0 until the gauge has been measured.
     */
    private int gaugeBarHeight;
    private int gaugeBarWidth;
    // temperatures
    private float TEMP_horsGel = 0;
    private float TEMP_eco = 0;
    private float TEMP_comfort = 0;
    /**
     * Target setpoint from the device states or from an action; it is only drawn on the gauge in
     * comfort or eco mode.
     */
    private float TEMP_target = -1;
    /**
     * Cleared after the first onLayout so that onLayout draws the gauge from mTemp only once.
     */
    private boolean first_display = true;
    /**
     * Created without a looper argument, so it posts to the thread that built the view; device
     * callbacks go through it so view changes run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Lets onAttachedToWindow skip registering when init has already registered and no detach has
     * happened since.
     */
    private boolean mListenerRegistered = false;

    public HeatPumpView(Context context) {
        super(context);
        init();
    }

    public HeatPumpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public HeatPumpView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * Run by all three constructors: inflates the layout, wires the button and drag listeners, and
     * registers with DeviceManager.
     */
    private void init() {
        // Get a layout inflater service
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the View for this component
        inflater.inflate(R.layout.device_heat_pump_view, this, true);

        arrow = findViewById(R.id.gaugeArrow);
        txtGaugeTemperature = (TextView) findViewById(R.id.txtGaugeTemperature);
        touchHandle = findViewById(R.id.touchHandle);
        minBar = findViewById(R.id.minBar);
        maxBar = findViewById(R.id.maxBar);
        gaugeBarOn = (ImageView) findViewById(R.id.gaugeBarOn);
        pb = (CircularProgressBar) findViewById(R.id.progressbar_circular);
        // The slider value starts at 25 until setTemperature overwrites it.
        lastSliderTemperature = defaultTemperature;


        // get controls
        rbGroup = (LinearLayout) findViewById(R.id.radioGroup1);

        //listen to the left buttons to update the drawing
        for (int i = 0; i < rbGroup.getChildCount(); i++) {
            View child = rbGroup.getChildAt(i);
            // Exact class match, so a RadioButton subclass in the group gets no checked-change
            // listener.
            if (child.getClass() == RadioButton.class) {
                RadioButton b = (RadioButton) child;
                b.setOnCheckedChangeListener(leftButtonsClicked);
            }
        }
        // 16 dp in pixels, for example 48 px at 3x density; the drag math subtracts it from the
        // finger position. This local, not the field of the same name, is what the touch listener
        // captures.
        float handleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        gaugeBar = findViewById(R.id.gaugeBar);

        touchHandle.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // In holiday and off modes touches are consumed but the arrow does not move.
                if (activeButtonId == R.id.chk_heatpump_holiday || activeButtonId == R.id.chk_heatpump_off) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Moves are measured from where the arrow was when the finger went down.
                        arrowYOnTouchDown = arrow.getTranslationY();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // The handle itself is not moved during a drag, so event Y stays relative
                        // to its starting place; on release it jumps to the arrow's final position
                        // for the next drag.
                        touchHandle.setTranslationY(arrow.getTranslationY());
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Example: arrow at 100 px, finger at 70 px inside the handle, handle size
                        // 48 px gives newY = 122. It is then clamped between the maxBar position
                        // at the top and the minBar position at the bottom.
                        float newY = arrowYOnTouchDown + event.getY() - handleSize;
                        if (newY < maxBar.getTranslationY()) {
                            newY = maxBar.getTranslationY();
                        } else if (newY > minBar.getTranslationY()) {
                            newY = minBar.getTranslationY();
                        } else {
                            // The parent is notified only while the drag stays inside the bars;
                            // the cast requires the parent to be a TouchLinearLayout.
                            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        }
                        Log.i("Touch Move", String.format("x: %f, y: %f, newY: %f",
                                event.getX(),
                                event.getY(),
                                newY));
                        arrow.setTranslationY(newY);
                        txtGaugeTemperature.setTranslationY(newY);
                        // Inverse of setTemperature's mapping: with height 300 and max 30, newY
                        // 105 gives 30 * 0.65 = 19.5 and newY 100 gives 20.0.
                        double newTemperature = roundToHalf(maxTemperature * (1 - newY / gaugeBarHeight));
                        txtGaugeTemperature.setText(String.format(DateUtils.locale, "%.1f", newTemperature));
                        // This becomes the setpoint returned by getTemperature and used by
                        // getCommand.
                        lastSliderTemperature = (float) newTemperature;

                        break;
                    }
                }
                return true;
            }
        });


        // Get references from the layout
        mTextComfort = (RadioButton) findViewById(R.id.chk_heatpump_comfort);
        mTextEco = (RadioButton) findViewById(R.id.chk_heatpump_eco);
        mTextHolidays = (RadioButton) findViewById(R.id.chk_heatpump_holiday);
        mTextOff = (RadioButton) findViewById(R.id.chk_heatpump_off);

        mCenterImage = (ImageView) findViewById(R.id.centerImage);

        // Add listeners to everything that may cause a status update
        mTextComfort.setOnClickListener(this);
        // The checked-change listeners are already attached, so this fires leftButtonsClicked and
        // lays out the comfort gauge; the gauge height is still 0 here, and onLayout redraws once
        // it is measured.
        mTextComfort.setChecked(true);

        mTextHolidays.setOnClickListener(this);

        mTextEco.setOnClickListener(this);

        mTextOff.setOnClickListener(this);

        //register to deviceListener
        DeviceManager.getInstance().registerListener(this);
        mListenerRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after onDetachedFromWindow has cleared the flag, avoiding a second
        // registration on the first attach.
        if (!mListenerRegistered) {
            DeviceManager.getInstance().registerListener(this);
            mListenerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops device callbacks while detached; the flag lets the next attach register again.
        DeviceManager.getInstance().unregisterListener(this);
        mListenerRegistered = false;
        super.onDetachedFromWindow();
    }

    /**
     * Rounds to the nearest 0.5: 19.74 * 2 = 39.48 rounds to 39, giving 19.5; 19.75 * 2 = 39.5
     * rounds to 40, giving 20.0.
     */
    public static double roundToHalf(double x) {
        return Math.round(x*2d) / 2d;
    }

    @Override
    public void onClick(View view) {
        // Each mode button sets mState and lets updateState re-check it, which fires
        // leftButtonsClicked and redraws the gauge for that mode.
        switch (view.getId()) {
            case R.id.chk_heatpump_comfort:
                mState = EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
                updateState();
                break;

            case R.id.chk_heatpump_eco:
                mState = EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
                updateState();
                break;

            case R.id.chk_heatpump_holiday:
                mState = EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION;
                updateState();
                break;

            case R.id.chk_heatpump_off:
                mState = EPOSDevicesStates.LorvivikHeatingMode.OFF;
                updateState();
                break;
        }
        // Reached for any clicked view, including ids that match no case above.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // redraw the gauge for the new size
        setTemperature(mTemp, true);

        // setTemperature has just refreshed the cached height, so the bars are placed for the new
        // size. Comfort bars span the fixed 15 to 30 range; every other mode uses sliderMaxTemp as
        // the top bar.
        if (mState == EPOSDevicesStates.LorvivikHeatingMode.COMFORT) {
            setMinMaxBar(sliderDefaultMinTemp, sliderDefaultMaxTemp);
        } else {
            setMinMaxBar(sliderDefaultMinTemp, sliderMaxTemp);
        }

        // shift the center image left by half of 26.67% of the home image width
        putComfortImageToCenter();
    }

    /**
     * Example: a home image 300 px wide gives 300 * 0.26666668 / 2 = 40 px, so the mode picture
     * moves 40 px left.
     */
    private void putComfortImageToCenter() {
        View image = findViewById(R.id.imgHome);
        float width = image.getMeasuredWidth();
        View comfortImage = findViewById(R.id.centerImage);
        comfortImage.setTranslationX(-width * 0.26666668f / 2);
    }

    /**
     * Maps a temperature to a vertical offset measured down from the gauge top and moves the
     * arrow, the handle and the label there. With updateImage it also resizes the fill to
     * curTemperature, the measured room temperature, not to temp.
     */
    private void setTemperature(float temp, boolean updateImage) {

        gaugeBarHeight = gaugeBar.getMeasuredHeight();
        gaugeBarWidth = gaugeBar.getMeasuredWidth();
        // Example: height 300, temp 20, max 30 gives 200, so the arrow sits at 300 - 200 = 100 px.
        int paddingTop = (int) (gaugeBarHeight * temp / maxTemperature);

        if (updateImage) {
            ViewGroup.LayoutParams params = gaugeBarOn.getLayoutParams();
            // The fill height follows curTemperature, which setInit keeps between 0 and
            // maxTemperature, so the crop below stays inside the bitmap.
            params.height = (int) (gaugeBarHeight * curTemperature / maxTemperature);
            if (params.height > 0) {
                Bitmap bg = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on);
                // Crops the fill image from the top: a 400 px bitmap with curTemperature 15 of 30
                // drops the top 200 px and keeps the bottom 200 px.
                int bitmapPaddingTop = (int) (bg.getHeight() * (1 - curTemperature/maxTemperature));
                Bitmap result = Bitmap.createBitmap(bg, 0, bitmapPaddingTop, bg.getWidth(), bg.getHeight() - bitmapPaddingTop);
                gaugeBarOn.setImageBitmap(result);
            }
            // Applied even when the height is 0, which collapses the fill view.
            gaugeBarOn.setLayoutParams(params);
        }
        arrow.setTranslationY(gaugeBarHeight - paddingTop);
        touchHandle.setTranslationY(gaugeBarHeight - paddingTop);
        txtGaugeTemperature.setTranslationY(gaugeBarHeight - paddingTop);
        txtGaugeTemperature.setText(String.format(DateUtils.locale, "%.1f", temp));
        // Both the drawn value and the slider value follow the shown temperature, replacing any
        // earlier drag.
        mTemp = temp;
        lastSliderTemperature = temp;
    }

    /**
     * Unchecks all four first, so the given button always changes from unchecked to checked and
     * its listener fires even if it was already checked; null leaves none checked.
     */
    private void unChekcAllOther(RadioButton bt) {
        mTextComfort.setChecked(false);
        mTextHolidays.setChecked(false);
        mTextEco.setChecked(false);
        mTextOff.setChecked(false);
        if (bt != null) {
            bt.setChecked(true);
        }
    }

    /**
     * Places the min and max bars with the same mapping as setTemperature, using the cached
     * height, then redraws the arrow at mTemp, clamped to the range in comfort or eco mode.
     */
    private void setMinMaxBar(float min, float max) {

        int gaugeBarHeight = this.gaugeBarHeight;

        // Example: height 300, min 15, max 30 puts minBar at 300 - 150 = 150 px and maxBar at 0
        // px.
        int minPaddingTop = (int) (gaugeBarHeight * min / maxTemperature);
        minBar.setTranslationY(gaugeBarHeight - minPaddingTop);

        int maxPaddingTop = (int) (gaugeBarHeight * max / maxTemperature);
        maxBar.setTranslationY(gaugeBarHeight - maxPaddingTop);

        //current target in the range

        float temp = this.mTemp;

        // Only comfort and eco are clamped: for example mTemp 28 with max 22 becomes 22.
        if (mState == EPOSDevicesStates.LorvivikHeatingMode.COMFORT || mState == EPOSDevicesStates.LorvivikHeatingMode.ECONOMY) {
            if (temp > max) {
                temp = max;
            }
            if (temp < min) {
                temp = min;
            }
        }
        // false keeps the fill image unchanged; only the arrow, handle and label move.
        setTemperature(temp, false);
    }

    /**
     * Fires for every mode radio button on both check and uncheck; on check it shows the gauge and
     * draws the preset temperature of the chosen mode.
     */
    CompoundButton.OnCheckedChangeListener leftButtonsClicked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton iv, boolean isChecked) {

            // All gauge parts are shown first; the holiday and off cases then hide the parts they
            // don't use.
            if (isChecked) {
                arrow.setVisibility(View.VISIBLE);
                txtGaugeTemperature.setVisibility(View.VISIBLE);
                gaugeBarOn.setVisibility(View.VISIBLE);
                maxBar.setVisibility(View.VISIBLE);
                minBar.setVisibility(View.VISIBLE);

                activeButtonId = iv.getId();
                switch (activeButtonId) {
                    case R.id.chk_heatpump_holiday:
                        // Hors Gel
                        setTemperature(TEMP_horsGel, true);
                        maxBar.setVisibility(View.INVISIBLE);
                        minBar.setVisibility(View.INVISIBLE);
                        break;

                    case R.id.chk_heatpump_eco:
                        // Eco
                        sliderMaxTemp = TEMP_comfort;
                        setMinMaxBar(sliderDefaultMinTemp, sliderMaxTemp);
                        setTemperature(TEMP_eco, true);
                        break;

                    case R.id.chk_heatpump_comfort:
                        // Comfort
                        setMinMaxBar(sliderDefaultMinTemp, sliderDefaultMaxTemp);
                        setTemperature(TEMP_comfort, true);
                        break;

                    case R.id.chk_heatpump_off:
                        // Stop
                        arrow.setVisibility(View.INVISIBLE);
                        txtGaugeTemperature.setVisibility(View.INVISIBLE);
                        gaugeBarOn.setVisibility(View.INVISIBLE);
                        maxBar.setVisibility(View.INVISIBLE);
                        minBar.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                // When comfort loses its check, the last slider value becomes sliderMaxTemp, which
                // onSizeChanged uses as the top bar for other modes; in unChekcAllOther comfort is
                // unchecked before eco is checked, so the eco case then overwrites it with
                // TEMP_comfort.
                if (iv.getId() == R.id.chk_heatpump_comfort) {
                    sliderMaxTemp = lastSliderTemperature;
                }
            }
        }
    };


    /**
     * Update the selected state from the local state
     */
    private void updateState() {
        // Sets the mode picture and checks the matching radio button; checking goes through
        // leftButtonsClicked, so the gauge is redrawn as a side effect.
        switch (mState) {
            case COMFORT:
                mCenterImage.setImageResource(R.drawable.view_iphone_pac_confort);
                unChekcAllOther(mTextComfort);
                break;
            case FROST_PROTECTION:
                mCenterImage.setImageResource(R.drawable.view_iphone_pac_away);
                unChekcAllOther(mTextHolidays);
                break;
            case ECONOMY:
                mCenterImage.setImageResource(R.drawable.view_iphone_pac_eco);
                unChekcAllOther(mTextEco);
                break;
            case OFF:
                mCenterImage.setImageResource(R.drawable.view_iphone_pac_stop);
                unChekcAllOther(mTextOff);
                break;
            default:
                // UNKNOWN gets its own picture; any other unmatched mode gets the plain
                // background. Both leave no button checked.
                if (mState == EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN) {
                    mCenterImage.setImageResource(R.drawable.view_iphone_pac_undefined);
                    unChekcAllOther(null);
                } else {
                    mCenterImage.setImageResource(R.drawable.steer_pac_device_heatpump_background);
                    unChekcAllOther(null);
                }
                break;
        }
    }

    SteerType mSteerType = SteerType.SteerTypeExecution;
    private THeatPump mHeatPump = null;
    private String mDeviceUrl = null;

    /**
     * Stores the steer type and device URL and fills the view from the action, or from the
     * device's current states when action is null.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;

        // The device must be a THeatPump; any other type makes this cast throw.
        mHeatPump = (THeatPump) device;
        mDeviceUrl = mHeatPump.getDeviceUrl();
        HeatPump generalDevice = mHeatPump;

        setInit(generalDevice, action);

        // Without an action the gauge is hidden behind the spinner until the refresh answers; the
        // matching device callback then runs initAfterRefresh, which rereads the states and hides
        // the spinner.
        if (action == null) {
            // HideUI
            mState = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
            updateState();

            pb.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.INVISIBLE);
            txtGaugeTemperature.setVisibility(View.INVISIBLE);
            gaugeBarOn.setVisibility(View.INVISIBLE);
            maxBar.setVisibility(View.INVISIBLE);
            minBar.setVisibility(View.INVISIBLE);

            // Refresh
            mHeatPump.refreshStates(getLabelForRefresh());
        } else {
            pb.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    /**
     * Builds "<device label> - <refresh command text> - AndroidPhone" as the refresh label.
     */
    private String getLabelForRefresh() {
        String result = mHeatPump.getLabel();
        result += " - " + getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);
        result += " - " + "AndroidPhone";
        return result;
    }

    /**
     * Reads the preset temperatures, then the target and mode from the action if given, else from
     * the device states, and sets mState and the gauge from them.
     */
    private void setInit(HeatPump heatPump, Action action) {

        EPOSDevicesStates.LorvivikHeatingMode mode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;

        TEMP_eco = heatPump.getEcoTemperature();
        TEMP_comfort = heatPump.getComfortTemperature();
        TEMP_horsGel = heatPump.getAwayTemperature();

        // Target and mode come from the device states, or from the action when one is given
        if (action == null) {
            TEMP_target = heatPump.getCurrentTargetTemperature();
            mode = heatPump.getCurrentMode();
        } else {
            TEMP_target = heatPump.getCurrentTargetTemperatureFromAction(action);
            mode = heatPump.getModeFromAction(action);
        }

        // Keeps the room temperature on the gauge scale: 34 becomes 30 and -2 becomes 0.
        curTemperature = heatPump.getCurrentTemperature();
        if (curTemperature > maxTemperature) {
            curTemperature = maxTemperature;
        } else if (curTemperature < 0) {
            curTemperature = 0;
        }

        defaultTemperature = curTemperature;

        switch (mode) {
            case FROST_PROTECTION: // Hors Gel
                mState = EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION;
                setTemperature(TEMP_horsGel, true);
                break;
            case ECONOMY: // Eco
                mState = EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
                // Device states show the stored preset; an action shows its own target.
                if (action == null) {
                    setTemperature(TEMP_eco, true);
                } else {
                    setTemperature(TEMP_target, true);
                }
                break;
            case COMFORT: // Comfort
                mState = EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
                if (action == null) {
                    setTemperature(TEMP_comfort, true);
                } else {
                    setTemperature(TEMP_target, true);
                }
                break;
            case OFF: // Stop
                mState = EPOSDevicesStates.LorvivikHeatingMode.OFF;
                arrow.setVisibility(View.INVISIBLE);
                txtGaugeTemperature.setVisibility(View.INVISIBLE);
                gaugeBarOn.setVisibility(View.INVISIBLE);
                maxBar.setVisibility(View.INVISIBLE);
                minBar.setVisibility(View.INVISIBLE);
                break;
            default:
                mState = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
                arrow.setVisibility(View.INVISIBLE);
                txtGaugeTemperature.setVisibility(View.INVISIBLE);
                gaugeBarOn.setVisibility(View.INVISIBLE);
                maxBar.setVisibility(View.INVISIBLE);
                minBar.setVisibility(View.INVISIBLE);
                break;
        }
        // updateState re-checks the mode button, and its listener redraws the stored preset,
        // replacing the target drawn in the switch.
        updateState();
        // So for an action in comfort or eco mode, the target is drawn again after the listener
        // has run.
        if (action != null) {
            if (mode == EPOSDevicesStates.LorvivikHeatingMode.COMFORT || mode == EPOSDevicesStates.LorvivikHeatingMode.ECONOMY) {
                setTemperature(TEMP_target, true);
            }
        }
    }

    @Override
    public void clear() {
    }

    /**
     * Returns the text for the chosen mode; comfort and eco get the setpoint inserted, frost
     * protection and off get none, and any other mode gives an empty string.
     */
    @Override
    public String getLabelActionGroup() {
        String ret = "";
        switch (mState) {
            case COMFORT:
                // The setpoint is the slider float plus the degree sign, for example 21.5 gives
                // "21.5℃" and 21 gives "21.0℃".
                ret = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_comfort)
                        .replace("${setpoint}", getTemperature() + "\u2103");
                break;
            case FROST_PROTECTION:
                ret = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_halted);
                break;
            case ECONOMY:
                ret = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_eco)
                        .replace("${setpoint}", getTemperature() + "\u2103");
                break;
            case OFF:
                ret = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_off);
                break;
        }
        return ret;
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceEvent(final List<String> urls) {
        // Posted to mHandler so the view is rebuilt on the view's thread rather than the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    // Reinitializes once per matching entry, so a URL listed twice runs
                    // initAfterRefresh twice; before initializeWithAction mDeviceUrl is null and
                    // nothing matches.
                    if (url.equals(mDeviceUrl)) {
                        initAfterRefresh();
                    }
                }
            }
        });
    }

    @Override
    public void onDeviceStateChanged(final String deviceUrl, List<DeviceState> states) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (deviceUrl.equals(mDeviceUrl)) {
                    initAfterRefresh();
                }
            }
        });
    }

    /**
     * Rebuilds the view from the device's current states and hides the spinner shown by
     * initializeWithAction.
     */
    private void initAfterRefresh() {
        setInit(mHeatPump, null);
        pb.setVisibility(View.INVISIBLE);
    }


    public EPOSDevicesStates.LorvivikHeatingMode getState() {
        return mState;
    }

    /**
     * Returns the slider value, which setTemperature and drags both update.
     */
    public float getTemperature() {
        return lastSliderTemperature;
    }

    /**
     * Returns zero, one or two commands in a fixed order: the mode command first, then the
     * mode-with-temperature command; a null from DeviceCommandUtils is left out.
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>(2);

        // Set actual control state
        Command activeModeCommand = DeviceCommandUtils.getCommandForActiveMode(mState);

        // Set Thermostat value
        Command modeTemperatureCommand = DeviceCommandUtils.getCommandForActiveMode(mState,
                getTemperature());

        // Manage commands
        if (activeModeCommand != null) {
            commands.add(activeModeCommand);
        }

        if (modeTemperatureCommand != null) {
            commands.add(modeTemperatureCommand);
        }

        return commands;
    }

    /**
     * Setpoint last drawn by setTemperature; onLayout and onSizeChanged redraw from it and
     * setMinMaxBar clamps it.
     */
    float mTemp = 0;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The first layout is the first point where gaugeBar has a measured height, so the gauge
        // drawn before it is redrawn here.
        if (first_display) {
            // draw the gauge once the first layout has measured it
            setTemperature(mTemp, true);

            first_display = false;
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }
}
