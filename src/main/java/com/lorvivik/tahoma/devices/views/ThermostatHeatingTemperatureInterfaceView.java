/*
 * Shows a heating valve thermostat's room temperature, battery level and heating mode, and lets
 * the user switch between the automatic programme and a manual override with a chosen mode, target
 * temperature and duration type. initializeWithAction stores the device, an optional action and
 * the steer type, then posts initDisplay. initDisplay reads device or action state into
 * mCurrentState, the duration type and mEndTime, and draws the controls through updateForMode and
 * updateActivationToggle. The switch, mode buttons, temperature bar and duration dialog change
 * those same fields, and handleFirstTouch marks the view as edited only once initialization has
 * finished. getCommand turns the fields into one set-derogation command, and the execution
 * callbacks rebuild the display from the device alone.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.ThermostatHeatingTemperatureInterface;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.LorvivikThermostatTemperatureBar;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is its own listener for the temperature bar, for clicks on the mode buttons and the
 * edit icon, for the on/off switch and for execution callbacks, so all input paths update the same
 * fields.
 */
public class ThermostatHeatingTemperatureInterfaceView extends RelativeLayout implements DeviceView, LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener,
        View.OnClickListener, ExecutionManagerListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Default bar limits in degrees, used until initDisplay runs. Because they are static, every
     * instance shares them, and initDisplay overwrites them with the device's set-point limits
     * cast to int, so 26.5 becomes 26.
     */
    private static int MIN_TEMPERATURE_BAR = 5;
    private static int MAX_TEMPERATURE_BAR = 26;

    private RadioButton mBtnAtHome;
    private RadioButton mBtnAway;
    private RadioButton mBtnFrost;
    private RadioButton mBtnManu;
    private RadioButton mBtnGeo;
    private RadioButton mBtnSleep;

    /**
     * Whichever label matches the switch, auto programming or manual forcing, gets mEnabledColor
     * and the other gets mDisabledColor; updateActivationToggle swaps them.
     */
    private int mDisabledColor;
    private int mEnabledColor;

    private TextView mTextTemperature;
    private TextView mAutoProgramming;
    private TextView mManuForcing;
    private SwitchCompat mOnOffSwitch;
    private ImageView mAutoImage;
    private ImageView mBattery;
    private ImageView mEditType;
    private LinearLayout mManuLayout;
    private RelativeLayout mMidLayout;
    private Dialog mProgressDial;
    private TextView mTextModeUntil;

    private ThermostatHeatingTemperatureInterface mThermostat;

    /**
     * Absolute end of a date-limited override in epoch milliseconds. It starts at construction
     * time, is reset from the device in initDisplay and from the dialog's OK button, and
     * getTimeInSeconds measures the remaining duration against it.
     */
    private long mEndTime = Calendar.getInstance().getTimeInMillis();
    /**
     * Without a programme the middle layout is hidden and FURTHER_NOTICE is the only duration type
     * getSupportedDerogationTypes offers.
     */
    private boolean isProgPresent = false;

    private LorvivikThermostatTemperatureBar mBar;

    /**
     * All six mode buttons are kept in one list so enableAll and unSelectAllExcept can enforce
     * single selection by hand; the geofence button is in the list even though init hides it.
     */
    List<RadioButton> mButtons = new ArrayList<>(6);

    /**
     * updateForMode and updateActivationToggle unbox the looked-up Integer, so every mode they
     * pass must have an entry here or the unboxing throws NullPointerException.
     */
    HashMap<EPOSDevicesStates.ThermostatHeatingMode, Integer> mModeImages = new HashMap<>();
    /**
     * Labels for the dialog title and the ${mode} placeholder; SUDDEN_DROP maps to an empty string
     * and UNKNOWN has no entry, so setUntilText leaves the mode blank for UNKNOWN.
     */
    HashMap<EPOSDevicesStates.ThermostatHeatingMode, Integer> mLabelsForMode = new HashMap<>();
    /**
     * DATE holds -1, which setUntilText never reads because it builds DATE text from the end time
     * instead of from this map.
     */
    HashMap<EPOSDevicesStates.DerogatedType, Integer> mLabelsForTypeState = new HashMap<>();

    /**
     * Mode the view shows and getCommand sends. initDisplay chooses it, the mode buttons change
     * it, and the switch swaps it between the two stored modes below.
     */
    private EPOSDevicesStates.ThermostatHeatingMode mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.COMFORT;
    /**
     * Mode restored when the switch turns on; in scenario or calendar steering initDisplay sets it
     * to the mode read from the action.
     */
    private EPOSDevicesStates.ThermostatHeatingMode mCurrentDerogationState = EPOSDevicesStates.ThermostatHeatingMode.COMFORT;
    /**
     * Device's programmed mode, restored when the switch turns off.
     */
    private EPOSDevicesStates.ThermostatHeatingMode mCurrentHeatingState = EPOSDevicesStates.ThermostatHeatingMode.COMFORT;
    /**
     * Duration type sent with the command; updateForMode pulls it back into the supported list
     * whenever the mode changes.
     */
    private EPOSDevicesStates.DerogatedType mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.DerogatedType.FURTHER_NOTICE;

    /**
     * Stays true until the first user edit after initialization, and while it is true getCommand
     * returns null.
     */
    private boolean isFirstTouch = true;

    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Set by initializeWithAction and afterRefreshComplete; handleFirstTouch reports an edit only
     * when this is true.
     */
    private boolean fromThread = false;
    /**
     * True until initDisplay ends, so the listener calls caused by setting widgets during setup
     * are not counted as user edits.
     */
    private boolean isInit = true;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view; it is used
     * to defer initDisplay.
     */
    private Handler mHandler = new Handler();

    /**
     * Optional action whose stored values override the live device state; it is null for direct
     * control and after a refresh.
     */
    private Action mAction = null;
    private boolean isRefreshDone = false;

    /**
     * End time being edited in the duration dialog. It is copied to mEndTime only when OK is
     * pressed with the date option, and then reset to 0.
     */
    private long _tempTime = 0L;

    public ThermostatHeatingTemperatureInterfaceView(Context context) {
        super(context);
        init(context);
    }

    public ThermostatHeatingTemperatureInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThermostatHeatingTemperatureInterfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout, binds every widget and fills the lookup maps. It must finish before
     * initializeWithAction, because every later method dereferences these fields. The bar gets the
     * default limits here and the device limits later in initDisplay.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_valve_heating_temperature_interface, this, true);

        mOnOffSwitch = (SwitchCompat) findViewById(R.id.switch_auto_manu);

        mBtnAtHome = (RadioButton) findViewById(R.id.radioButton_at_home);
        mBtnAway = (RadioButton) findViewById(R.id.radioButton_away);
        mBtnSleep = (RadioButton) findViewById(R.id.radioButton_sleep);
        mBtnManu = (RadioButton) findViewById(R.id.radioButton_manu);
        mBtnFrost = (RadioButton) findViewById(R.id.radioButton_frost);
        mBtnGeo = (RadioButton) findViewById(R.id.radioButton_geofence);
        mBtnGeo.setVisibility(GONE);

        mManuLayout = (LinearLayout) findViewById(R.id.lv_mid_manu_layout);
        mAutoProgramming = (TextView) findViewById(R.id.txt_auto_programming);
        mManuForcing = (TextView) findViewById(R.id.txt_manu_forcing);

        mAutoImage = (ImageView) findViewById(R.id.img_mode);
        mBattery = (ImageView) findViewById(R.id.img_battery);
        mTextModeUntil = (TextView) findViewById(R.id.txt_mode_until);
        mTextTemperature = (TextView) findViewById(R.id.txt_temperature);
        mEditType = (ImageView) findViewById(R.id.iv_edit_type);
        mMidLayout = (RelativeLayout) findViewById(R.id.mid_Layout);

        mBar = (LorvivikThermostatTemperatureBar) findViewById(R.id.lorvivik_bar);

        // Passing this also registers the view as the bar listener, so bar moves reach
        // onTemperatureChange.
        mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);

        mBar.setDrawArrowAndText(false, true);
        mBar.roundToHalf();

        mEnabledColor = ColorUtils.getColorFromRes(R.color.lorvivik_device_violet);
        mDisabledColor = ColorUtils.getColorFromRes(R.color.lorvivik_device_violet_light);

        mButtons.clear();
        mButtons.add(mBtnAtHome);
        mButtons.add(mBtnAway);
        mButtons.add(mBtnSleep);
        mButtons.add(mBtnManu);
        mButtons.add(mBtnFrost);
        mButtons.add(mBtnGeo);

        for (RadioButton btn : mButtons) {
            btn.setOnClickListener(this);
        }
        mOnOffSwitch.setOnCheckedChangeListener(this);
        mEditType.setOnClickListener(this);

        mModeImages.clear();
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.COMFORT, R.drawable.icon_thermostat_home);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.AWAY, R.drawable.icon_thermostat_away);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.MANUAL, R.drawable.icon_thermostat_manu);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION, R.drawable.icon_thermostat_freeze);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.GEOFENCING, R.drawable.icon_thermostat_geofence);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.ECO, R.drawable.icon_thermostat_sleep);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.SUDDEN_DROP, R.drawable.icon_valve_heating_open_window);
        mModeImages.put(EPOSDevicesStates.ThermostatHeatingMode.UNKNOWN, R.drawable.icon_thermostat_manu);

        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.COMFORT, R.string.vendor_lorvivik_thermostat_thermostat_js_button_athome);
        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.AWAY, R.string.vendor_lorvivik_thermostat_thermostat_js_button_away);
        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.MANUAL, R.string.vendor_lorvivik_thermostat_thermostat_js_button_manuel);
        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION, R.string.vendor_lorvivik_thermostat_thermostat_js_button_frost);
        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.GEOFENCING, R.string.vendor_lorvivik_thermostat_thermostat_js_button_geofencing);
        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.ECO, R.string.vendor_lorvivik_thermostat_thermostat_js_button_sleep);
        mLabelsForMode.put(EPOSDevicesStates.ThermostatHeatingMode.SUDDEN_DROP, R.string.empty);

        mLabelsForTypeState.put(EPOSDevicesStates.DerogatedType.DATE, -1);
        mLabelsForTypeState.put(EPOSDevicesStates.DerogatedType.FURTHER_NOTICE, R.string.vendor_lorvivik_thermostat_thermostat_js_furthernotice);
        mLabelsForTypeState.put(EPOSDevicesStates.DerogatedType.NEXT_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_modechange);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isRefreshDone = true;

    }

    @Override
    public View initializeWithAction(final Device item, Action action, SteerType steerType) {
        mSteerType = steerType;
        mAction = action;
        mThermostat = (ThermostatHeatingTemperatureInterface) item;
        // Decided again on every call from the given device, so a refresh also picks up a changed
        // programme state.
        isProgPresent = DeviceHelper.isVanneIOProgPresent(item);
        if (!isProgPresent) {
            mMidLayout.setVisibility(INVISIBLE);
        }
        fromThread = true;

        if (isSteerScenarioCalendar()) { // Remove the edit on scenario
            mEditType.setVisibility(GONE);
        }

        // Until this runs, mCurrentState and the other state fields hold their defaults; on a
        // fresh view getCommand still returns null because no touch has been counted yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDisplay();
            }
        }, 200);
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        if (isFirstTouch) {
            return null;
        }
        isActivationActive();
        ArrayList<com.drarefen.epos.models.Command> commands = new ArrayList<>(2);
        commands.add(ThermostatHeatingTemperatureInterface.Companion.getCommandForSetDerogation(getLorvivikValveHeatingMode(), getDerogationType(), getTargetTemperature(), getTimeInSeconds()));
        return commands;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateActivationToggle(isChecked, true);
        handleFirstTouch();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_edit_type:
                showTypeDialog(mCurrentState, mCurrentLorvivikValveDerogatedType);
                return;
            case R.id.radioButton_sleep:
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.ECO;
                break;
            case R.id.radioButton_away:
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.AWAY;
                break;
            case R.id.radioButton_at_home:
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.COMFORT;
                break;
            case R.id.radioButton_frost:
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION;
                break;
            case R.id.radioButton_geofence:
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.GEOFENCING;
                break;
            case R.id.radioButton_manu:
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.MANUAL;
                break;
            default:
                break;
        }
        // The dialog is built with the duration type as it was before updateForMode adjusts it for
        // the new mode; the dialog's OK button writes the chosen type later.
        showTypeDialog(mCurrentState, mCurrentLorvivikValveDerogatedType);
        unSelectAllExcept(v.getId());
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
        handleFirstTouch();
    }

    /**
     * Reports the first real edit once: it does nothing while isInit is true and needs fromThread.
     * It then passes the parent to DeviceHelper.setTouchNotify, and the cast throws
     * ClassCastException if the parent is not a TouchLinearLayout.
     */
    private void handleFirstTouch() {
        if (isInit) {
            return;
        }
        if (isFirstTouch && fromThread) {
            isFirstTouch = false;
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    }

    @Override
    public void onTemperatureChange(float value) {
        handleFirstTouch();
    }

    public EPOSDevicesStates.ThermostatHeatingMode getLorvivikValveHeatingMode() {
        return mCurrentState;
    }

    public EPOSDevicesStates.DerogatedType getDerogationType() {
        return mCurrentLorvivikValveDerogatedType;
    }

    public boolean isActivationActive() {
        return mOnOffSwitch.isChecked();
    }

    /**
     * Turns the remaining whole seconds back into an absolute time from now. For example, 90.7 s
     * remaining becomes 90, so the result is now plus 90000 ms, slightly before mEndTime.
     */
    public long getTimeInMilliseconds() {
        int time_in_second = getTimeInSeconds();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, time_in_second);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 0 when mEndTime has passed; otherwise it truncates the difference to whole seconds,
     * so 1999 ms left gives 1.
     */
    public int getTimeInSeconds() {
        long current = Calendar.getInstance().getTimeInMillis();
        if (current > mEndTime) {
            return 0;
        } else {
            long time_in_milisecond = mEndTime - current;
            return (int) (time_in_milisecond / 1000);
        }

    }

    /**
     * Applies the bar's static half-degree rounding to its current value, so the command carries
     * the rounded figure rather than the raw float.
     */
    public float getTargetTemperature() {
        return (float) LorvivikThermostatTemperatureBar.roundToHalf(mBar.getTemperature());
    }

    /**
     * Applies the switch state to the controls. enableAll unchecks every mode button and enables
     * them only when active, the two labels swap colours, and the manual layout is visible only
     * when active. With forceUpdateState true, the mode becomes the stored override mode when
     * active or the programmed mode when inactive; initDisplay passes false because it has already
     * chosen mCurrentState.
     */
    private void updateActivationToggle(boolean active, boolean forceUpdateState) {
        enableAll(active);
        mAutoProgramming.setTextColor((!active) ? mEnabledColor : mDisabledColor);
        mManuForcing.setTextColor((active) ? mEnabledColor : mDisabledColor);
        mManuLayout.setVisibility((active) ? VISIBLE : INVISIBLE);
        if (active) {
            // The button and icon set here follow mCurrentState before the swap below;
            // updateForMode then redraws both from the final mode.
            RadioButton btn = getRadioButtonForMode();
            if (btn != null) {
                btn.setChecked(true);
            }
            int image = mModeImages.get(getLorvivikValveHeatingMode());
            mAutoImage.setImageResource(image);
            if (forceUpdateState) {
                mCurrentState = mCurrentDerogationState;
            }
        } else {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            mBar.setDrawArrow(false);
            if (forceUpdateState) {
                mCurrentState = mCurrentHeatingState;
            }
        }
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
        // updateForMode turns the arrow on for MANUAL, so it is turned off again here so that the
        // arrow shows only while the override is active.
        if (!active) {
            mBar.setDrawArrow(false);
        }
    }

    /**
     * Reads the device's programmed mode, not mCurrentState, and is used only for the icon while
     * the switch is off.
     */
    private boolean isWindowOpenDetected() {
        return (mThermostat.getCurrentHeatingModeState() == EPOSDevicesStates.ThermostatHeatingMode.SUDDEN_DROP);
    }

    /**
     * The state argument drives the bar temperature and the icon, while the duration check and the
     * button selection use mCurrentState. With limits 5 to 26, a target of 19 shows the bar at 19,
     * while a target of 30, or a missing value mapped to 0, hides the bar.
     */
    private void updateForMode(EPOSDevicesStates.ThermostatHeatingMode state, EPOSDevicesStates.DerogatedType type) {
        float temp = getTargetTemperatureForMode(state);
        if (temp == -Float.MAX_VALUE || temp == Float.MAX_VALUE) {
            temp = 0;
        }
        if (temp < MIN_TEMPERATURE_BAR || temp > MAX_TEMPERATURE_BAR) {
            mBar.setVisibility(INVISIBLE);
        } else {
            mBar.setVisibility(VISIBLE);
            mBar.setTemperature(temp);
        }
        if (!mOnOffSwitch.isChecked()) {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            if (isWindowOpenDetected()) {
                mAutoImage.setImageResource(R.drawable.icon_valve_heating_open_window);
            }
        } else {
            mAutoImage.setImageResource(mModeImages.get(state));
        }

        // If the current duration type is not offered, fall back to the last supported one:
        // NEXT_MODE when a programme exists, otherwise FURTHER_NOTICE. The list always contains
        // FURTHER_NOTICE, so it is never empty.
        List<EPOSDevicesStates.DerogatedType> list = getSupportedDerogationTypes(mCurrentState, mSteerType);
        if (!list.contains(mCurrentLorvivikValveDerogatedType)) {
            mCurrentLorvivikValveDerogatedType = list.get(list.size() - 1);
        }
        if (!isProgPresent) {
            mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.DerogatedType.FURTHER_NOTICE;
        }
        setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
        mBar.setDrawArrow(false);
        int id = 0;
        // MANUAL is the only mode that shows the bar's arrow. Modes without a button, such as
        // SUDDEN_DROP or UNKNOWN, leave id at 0, which matches no inflated view id, so every
        // button is unchecked.
        switch (mCurrentState) {
            case AWAY:
                id = mBtnAway.getId();
                break;
            case COMFORT:
                id = mBtnAtHome.getId();
                break;
            case ECO:
                id = mBtnSleep.getId();
                break;
            case FROST_PROTECTION:
                id = mBtnFrost.getId();
                break;
            case GEOFENCING:
                id = mBtnGeo.getId();
                break;
            case MANUAL:
                mBar.setDrawArrow(true);
                id = mBtnManu.getId();
            default:
                break;
        }
        unSelectAllExcept(id);
    }

    /**
     * The flag named hour selects the date part: (true, true) gives date and time, (true, false)
     * gives the date only, and a false first flag gives the time only.
     */
    private String getDateFormatUntilText(long milis, boolean hour, boolean time) {
        if (hour && time) {
            return DateUtils.getFormattedTime("dd MMM yyyy  HH':'mm", milis, null);
        } else if (hour) {
            return DateUtils.getFormattedTime("dd MMM yyyy", milis, null);
        } else {
            return DateUtils.getFormattedTime("HH':'mm", milis, null);
        }
    }

    /**
     * Maps a type read from the device or an action to one the UI can offer. Without a programme
     * the result is always FURTHER_NOTICE. In scenario or calendar steering DATE is not offered,
     * so DATE becomes FURTHER_NOTICE, or NEXT_MODE if FURTHER_NOTICE were missing. Other types,
     * and all types in live steering, pass through unchanged.
     */
    private EPOSDevicesStates.DerogatedType getDerogationTypeForSteer(EPOSDevicesStates.DerogatedType currentType, SteerType steerType) {
        if (!isProgPresent) {
            return EPOSDevicesStates.DerogatedType.FURTHER_NOTICE;
        }
        if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay) {
            List<EPOSDevicesStates.DerogatedType> list = getSupportedDerogationTypes(mCurrentState, mSteerType);
            boolean isContainsFurNotice = false;
            boolean isContainsNextMode = false;
            for (EPOSDevicesStates.DerogatedType type : list) {
                if (type == EPOSDevicesStates.DerogatedType.FURTHER_NOTICE) {
                    isContainsFurNotice = true;
                }
                if (type == EPOSDevicesStates.DerogatedType.NEXT_MODE) {
                    isContainsNextMode = true;
                }
            }
            switch (currentType) {
                case DATE:
                    if (isContainsFurNotice) {
                        return EPOSDevicesStates.DerogatedType.FURTHER_NOTICE;
                    } else if (isContainsNextMode) {
                        return EPOSDevicesStates.DerogatedType.NEXT_MODE;
                    }
                default:
                    break;
            }
            return currentType;
        } else {
            return currentType;
        }
    }

    /**
     * Fills the summary line from a template with ${mode} and ${until} placeholders. An UNKNOWN
     * type blanks the line. For example, COMFORT with FURTHER_NOTICE puts the upper-cased at-home
     * label in ${mode} and the further-notice label in ${until}.
     */
    private void setUntilText(EPOSDevicesStates.ThermostatHeatingMode state, EPOSDevicesStates.DerogatedType mCurrentDerogatedType, long timeInMillis) {
        String returnString;
        String who = "";
        String until = "";
        if (mCurrentDerogatedType == EPOSDevicesStates.DerogatedType.UNKNOWN) {
            mTextModeUntil.setText(who);
            return;
        }
        if (mCurrentDerogatedType == EPOSDevicesStates.DerogatedType.DATE) {
            // For ECO only the time of day follows the until label; other modes show the date and
            // the time.
            if (state == EPOSDevicesStates.ThermostatHeatingMode.ECO) {
                until = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(timeInMillis, false, false);
            } else {
                until = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " "
                        + getDateFormatUntilText(timeInMillis, true, true);
            }
        } else {
            // For an UNKNOWN mode ${until} stays empty instead of showing a type label.
            if (state != EPOSDevicesStates.ThermostatHeatingMode.UNKNOWN) {
                until = getString(mLabelsForTypeState.get(mCurrentDerogatedType));
            }
        }
        Integer temp = mLabelsForMode.get(state);
        if (temp != null) {
            who = getString(temp).toUpperCase();
        }
        returnString = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome).replace("${mode}",
                who);
        returnString = returnString.replace("${until}", until);
        mTextModeUntil.setText(returnString);
    }

    /**
     * Returns 0 when no device is set. Otherwise it starts from the device's target for the mode,
     * uses the derogated target for MANUAL, and lets a present action value override both;
     * ±Float.MAX_VALUE is treated as missing and becomes 0.
     */
    private float getTargetTemperatureForMode(EPOSDevicesStates.ThermostatHeatingMode mode) {
        if (mThermostat == null) {
            return 0f;
        }
        float ret;
        ret = mThermostat.getTargetTemperatureForMode(mode);
        if (mode == EPOSDevicesStates.ThermostatHeatingMode.MANUAL) {
            ret = mThermostat.getDerogatedTargetTemperatureState();
        }
        // The action value replaces the device value only when it is neither +Float.MAX_VALUE nor
        // -Float.MAX_VALUE.
        if (mAction != null) {
            if (mThermostat.getTargetTemperatureFromAction(mode, mAction) != -Float.MAX_VALUE
                    && mThermostat.getTargetTemperatureFromAction(mode, mAction) != Float.MAX_VALUE) {
                ret = mThermostat.getTargetTemperatureFromAction(mode, mAction);
            }
        }
        if (ret == -Float.MAX_VALUE || ret == Float.MAX_VALUE) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Unchecking every button first lets the caller re-check exactly one.
     */
    private void enableAll(boolean enable) {
        for (RadioButton btn : mButtons) {
            btn.setChecked(false);
            btn.setEnabled(enable);
        }
    }

    /**
     * Single selection is kept by hand across mButtons. A buttonId matching no button, such as -1,
     * clears them all, and setChecked is called only when the state actually changes.
     */
    private void unSelectAllExcept(int buttonId) {
        for (RadioButton btn : mButtons) {
            if (btn.getId() != buttonId) {
                btn.setChecked(false);
            } else {
                if (!btn.isChecked()) {
                    btn.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        afterRefreshComplete();
    }

    @Override
    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
        afterRefreshComplete();
    }

    @Override
    public String getLabelActionGroup() {
        return null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    /**
     * Returns null for modes without a button, such as SUDDEN_DROP or UNKNOWN, and the caller
     * checks for it.
     */
    private RadioButton getRadioButtonForMode() {
        switch (mCurrentState) {
            case AWAY:
                return mBtnAway;
            case COMFORT:
                return mBtnAtHome;
            case ECO:
                return mBtnSleep;
            case FROST_PROTECTION:
                return mBtnFrost;
            case GEOFENCING:
                return mBtnGeo;
            case MANUAL:
                return mBtnManu;
            default:
                break;
        }
        return null;
    }


    /**
     * Resolves strings through a static application-wide context instead of this view's
     * getContext().
     */
    private String getString(int resId) {
        return Tahoma.CONTEXT.getString(resId);
    }

    /**
     * Builds a borderless, non-cancelable dialog with a transparent background and keeps it in
     * mProgressDial, so afterRefreshComplete can dismiss it.
     */
    private Dialog getProgressDialog() {
        mProgressDial = new Dialog(getContext());
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mProgressDial.setContentView(R.layout.dialog_progress);
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    /**
     * Reads all state from the device, or from mAction when one is set, then draws the view.
     * isInit becomes false only at the very end, so the listener calls caused by the setChecked
     * calls here are not counted as edits.
     */
    private void initDisplay() {
        // The device limits replace the static defaults and are truncated to whole degrees before
        // they reach the bar.
        MAX_TEMPERATURE_BAR = (int) mThermostat.getCurrentMaxSetPoint();
        MIN_TEMPERATURE_BAR = (int) mThermostat.getCurrentMinSetPoint();
        mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);
        mBar.setDrawArrowAndText(false, true);

        boolean isDerog = false;
        // Without an action, the override counts as active if the device reports a derogation or
        // is already in MANUAL; with an action, the action's activation state decides.
        if (mAction == null) {
            isDerog = mThermostat.isDerogation() || mThermostat.getCurrentHeatingModeState() == EPOSDevicesStates.ThermostatHeatingMode.MANUAL;
        } else {
            isDerog = mThermostat.isDerogationActivationStateActive(mAction);
        }

        mCurrentDerogationState = mThermostat.getCurrentDerogationHeatingMode();
        mCurrentHeatingState = mThermostat.getCurrentHeatingModeState();
        if (isDerog) {
            mCurrentState = mCurrentDerogationState;
        } else {
            mCurrentState = mCurrentHeatingState;
        }
        // When editing a scenario or calendar action, the mode comes from the action, and an
        // UNKNOWN mode falls back to MANUAL. Copying the mode into mCurrentDerogationState keeps
        // the switch-on swap from changing it.
        if (mSteerType == SteerType.SteerTypeCalendarDay
                || mSteerType == SteerType.SteerTypeScenario) {
            mCurrentState = (mAction == null) ? mCurrentState : mThermostat
                    .getDerogationHeatingModeStateFromAction(mAction);
            if ((mAction != null) && (mCurrentState == EPOSDevicesStates.ThermostatHeatingMode.UNKNOWN)) {
                mCurrentState = EPOSDevicesStates.ThermostatHeatingMode.MANUAL;
            }

            mCurrentDerogationState = mCurrentState;
        }
        mCurrentLorvivikValveDerogatedType = (mAction == null) ? mThermostat.getCurrentDerogationType() : mThermostat
                .getDerogationTypeStateFromAction(mAction);

        mCurrentLorvivikValveDerogatedType = getDerogationTypeForSteer(mCurrentLorvivikValveDerogatedType, mSteerType);

        // A missing or past end date becomes now plus 600000 ms (10 × 60 × 1000), so a
        // date-limited override always starts ten minutes ahead.
        Date d = mThermostat.getDerogationEndDateTimeState();
        if (d != null) {
            mEndTime = d.getTime();
            if (System.currentTimeMillis() > mEndTime) {
                mEndTime = System.currentTimeMillis() + (10 * 60 * 1000);
            }
        } else {
            mEndTime = System.currentTimeMillis() + (10 * 60 * 1000);
        }

        float temperature = mThermostat.getCurrentTemperature();
        if (temperature != -Float.MAX_VALUE && temperature != Float.MAX_VALUE) {
            mTextTemperature.setText(mThermostat.getCurrentTemperature() + " ℃");
        } else {
            mTextTemperature.setText(" - ℃");
        }

        // If this changes the switch value it runs onCheckedChanged, which forces mCurrentState to
        // the stored override or programmed mode before the redraws below.
        mOnOffSwitch.setChecked(isDerog);
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);

        setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);

        // Passing false keeps the mode chosen above, while the controls still follow isDerog.
        updateActivationToggle(isDerog, false);
        handleBattery(mThermostat.getCurrentBatteryLevel());

        // Scenario and calendar actions always describe an override, so the switch is locked on
        // and the duration editor is hidden. Without an action, no mode button is preselected.
        if (isSteerScenarioCalendar()) {
            mOnOffSwitch.setChecked(true);
            mOnOffSwitch.setEnabled(false);
            mEditType.setEnabled(false);
            mEditType.setVisibility(GONE);
            if (mAction == null) {
                unSelectAllExcept(-1);
            }
            if (!isDerog) {
                mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            }
        }

        isInit = false;
    }

    /**
     * Joins the device label, the localized refresh text and a fixed platform tag with " - "
     * separators.
     */
    private String getLabelForRefresh() {
        String s = mThermostat.getLabel() + " - "
                + getResources().getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_refresh);
        s += " - " + "AndroidPhone";
        return s;
    }

    /**
     * Rebuilds the view after an execution ends. It dismisses any progress dialog and
     * reinitializes with a null action, so action values are dropped. initDisplay runs at once
     * from the handler post and again from the delayed post inside initializeWithAction.
     */
    private void afterRefreshComplete() {
        fromThread = true;
        isRefreshDone = true;
        if (mProgressDial != null) {
            mProgressDial.dismiss();
        }
        initializeWithAction(mThermostat, null, mSteerType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initDisplay();
            }
        });
    }

    /**
     * -1 or anything above 31 hides the icon, 1 to 31 shows the normal battery image and 0 shows
     * the empty one. Other negative values change nothing, and the branches that set an image do
     * not change visibility.
     */
    private void handleBattery(int battery) {
        if (battery == -1 || battery > 31) {
            mBattery.setVisibility(View.GONE);
        } else if (battery > 0) {
            mBattery.setImageResource(R.drawable.battery_white_other);
        } else if (battery == 0) {
            mBattery.setImageResource(R.drawable.battery_white_dead);
        }
    }

    /**
     * True for both scenario and calendar-day steering, which share the same restrictions
     * throughout the class.
     */
    private boolean isSteerScenarioCalendar() {
        return mSteerType == SteerType.SteerTypeCalendarDay
                || mSteerType == SteerType.SteerTypeScenario;
    }

    @Override
    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {

    }

    @Override
    public void clear() {

    }

    /**
     * Opens the dialog with the cancel button available, unless the date option is unsupported.
     */
    private void showTypeDialog(EPOSDevicesStates.ThermostatHeatingMode state, EPOSDevicesStates.DerogatedType type) {
        showTypeDialog(state, type, false);

    }

    /**
     * Lets the user pick how long an override lasts: until a date, until further notice, or until
     * the next mode. Options not supported for the mode and steering are hidden, a checked hidden
     * option moves to a visible one, and the dialog is shown only when at least two options
     * remain.
     */
    private void showTypeDialog(EPOSDevicesStates.ThermostatHeatingMode state, EPOSDevicesStates.DerogatedType type,
                                boolean withDate) {
        final Dialog d = new Dialog(getContext());

        d.setContentView(R.layout.dialog_lorvivik_thermostat_type_state);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        d.setCancelable(false);
        TextView t2 = (TextView) d.findViewById(R.id.txt_title);
        String labStr = "";
        if (state != EPOSDevicesStates.ThermostatHeatingMode.UNKNOWN) {
            // Upper-cased mode label as the title; an UNKNOWN mode leaves the title empty because
            // it has no label.
            labStr = getString(mLabelsForMode.get(state)).toUpperCase();
        }
        t2.setText(labStr);
        final RadioButton mRadioButtonDate = (AppCompatRadioButton) d.findViewById(R.id.rb_date);
        RadioButton mRadioButtonFN = (AppCompatRadioButton) d.findViewById(R.id.rb_further);
        RadioButton mRadioButtonNext = (AppCompatRadioButton) d.findViewById(R.id.rb_next);
        Button mOkButton = (Button) d.findViewById(R.id.btn_ok);
        final Button mCancelButton = (Button) d.findViewById(R.id.btn_cancel);
        final RadioGroup mRadioGroup = (RadioGroup) d.findViewById(R.id.radioGroup);
        final TextView mTextDate = (TextView) d.findViewById(R.id.text_date);
        final TextView mTextTime = (TextView) d.findViewById(R.id.text_time);

        final TextView mTextWarning = (TextView) d.findViewById(R.id.text_vanne_warning);

        mTextWarning.setVisibility(VISIBLE);

        int check = 3;
        if (withDate) {
            mCancelButton.setVisibility(GONE);
        }
        mTextDate.setText(getDateFormatUntilText(mEndTime, true, false));
        mTextTime.setText(getDateFormatUntilText(mEndTime, false, true));
        // The editable time starts at now and takes mEndTime when that is later, except for ECO,
        // which starts from now.
        _tempTime = Calendar.getInstance().getTimeInMillis();
        if (mEndTime > _tempTime && state != EPOSDevicesStates.ThermostatHeatingMode.ECO) {
            _tempTime = mEndTime;
        }

        switch (type) {
            case DATE:
                mRadioButtonDate.setChecked(true);
                break;
            case FURTHER_NOTICE:
                mRadioButtonFN.setChecked(true);
                break;
            case NEXT_MODE:
                mRadioButtonNext.setChecked(true);
                break;
            default:
                break;
        }
        boolean isDate = false;
        boolean isFN = false;
        boolean isNext = false;
        List<EPOSDevicesStates.DerogatedType> list = getSupportedDerogationTypes(state, mSteerType);
        for (EPOSDevicesStates.DerogatedType stype : list) {
            if (stype == EPOSDevicesStates.DerogatedType.DATE) {
                isDate = true;
            }
            if (stype == EPOSDevicesStates.DerogatedType.FURTHER_NOTICE) {
                isFN = true;
            }
            if (stype == EPOSDevicesStates.DerogatedType.NEXT_MODE) {
                isNext = true;
            }
        }
        // Without the date option, the date and time fields and the cancel button are hidden. A
        // checked date option moves to FURTHER_NOTICE for FROST_PROTECTION and to NEXT_MODE
        // otherwise.
        if (!isDate) {
            check = check - 1;
            mRadioButtonDate.setVisibility(GONE);
            mTextDate.setVisibility(GONE);
            mTextTime.setVisibility(GONE);
            mCancelButton.setVisibility(GONE);
            if (mRadioButtonDate.isChecked()) {
                if (state == EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION) {
                    mRadioButtonFN.setChecked(true);
                } else {
                    mRadioButtonNext.setChecked(true);
                }
            }
        }
        if (!isFN) {
            check = check - 1;
            mRadioButtonFN.setVisibility(GONE);
            if (mRadioButtonFN.isChecked()) {
                mRadioButtonNext.setChecked(true);
            }
        }
        if (!isNext) {
            check = check - 1;
            mRadioButtonNext.setVisibility(GONE);
            if (mRadioButtonNext.isChecked()) {
                mRadioButtonFN.setChecked(true);
            }
        }
        // The OK button is checked again whenever the option, the date or the time changes, so it
        // is never enabled for a date option whose time has already passed.
        checkOkButtonForDialog(mOkButton, mRadioButtonDate.isChecked(), _tempTime);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkOkButtonForDialog(mOkButton, mRadioButtonDate.isChecked(), _tempTime);
            }
        });

        mTextDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                Calendar cl = Calendar.getInstance();

                // The picker opens on the pending end time when that is in the future, otherwise
                // on today.
                if (_tempTime > cl.getTimeInMillis()) {
                    cl.setTimeInMillis(_tempTime);
                }
                int mYear = cl.get(Calendar.YEAR);
                int mMonth = cl.get(Calendar.MONTH);
                int mDay = cl.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view2, int year, int monthOfYear, int dayOfMonth) {
                        Calendar temp = Calendar.getInstance();
                        temp.setTimeInMillis(_tempTime);
                        temp.set(Calendar.YEAR, year);
                        temp.set(Calendar.MONTH, monthOfYear);
                        temp.set(Calendar.DATE, dayOfMonth);
                        _tempTime = temp.getTimeInMillis();
                        mTextDate.setText(getDateFormatUntilText(_tempTime, true, false));
                        if (!mRadioButtonDate.isChecked()) {
                            mRadioButtonDate.setChecked(true);
                        }
                        checkOkButtonForDialog(mOkButton, mRadioButtonDate.isChecked(), _tempTime);
                    }
                }, mYear, mMonth, mDay);
                // Dates can be chosen from today up to twelve months ahead.
                dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());

                Calendar temp1 = Calendar.getInstance();
                temp1.add(Calendar.MONTH, 12);
                dialog.getDatePicker().setMaxDate(temp1.getTimeInMillis());
                dialog.show();
            }
        });

        mTextTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // For ECO the pending time is reset to now before picking, so only the time of day
                // is carried over.
                if (state == EPOSDevicesStates.ThermostatHeatingMode.ECO) {
                    _tempTime = Calendar.getInstance().getTimeInMillis();
                }
                Calendar cl = Calendar.getInstance();
                if (_tempTime > cl.getTimeInMillis()) {
                    cl.setTimeInMillis(_tempTime);
                }
                int mHour = cl.get(Calendar.HOUR_OF_DAY);
                int mMin = cl.get(Calendar.MINUTE);
                TimePickerDialog dialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                Calendar temp = Calendar.getInstance();
                                temp.setTimeInMillis(_tempTime);
                                temp.set(Calendar.HOUR_OF_DAY, hour);
                                temp.set(Calendar.MINUTE, minute);
                                // A time that is not after now rolls over to the next day. For
                                // example, at 14:00, picking 09:30 gives 09:30 tomorrow, and the
                                // date text is refreshed to show it.
                                if (temp.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
                                    temp.add(Calendar.DATE, 1);
                                }
                                _tempTime = temp.getTimeInMillis();
                                mTextTime.setText(getDateFormatUntilText(_tempTime, false, true));
                                mTextDate.setText(getDateFormatUntilText(_tempTime, true, false));

                                if (!mRadioButtonDate.isChecked()) {
                                    mRadioButtonDate.setChecked(true);
                                }
                                checkOkButtonForDialog(mOkButton, mRadioButtonDate.isChecked(), _tempTime);
                            }
                        }, mHour, mMin, true);
                dialog.show();
            }
        });

        // Writes the chosen type back to the view. Only the date option copies the pending time
        // into mEndTime; the other options keep the old end time. The summary line is refreshed
        // and the change counts as a user edit.
        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRadioButtonDate.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.DerogatedType.DATE;
                    mEndTime = _tempTime;
                    _tempTime = 0;
                } else if (mRadioButtonFN.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.DerogatedType.FURTHER_NOTICE;
                } else if (mRadioButtonNext.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.DerogatedType.NEXT_MODE;
                }
                setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
                handleFirstTouch();
                d.dismiss();
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // With only one option there is nothing to choose, so the dialog is built but not shown.
        // For example, a device without a programme offers only FURTHER_NOTICE.
        if (check > 1) {
            d.show();
        }

    }

    /**
     * The result is ordered DATE, FURTHER_NOTICE, NEXT_MODE. With a programme in live steering it
     * holds all three, with a programme in scenario or calendar steering it holds FURTHER_NOTICE
     * and NEXT_MODE, and without a programme it holds FURTHER_NOTICE alone.
     */
    private List<EPOSDevicesStates.DerogatedType> getSupportedDerogationTypes(EPOSDevicesStates.ThermostatHeatingMode state, SteerType type) {
        List<EPOSDevicesStates.DerogatedType> ret = new ArrayList<>(3);
        boolean isNotScCal = !isSteerScenarioCalendar();
        if (isProgPresent && isNotScCal) {
            ret.add(EPOSDevicesStates.DerogatedType.DATE);
        }
        ret.add(EPOSDevicesStates.DerogatedType.FURTHER_NOTICE);
        if (isProgPresent) {
            ret.add(EPOSDevicesStates.DerogatedType.NEXT_MODE);
        }
        return ret;
    }

    /**
     * OK is disabled only when the date option is selected and its end time is now or earlier; the
     * other options always allow OK.
     */
    private void checkOkButtonForDialog(Button btn, boolean radioDate, long endTime) {
        btn.setEnabled(true);
        if (radioDate) {
            if (endTime <= Calendar.getInstance().getTimeInMillis()) {
                btn.setEnabled(false);
            }
        }
    }

}
