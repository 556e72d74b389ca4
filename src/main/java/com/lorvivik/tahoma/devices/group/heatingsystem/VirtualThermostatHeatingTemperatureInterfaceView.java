/*
 * Edits a heating derogation for a group of thermostats: the first device in the group supplies
 * the state shown, and the user's choices are turned into one command. initializeWithAction stores
 * the steer type, an optional Action and the group, then initDisplay reads set points, modes,
 * derogation type, end time, temperature and battery into the switch, the mode radio buttons, the
 * temperature bar and the "until" text. Mode buttons and the edit icon open a dialog for the
 * derogation type, whose date and time pickers set the end time. The switch moves mCurrentState
 * between the derogation mode and the programmed heating mode. getCommand returns null until
 * handleFirstTouch records a user touch, then builds either an exit-derogation or a set-derogation
 * command; execution callbacks rebuild the display from live state.
 */
package com.lorvivik.tahoma.devices.group.heatingsystem;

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
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.DerogatedType;
import com.drarefen.epos.device.EPOSDevicesStates.ThermostatHeatingMode;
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
import com.lorvivik.tahoma.devices.TGroupDevice;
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

public class VirtualThermostatHeatingTemperatureInterfaceView extends RelativeLayout implements DeviceView, LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener,
        View.OnClickListener, ExecutionManagerListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Upper bound of the temperature bar. It holds 26 only until initDisplay replaces it with the
     * thermostat's max set point cast to int, so 28.5 becomes 28; being static, the last value
     * written is what any later reader sees.
     */
    private static int MAX_TEMPERATURE_BAR = 26;

    /**
     * Lower bound of the temperature bar, set in the same way from the thermostat's min set point
     * in initDisplay.
     */
    private static int MIN_TEMPERATURE_BAR = 5;

    private ImageView mAutoImage;

    private ImageView mBattery;

    private RadioButton mBtnAtHome;

    private RadioButton mBtnAway;

    private RadioButton mBtnFrost;

    private RadioButton mBtnGeo;

    private RadioButton mBtnManu;

    /**
     * mEnabledColor and mDisabledColor are swapped between the auto-programming and manual-forcing
     * labels by updateActivationToggle.
     */
    private int mDisabledColor;

    private int mEnabledColor;

    private RadioButton mBtnSleep;

    private Dialog mProgressDial;

    private ImageView mEditType;

    private TextView mManuForcing;

    private TextView mAutoProgramming;

    private LinearLayout mManuLayout;

    private LorvivikThermostatTemperatureBar mBar;

    private RelativeLayout mMidLayout;

    private TextView mTextModeUntil;

    private TextView mTextTemperature;

    private SwitchCompat mOnOffSwitch;

    /**
     * Derogation end time in epoch milliseconds. It starts at construction time, so
     * getTimeInSeconds gives 0 until initDisplay or the dialog's OK button sets a later value.
     */
    private long mEndTime = Calendar.getInstance().getTimeInMillis();

    /**
     * While false, getSupportedDerogationTypes offers only FURTHER_NOTICE, updateForMode and
     * getDerogationTypeForSteer force FURTHER_NOTICE, and the type dialog has a single option and
     * is not shown.
     */
    private boolean isProgPresent = false;

    /**
     * Mode buttons in a fixed order; enableAll and unSelectAllExcept walk this list, so a button
     * must be in it to be reset.
     */
    List<RadioButton> mButtons = new ArrayList<RadioButton>(6);

    /**
     * Icon per mode. The looked-up Integer is unboxed in updateActivationToggle and passed to
     * setImageResource in updateForMode, so every mode that can reach them needs an entry; UNKNOWN
     * reuses the manual icon.
     */
    HashMap<ThermostatHeatingMode, Integer> mModeImages = new HashMap<EPOSDevicesStates.ThermostatHeatingMode, Integer>();

    /**
     * Label per mode. UNKNOWN has no entry: setUntilText checks for null, and showTypeDialog tests
     * for UNKNOWN before the lookup.
     */
    HashMap<ThermostatHeatingMode, Integer> mLabelsForMode = new HashMap<EPOSDevicesStates.ThermostatHeatingMode, Integer>();

    /**
     * DATE maps to -1 because setUntilText builds the date text itself and looks up this map only
     * for the other types.
     */
    HashMap<DerogatedType, Integer> mLabelsForTypeState = new HashMap<EPOSDevicesStates.DerogatedType, Integer>();

    /**
     * The mode being edited and displayed. It is sent in the command and is switched between the
     * two fields below when the user toggles the switch.
     */
    private ThermostatHeatingMode mCurrentState = ThermostatHeatingMode.COMFORT;

    /**
     * Derogation mode read from the device, or from the action under scenario or calendar
     * steering; restored into mCurrentState when the switch is turned on.
     */
    private ThermostatHeatingMode mCurrentDerogationState = ThermostatHeatingMode.COMFORT;

    /**
     * Programmed heating mode read from the device; restored into mCurrentState when the switch is
     * turned off.
     */
    private ThermostatHeatingMode mCurrentHeatingState = ThermostatHeatingMode.COMFORT;

    /**
     * Derogation type being edited. It is replaced whenever it is not in the supported list, and
     * set by the dialog's OK button.
     */
    private DerogatedType mCurrentLorvivikValveDerogatedType = DerogatedType.FURTHER_NOTICE;

    private ThermostatHeatingTemperatureInterface mThermostat;

    /**
     * While true, getCommand returns null so that an untouched view produces no command;
     * handleFirstTouch clears it once.
     */
    private boolean isFirstTouch = true;

    /**
     * Scenario and calendar steering lock the switch on and remove the DATE type.
     */
    private SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * Must be true before handleFirstTouch will count a touch. Set by initializeWithAction and
     * afterRefreshComplete.
     */
    private boolean fromThread = false;

    /**
     * Stays true until the end of the first initDisplay, so the setChecked calls made there, which
     * fire onCheckedChanged, are not taken as user touches.
     */
    private boolean isInit = true;

    /**
     * Created on the thread that builds the view; afterRefreshComplete posts initDisplay through
     * it.
     */
    private Handler mHandler = new Handler();

    /**
     * When non-null, mode, type, activation and temperatures are read from this action instead of
     * the live device state.
     */
    private Action mAction = null;

    private boolean isRefreshDone = false;

    private TGroupDevice mGroupDevice;

    public VirtualThermostatHeatingTemperatureInterfaceView(Context context) {
        super(context);
        init(context);
    }

    public VirtualThermostatHeatingTemperatureInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualThermostatHeatingTemperatureInterfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the view tree and lookup tables only; no device data exists yet, so the bar keeps the
     * default 5–26 range until initDisplay.
     */
    private void init(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflate.inflate(R.layout.device_valve_heating_temperature_interface, this, true);
        mOnOffSwitch = (SwitchCompat) mView.findViewById(R.id.switch_auto_manu);
        mBtnAtHome = (RadioButton) mView.findViewById(R.id.radioButton_at_home);
        mBtnAway = (RadioButton) mView.findViewById(R.id.radioButton_away);
        mBtnSleep = (RadioButton) mView.findViewById(R.id.radioButton_sleep);
        mBtnManu = (RadioButton) mView.findViewById(R.id.radioButton_manu);
        mBtnFrost = (RadioButton) mView.findViewById(R.id.radioButton_frost);
        mBtnGeo = (RadioButton) mView.findViewById(R.id.radioButton_geofence);
        // Hidden, yet kept in mButtons so GEOFENCING still maps to a button in updateForMode and
        // getRadioButtonForMode.
        mBtnGeo.setVisibility(GONE);

        mManuLayout = (LinearLayout) mView.findViewById(R.id.lv_mid_manu_layout);
        mAutoProgramming = (TextView) mView.findViewById(R.id.txt_auto_programming);
        mManuForcing = (TextView) mView.findViewById(R.id.txt_manu_forcing);
        mAutoImage = (ImageView) mView.findViewById(R.id.img_mode);

        mBattery = (ImageView) mView.findViewById(R.id.img_battery);

        mTextModeUntil = (TextView) mView.findViewById(R.id.txt_mode_until);
        mTextTemperature = (TextView) mView.findViewById(R.id.txt_temperature);

        mEditType = (ImageView) mView.findViewById(R.id.iv_edit_type);

        mMidLayout = (RelativeLayout) mView.findViewById(R.id.mid_Layout);
        // Found through this view rather than mView; both reach the same tree because the layout
        // was inflated into this with attachToRoot true.
        mBar = (LorvivikThermostatTemperatureBar) findViewById(R.id.lorvivik_bar);
        mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);
        mBar.setDrawArrowAndText(false, true);
        // The bar rounds to half degrees; getTargetTemperature rounds again before the value goes
        // into the command.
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

        for (RadioButton btn : mButtons)
            btn.setOnClickListener(this);

        // Fires for programmatic setChecked as well as user taps, so initDisplay's calls also run
        // updateActivationToggle with isAction true.
        mOnOffSwitch.setOnCheckedChangeListener(this);

        mEditType.setOnClickListener(this);

        mModeImages.clear();
        mModeImages.put(ThermostatHeatingMode.COMFORT, R.drawable.icon_thermostat_home);
        mModeImages.put(ThermostatHeatingMode.AWAY, R.drawable.icon_thermostat_away);
        mModeImages.put(ThermostatHeatingMode.MANUAL, R.drawable.icon_thermostat_manu);
        mModeImages.put(ThermostatHeatingMode.FROST_PROTECTION, R.drawable.icon_thermostat_freeze);
        mModeImages.put(ThermostatHeatingMode.GEOFENCING, R.drawable.icon_thermostat_geofence);
        mModeImages.put(ThermostatHeatingMode.ECO, R.drawable.icon_thermostat_sleep);
        mModeImages.put(ThermostatHeatingMode.SUDDEN_DROP, R.drawable.icon_valve_heating_open_window);
        mModeImages.put(ThermostatHeatingMode.UNKNOWN, R.drawable.icon_thermostat_manu);

        mLabelsForMode.put(ThermostatHeatingMode.COMFORT, R.string.vendor_lorvivik_thermostat_thermostat_js_button_athome);
        mLabelsForMode.put(ThermostatHeatingMode.AWAY, R.string.vendor_lorvivik_thermostat_thermostat_js_button_away);
        mLabelsForMode.put(ThermostatHeatingMode.MANUAL, R.string.vendor_lorvivik_thermostat_thermostat_js_button_manuel);
        mLabelsForMode.put(ThermostatHeatingMode.FROST_PROTECTION, R.string.vendor_lorvivik_thermostat_thermostat_js_button_frost);
        mLabelsForMode.put(ThermostatHeatingMode.GEOFENCING, R.string.vendor_lorvivik_thermostat_thermostat_js_button_geofencing);
        mLabelsForMode.put(ThermostatHeatingMode.ECO, R.string.vendor_lorvivik_thermostat_thermostat_js_button_sleep);
        mLabelsForMode.put(ThermostatHeatingMode.SUDDEN_DROP, R.string.empty);

        mLabelsForTypeState.put(DerogatedType.DATE, -1);
        mLabelsForTypeState.put(DerogatedType.FURTHER_NOTICE, R.string.vendor_lorvivik_thermostat_thermostat_js_furthernotice);
        mLabelsForTypeState.put(DerogatedType.NEXT_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_modechange);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isRefreshDone = true;
    }

    /**
     * Reads only the first device of the group, and a null action means live state is shown.
     * Returns this so the caller can place the view.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType iSteerType) {
        mSteerType = iSteerType;
        mAction = action;
        mGroupDevice = ((TGroupDevice) device);
        // Requires a group with at least one device, and that device must be a
        // ThermostatHeatingTemperatureInterface, or the cast fails.
        mThermostat = (ThermostatHeatingTemperatureInterface) (mGroupDevice).getDevices().get(0);
        // Allows handleFirstTouch to fire once isInit has been cleared by the initDisplay call
        // below.
        fromThread = true;

        mEditType.setVisibility(View.GONE);
        initDisplay();
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        if (isFirstTouch) {
            return null;
        } else {
            ArrayList<Command> mCommands = new ArrayList<Command>(2);
            // Switch off exits the derogation, so the thermostats follow their programme again.
            if (!isActivationActive()) {
                mCommands.add(DeviceCommandUtils.getCommandForExitDerogation());
            } else {
                // Arguments are the edited mode, the edited type, the bar temperature rounded to
                // half a degree, and the whole seconds until mEndTime, which is 0 once that time
                // has passed.
                mCommands.add(ThermostatHeatingTemperatureInterface.Companion.getCommandForSetDerogation(
                        getLorvivikValveHeatingMode(), getDerogationType(), getTargetTemperature(), getTimeInSeconds()));
            }

            return mCommands;
        }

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
            case R.id.radioButton_at_home:
                mCurrentState = ThermostatHeatingMode.COMFORT;
                break;
            case R.id.radioButton_away:
                mCurrentState = ThermostatHeatingMode.AWAY;
                break;
            case R.id.radioButton_frost:
                mCurrentState = ThermostatHeatingMode.FROST_PROTECTION;
                break;
            case R.id.radioButton_geofence:
                mCurrentState = ThermostatHeatingMode.GEOFENCING;
                break;
            case R.id.radioButton_manu:
                mCurrentState = ThermostatHeatingMode.MANUAL;
                break;
            case R.id.radioButton_sleep:
                mCurrentState = ThermostatHeatingMode.ECO;
                break;
        }

        // showTypeDialog shows nothing unless more than one type is supported; with isProgPresent
        // false only FURTHER_NOTICE remains, count falls from 3 to 1 and no dialog appears.
        showTypeDialog(mCurrentState, mCurrentLorvivikValveDerogatedType);

        unSelectAllExcept(v.getId());
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);

        handleFirstTouch();
    }

    private void handleFirstTouch() {
        // Ignored during the first initDisplay. Fires once, when fromThread is set, and expects
        // the parent view to be a TouchLinearLayout, which it marks as touched.
        if (isInit)
            return;
        if (isFirstTouch && fromThread) {
            isFirstTouch = false;
            DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
        }
    }

    @Override
    public void onTemperatureChange(float temperature) {
        handleFirstTouch();
    }

    public ThermostatHeatingMode getLorvivikValveHeatingMode() {
        return mCurrentState;
    }

    public DerogatedType getDerogationType() {
        return mCurrentLorvivikValveDerogatedType;
    }

    public boolean isActivationActive() {

        return mOnOffSwitch.isChecked();
    }

    /**
     * Adds the remaining whole seconds to now, so an mEndTime 90.5 s ahead gives now plus 90 s;
     * the sub-second part is lost.
     */
    public long getTimeInMilliseconds() {
        int timeInSecond = getTimeInSeconds();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, timeInSecond);
        return cal.getTimeInMillis();
    }

    /**
     * Example: mEndTime 600,900 ms after now gives 600. A past mEndTime gives 0. The dialog limits
     * dates to 12 months ahead, about 31.6 million seconds, which fits in an int.
     */
    public int getTimeInSeconds() {
        long currenTimeInMillis = Calendar.getInstance().getTimeInMillis();
        if (currenTimeInMillis > mEndTime) {
            return 0;
        }
        return (int) ((mEndTime - currenTimeInMillis) / 1000);
    }

    public float getTargetTemperature() {
        return (float) LorvivikThermostatTemperatureBar.roundToHalf(mBar.getTemperature());
    }

    private void updateActivationToggle(boolean isActivate, boolean isAction) {

        // enableAll also unchecks every button, so the one matching the mode is re-checked below
        // when the switch is on.
        enableAll(isActivate);
        mAutoProgramming.setTextColor(isActivate ? mDisabledColor : mEnabledColor);
        mManuForcing.setTextColor(isActivate ? mEnabledColor : mDisabledColor);
        mManuLayout.setVisibility(isActivate ? View.VISIBLE
                : View.INVISIBLE);

        if (isActivate) {
            RadioButton btn = getRadioButtonForMode();
            if (btn != null) {
                btn.setChecked(true);
            }
            // Icon and button here follow mCurrentState before the swap below; updateForMode then
            // redraws both with the new mode.
            int id = mModeImages.get(getLorvivikValveHeatingMode());
            mAutoImage.setImageResource(id);

            if (isAction)
                mCurrentState = mCurrentDerogationState;
        } else {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);

            mBar.setDrawArrow(false);
            if (isAction)
                mCurrentState = mCurrentHeatingState;
        }
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
        // updateForMode turns the arrow back on for MANUAL, so the arrow is hidden again after it
        // whenever the switch is off.
        if (!isActivate) {
            mBar.setDrawArrow(false);
        }
    }

    private boolean isWindowOpenDetected() {
        // An open window is detected when the live heating mode is SUDDEN_DROP; only the auto icon
        // uses this.
        return mThermostat.getCurrentHeatingModeState() == ThermostatHeatingMode.SUDDEN_DROP;
    }

    private void updateForMode(ThermostatHeatingMode mode, DerogatedType type) {

        float mTemperatureMode = getTargetTemperatureForMode(mode);
        // Check for return MAX or MIN value
        if (mTemperatureMode == -Float.MAX_VALUE || mTemperatureMode == Float.MAX_VALUE) {
            mTemperatureMode = 0.0f;
        }

        // Example with bounds 5 and 26: a target of 0, which is what unknown values become, hides
        // the bar, while 19.5 shows it at 19.5.
        if (mTemperatureMode < MIN_TEMPERATURE_BAR || mTemperatureMode > MAX_TEMPERATURE_BAR) {

            mBar.setVisibility(View.INVISIBLE);
        } else {
            mBar.setVisibility(View.VISIBLE);
            mBar.setTemperature(mTemperatureMode);
        }
        // With the switch off the icon shows automatic programming, or an open window when
        // SUDDEN_DROP is detected.
        if (!mOnOffSwitch.isChecked()){
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            if(isWindowOpenDetected())
                mAutoImage.setImageResource(R.drawable.icon_valve_heating_open_window);
        }
        else
        mAutoImage.setImageResource(mModeImages.get(mode));

        // The list always ends in the widest supported type, so an unsupported type falls back to
        // it: with only FURTHER_NOTICE supported, DATE becomes FURTHER_NOTICE.
        List<DerogatedType> arrayList = getSupportedDerogationTypes(mCurrentState, mSteerType);
        // Check if new derogation type is supported.
        if (!arrayList.contains(mCurrentLorvivikValveDerogatedType)) {
            mCurrentLorvivikValveDerogatedType = arrayList.get(arrayList.size() - 1);
        }

        if (!isProgPresent)
            mCurrentLorvivikValveDerogatedType = DerogatedType.FURTHER_NOTICE;

        setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
        // The arrow is cleared for every mode and turned on only for MANUAL below.
        mBar.setDrawArrow(false);
        // Stays 0 for UNKNOWN and SUDDEN_DROP; no button has that id, so unSelectAllExcept
        // unchecks all of them.
        int reId = 0;
        switch (mCurrentState) {

            case COMFORT:
                reId = mBtnAtHome.getId();
                break;
            case AWAY:
                reId = mBtnAway.getId();
                break;
            case FROST_PROTECTION:
                reId = mBtnFrost.getId();
                break;
            case GEOFENCING:
                reId = mBtnGeo.getId();
                break;
            case MANUAL:
                mBar.setDrawArrow(true);
                reId = mBtnManu.getId();
                break;
            case ECO:
                reId = mBtnSleep.getId();
                break;
            default:
                break;
        }

        unSelectAllExcept(reId);
    }

    /**
     * Builds a pattern with day, abbreviated month and year, a 24-hour time with a quoted colon,
     * or both separated by two spaces, and formats the given epoch milliseconds through DateUtils.
     */
    private String getDateFormatUntilText(long mTimeMillis, boolean withDate, boolean withTime) {
        String pattern = "";
        if (withDate && withTime) {
            pattern = "dd MMM yyyy  HH':'mm";
            return DateUtils.getFormattedTime(pattern, mTimeMillis, null);
        } else if (withDate) {
            pattern = "dd MMM yyyy";
        } else {
            pattern = "HH':'mm";
        }

        return DateUtils.getFormattedTime(pattern, mTimeMillis, null);
    }

    private DerogatedType getDerogationTypeForSteer(DerogatedType type, SteerType steer) {
        // Scenario and calendar steering never offer DATE. Because the supported list always
        // contains FURTHER_NOTICE, a DATE type read from an action becomes FURTHER_NOTICE there.
        // The check reads the mSteerType field rather than the steer argument.
        if (!isProgPresent)
            return DerogatedType.FURTHER_NOTICE;

        if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay) {
            boolean enableType_FURTHER_NOTICE = false;
            boolean enableType_NEXT_MODE = false;
            for (DerogatedType each : getSupportedDerogationTypes(mCurrentState, mSteerType)) {
                if (each == DerogatedType.FURTHER_NOTICE)
                    enableType_FURTHER_NOTICE = true;
                if (each == DerogatedType.NEXT_MODE)
                    enableType_NEXT_MODE = true;
            }
            switch (type) {
                case DATE:
                    if (enableType_FURTHER_NOTICE)
                        return DerogatedType.FURTHER_NOTICE;
                    else if (enableType_NEXT_MODE)
                        return DerogatedType.NEXT_MODE;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    private void setUntilText(ThermostatHeatingMode mode, DerogatedType type, long timeMillis) {

        String fUntil = "";
        if (type == DerogatedType.UNKNOWN) {
            mTextModeUntil.setText(fUntil);
            return;
        } else {
            fUntil = (type == DerogatedType.DATE) ?
                    (mode == ThermostatHeatingMode.ECO) ?
                            (getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(timeMillis, false, false)) :
                            (getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(timeMillis, true, true)) :
                    mode != ThermostatHeatingMode.UNKNOWN ? getString(mLabelsForTypeState.get(type)) : "";
        }

        Integer id = mLabelsForMode.get(mode);

        String fFor = (id != null ? getString(id).toUpperCase() : "");
        String fMessage = getString(
                R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome)
                .replace("${mode}", fFor).replace("${until}", fUntil);
        mTextModeUntil.setText(fMessage);
    }

    private float getTargetTemperatureForMode(ThermostatHeatingMode mode) {

        // Returns 0 before initializeWithAction has set a thermostat.
        if (mThermostat == null)
            return 0.0f;

        float temp = mThermostat.getTargetTemperatureForMode(mode);
        if (mode == ThermostatHeatingMode.MANUAL) {
            temp = mThermostat.getDerogatedTargetTemperatureState();
        }

        if (mAction != null) {
            if (mThermostat.getTargetTemperatureFromAction(mode, mAction) != -Float.MAX_VALUE
                    && mThermostat.getTargetTemperatureFromAction(mode, mAction) != Float.MAX_VALUE) {
                temp = mThermostat.getTargetTemperatureFromAction(mode, mAction);
            }
        }
        // Check for return MAX or MIN value
        if (temp != -Float.MAX_VALUE && temp != Float.MAX_VALUE) {
            return temp;
        } else
            return 0.0F;
    }

    private void enableAll(boolean enable) {

        for (RadioButton btn : mButtons) {
            btn.setChecked(false);
            btn.setEnabled(enable);
        }
    }

    private void unSelectAllExcept(int id) {
        // Leaves at most the button with this id checked; an id no button has, such as 0 or -1,
        // unchecks them all.
        for (RadioButton btn : mButtons) {
            if (btn.getId() != id) {
                btn.setChecked(false);
            } else if (!btn.isChecked()) {
                btn.setChecked(true);
            }
        }
    }

    private RadioButton getRadioButtonForMode() {
        // Returns null for UNKNOWN and SUDDEN_DROP; updateActivationToggle skips the check in that
        // case.
        switch (mCurrentState) {

            case COMFORT:
                return mBtnAtHome;
            case AWAY:
                return mBtnAway;
            case FROST_PROTECTION:
                return mBtnFrost;
            case GEOFENCING:
                return mBtnGeo;
            case MANUAL:
                return mBtnManu;
            case ECO:
                return mBtnSleep;
            default:
                break;
        }
        return null;
    }

    private String getString(int id) {
        // Strings come from the application-wide context held in Tahoma.CONTEXT, not from this
        // view's context.
        return Tahoma.CONTEXT.getString(id);
    }

    private Dialog getProgressDialog() {
        // Keeps the dialog in mProgressDial so afterRefreshComplete can dismiss it; it is
        // untitled, transparent and cannot be cancelled.
        mProgressDial = new Dialog(getContext());
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDial.setContentView(R.layout.dialog_progress);
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    private void initDisplay() {
        // Set points are truncated to whole degrees before they become the bar bounds.
        MAX_TEMPERATURE_BAR = (int) mThermostat.getCurrentMaxSetPoint();
        MIN_TEMPERATURE_BAR = (int) mThermostat.getCurrentMinSetPoint();

        mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);
        mBar.setDrawArrowAndText(false, true);

        boolean activated = false;
        // Live state counts as activated when a derogation is running or the heating mode is
        // MANUAL; with an action, the action's own activation state decides.
        if (mAction == null) {
            activated = mThermostat.isDerogation()
                    || mThermostat.getCurrentHeatingModeState() == ThermostatHeatingMode.MANUAL;
        } else {
            activated = mThermostat.isDerogationActivationStateActive(mAction);
        }

        mCurrentDerogationState = mThermostat.getCurrentDerogationHeatingMode();
        mCurrentHeatingState = mThermostat.getCurrentHeatingModeState();
        mCurrentState = (activated) ? mCurrentDerogationState : mCurrentHeatingState;

        // Under scenario or calendar steering the action's mode wins, an UNKNOWN mode from an
        // action becomes MANUAL, and the derogation mode is aligned so that turning the switch on
        // keeps the same mode.
        if (mSteerType == SteerType.SteerTypeCalendarDay
                || mSteerType == SteerType.SteerTypeScenario) {
            mCurrentState = mAction == null ? mCurrentState : mThermostat
                    .getDerogationHeatingModeStateFromAction(mAction);

            if (mAction != null && mCurrentState == ThermostatHeatingMode.UNKNOWN) {
                mCurrentState = ThermostatHeatingMode.MANUAL;
            }
            mCurrentDerogationState = mCurrentState;
        }

        mCurrentLorvivikValveDerogatedType = mAction == null ? mThermostat.getCurrentDerogationType() : mThermostat
                .getDerogationTypeStateFromAction(mAction);

        mCurrentLorvivikValveDerogatedType = getDerogationTypeForSteer(mCurrentLorvivikValveDerogatedType, mSteerType);
        // A missing or past end time is replaced by now plus 10 × 60 × 1000 = 600,000 ms, ten
        // minutes ahead, so the dialog never opens on a past date.
        Date mDate = mThermostat.getDerogationEndDateTimeState();
        if (mDate != null) {
            mEndTime = mDate.getTime();

            if (System.currentTimeMillis() > mEndTime) {
                mEndTime = System.currentTimeMillis() + 10 * 60 * 1000;
            }

        } else {
            mEndTime = System.currentTimeMillis() + 10 * 60 * 1000;
        }

        // Both sentinel values show a dash in place of the temperature.
        if (mThermostat.getCurrentTemperature() != -Float.MAX_VALUE
                && mThermostat.getCurrentTemperature() != Float.MAX_VALUE) {
            mTextTemperature.setText(mThermostat.getCurrentTemperature() + " \u2103");
        } else {
            mTextTemperature.setText(" - \u2103");
        }

        // If this changes the switch, onCheckedChanged sets mCurrentState to
        // mCurrentDerogationState or mCurrentHeatingState; isInit keeps it from counting as a
        // touch.
        mOnOffSwitch.setChecked(activated);

        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
        setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);

        // isAction false keeps mCurrentState as chosen above while the buttons, labels and icon
        // follow the switch.
        updateActivationToggle(activated, false);

        int battery = mThermostat.getCurrentBatteryLevel();

        handleBattery(battery);

        // Scenario and calendar steering always send a derogation, so the switch is forced on and
        // locked and the edit icon is removed; with no action no mode button is selected.
        if (isSteerScenarioCalendar()) {
            mOnOffSwitch.setChecked(true);
            mOnOffSwitch.setEnabled(false);
            mEditType.setEnabled(false);
            mEditType.setVisibility(View.GONE);
            if (mAction == null)
                unSelectAllExcept(-1);

            if (!activated)
                mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
        }

        // From here on, switch changes, clicks and bar moves can count as the first touch.
        isInit = false;
    }

    private String getLabelForRefresh() {
        // Joins the first device's label, the refresh string and a fixed platform tag with " - "
        // separators.
        String label = mThermostat.getLabel() + " - "
                + getResources().getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_refresh);
        label += " - " + "AndroidPhone";

        return label;
    }

    private void handleBattery(int battery) {

        if (battery != -1 && battery <= 31) {
            if (battery > 0) {
                mBattery.setImageResource(R.drawable.battery_white_other);
            } else if (battery == 0) {
                mBattery.setImageResource(R.drawable.battery_white_dead);
            }
        } else {
            mBattery.setVisibility(View.GONE);
        }
    }

    private boolean isSteerScenarioCalendar() {
        // True for scenario and calendar steering, which lock the switch and drop the DATE type.
        return mSteerType == SteerType.SteerTypeCalendarDay
                || mSteerType == SteerType.SteerTypeScenario;
    }

    private void showTypeDialog(ThermostatHeatingMode mode, DerogatedType type) {
        // smallMode false keeps the cancel button.
        showTypeDialog(mode, type, false);
    }

    private void showTypeDialog(ThermostatHeatingMode mode, DerogatedType type, boolean smallMode) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_lorvivik_thermostat_type_state);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.txt_title)).setText(mode != ThermostatHeatingMode.UNKNOWN ?
                getString(mLabelsForMode.get(mode)).toUpperCase() : "");
        final AppCompatRadioButton rb_date = (AppCompatRadioButton) dialog.findViewById(R.id.rb_date);
        final AppCompatRadioButton rb_further = (AppCompatRadioButton) dialog.findViewById(R.id.rb_further);
        final AppCompatRadioButton rb_next = (AppCompatRadioButton) dialog.findViewById(R.id.rb_next);

        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);

        final TextView txtDate = (TextView) dialog.findViewById(R.id.text_date);
        final TextView txtTime = (TextView) dialog.findViewById(R.id.text_time);
        TextView txtWarning = (TextView) dialog.findViewById(R.id.text_vanne_warning);
        txtWarning.setVisibility(View.VISIBLE);

        if (smallMode) {
            btnCancel.setVisibility(View.GONE);
        }

        // Both texts start from the committed mEndTime, while _tempTime holds the value being
        // edited.
        txtDate.setText(getDateFormatUntilText(mEndTime, true, false));
        txtTime.setText(getDateFormatUntilText(mEndTime, false, true));
        _tempTime = Calendar.getInstance().getTimeInMillis();

        // Start from the current end time if it is still in the future (not for the sleep mode)
        if (mEndTime > _tempTime && mode != ThermostatHeatingMode.ECO) {
            _tempTime = mEndTime;
        }

        switch (type) {
            case DATE:
                rb_date.setChecked(true);
                break;
            case FURTHER_NOTICE:
                rb_further.setChecked(true);
                break;
            case NEXT_MODE:
                rb_next.setChecked(true);
                break;
            default:
                break;
        }

        boolean enableType_DATE = false;
        boolean enableType_FURTHER_NOTICE = false;
        boolean enableType_NEXT_MODE = false;
        for (DerogatedType each : getSupportedDerogationTypes(mode, mSteerType)) {
            if (each == DerogatedType.DATE)
                enableType_DATE = true;
            if (each == DerogatedType.FURTHER_NOTICE)
                enableType_FURTHER_NOTICE = true;
            if (each == DerogatedType.NEXT_MODE)
                enableType_NEXT_MODE = true;
        }

        // Counts visible options; each unsupported type removes one.
        int count = 3;
        if (!enableType_DATE) {
            rb_date.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
            txtTime.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            // When the preselected DATE is hidden, FROST_PROTECTION falls back to FURTHER_NOTICE
            // and other modes fall back to NEXT_MODE.
            if (rb_date.isChecked()) {
                if (mode == ThermostatHeatingMode.FROST_PROTECTION) {
                    rb_further.setChecked(true);
                } else {
                    rb_next.setChecked(true);
                }
            }
            count--;
        }

        if (!enableType_FURTHER_NOTICE) {
            rb_further.setVisibility(View.GONE);
            count--;
            if (rb_further.isChecked()) {
                rb_next.setChecked(true);
            }
        }

        if (!enableType_NEXT_MODE) {
            rb_next.setVisibility(View.GONE);
            count--;
            if (rb_next.isChecked()) {
                rb_further.setChecked(true);
            }
        }

        final Button btnOk_Final = btnOk;
        // Sets the OK button for the initial selection; the group listener repeats the check
        // whenever the choice changes.
        checkOkButtonForDialog(btnOk_Final, rb_date.isChecked(), _tempTime);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkOkButtonForDialog(btnOk_Final, rb_date.isChecked(), _tempTime);
            }
        });

        // Opens a date picker starting at _tempTime when it is in the future, limited to today
        // through 12 months ahead. The chosen day keeps _tempTime's hour and minute and selects
        // DATE, so picking today with an already passed time leaves OK disabled.
        txtDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar Currentcal = Calendar.getInstance();
                if (_tempTime > Currentcal.getTimeInMillis()) {
                    Currentcal.setTimeInMillis(_tempTime);
                }
                int mYear = Currentcal.get(Calendar.YEAR);
                int mMonth = Currentcal.get(Calendar.MONTH);
                int mDay = Currentcal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mPickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar Currentcal = Calendar.getInstance();
                                Currentcal.setTimeInMillis(_tempTime);

                                Currentcal.set(Calendar.YEAR, year);
                                Currentcal.set(Calendar.MONTH, monthOfYear);
                                Currentcal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                _tempTime = Currentcal.getTimeInMillis();
                                txtDate.setText(getDateFormatUntilText(_tempTime, true, false));

                                if (!rb_date.isChecked()) {
                                    rb_date.setChecked(true);
                                }

                                checkOkButtonForDialog(btnOk_Final, rb_date.isChecked(), _tempTime);
                            }
                        }, mYear, mMonth, mDay);
                mPickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.MONTH, 12);
                mPickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                mPickerDialog.show();
            }
        });

        // ECO first resets _tempTime to now, so its time always applies to today or tomorrow.
        // Example: at 18:00, choosing 07:30 gives 07:30 the next day.
        OnClickListener mTimeCalListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mode == ThermostatHeatingMode.ECO) {
                    _tempTime = Calendar.getInstance().getTimeInMillis();
                }

                Calendar cal = Calendar.getInstance();
                if (_tempTime > cal.getTimeInMillis()) {
                    cal.setTimeInMillis(_tempTime);
                }
                int mHour = cal.get(Calendar.HOUR_OF_DAY);
                int mMinutes = cal.get(Calendar.MINUTE);
                TimePickerDialog mPickerDialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                Calendar createdCal = Calendar.getInstance();

                                createdCal.setTimeInMillis(_tempTime);

                                createdCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                createdCal.set(Calendar.MINUTE, minute);

                                long currentMillis = Calendar.getInstance().getTimeInMillis();

                                // A time already passed today means the same time tomorrow
                                if (createdCal.getTimeInMillis() <= currentMillis) {
                                    createdCal.add(Calendar.DAY_OF_MONTH, 1);
                                }

                                _tempTime = createdCal.getTimeInMillis();

                                // The date text is refreshed too because the roll-over above can
                                // move the day.
                                txtTime.setText(getDateFormatUntilText(_tempTime, false, true));
                                txtDate.setText(getDateFormatUntilText(_tempTime, true, false));

                                if (!rb_date.isChecked()) {
                                    rb_date.setChecked(true);
                                }

                                checkOkButtonForDialog(btnOk_Final, rb_date.isChecked(), _tempTime);
                            }
                        }, mHour, mMinutes, true);
                mPickerDialog.show();
            }
        };

        txtTime.setOnClickListener(mTimeCalListener);

        // DATE commits _tempTime into mEndTime and resets _tempTime to 0; the other types leave
        // mEndTime as it was. The until text is then rebuilt, and the choice counts as a touch.
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rb_date.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = DerogatedType.DATE;
                    mEndTime = _tempTime;
                    _tempTime = 0;
                } else if (rb_further.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = DerogatedType.FURTHER_NOTICE;
                } else if (rb_next.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = DerogatedType.NEXT_MODE;
                }

                setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
                handleFirstTouch();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Example: with DATE unsupported and the other two supported, count is 3 − 1 = 2 and the
        // dialog opens; with one option left, it stays hidden.
        if (count > 1)
            dialog.show();

    }

    // Date and time being edited in the derogation type dialog
    private long _tempTime = 0L;

    /**
     * Reads isProgPresent and the steer type fields instead of its arguments. Order is DATE,
     * FURTHER_NOTICE, NEXT_MODE, and updateForMode depends on that order when it falls back to the
     * last element.
     */
    private List<DerogatedType> getSupportedDerogationTypes(ThermostatHeatingMode mCurrentState2,
                                                            SteerType mSteerType2) {

        List<DerogatedType> derogationTypes = new ArrayList<DerogatedType>(3);

        if (isProgPresent && !isSteerScenarioCalendar()) {
            derogationTypes.add(DerogatedType.DATE);
        }
        // FURTHER_NOTICE is added in every case, so the list is never empty and arrayList.get(size
        // - 1) in updateForMode is always valid.
        derogationTypes.add(DerogatedType.FURTHER_NOTICE);
        if (isProgPresent)
            derogationTypes.add(DerogatedType.NEXT_MODE);

        return derogationTypes;
    }

    private void checkOkButtonForDialog(Button mOkButton, boolean isChecked, long mTime) {
        // Disables OK only when DATE is selected and the time is now or earlier; for example a
        // DATE one minute in the past disables it, while FURTHER_NOTICE leaves it enabled.
        mOkButton.setEnabled(!(isChecked && mTime <= Calendar.getInstance().getTimeInMillis()));
    }

    @Override
    public void clear() {
    }

    @Override
    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
        afterRefreshComplete();
    }

    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        afterRefreshComplete();
    }

    private void afterRefreshComplete() {
        // Dismisses any progress dialog and reinitialises from live state with the action dropped,
        // then posts initDisplay through mHandler to the thread that created the view.
        fromThread = true;
        isRefreshDone = true;
        if (mProgressDial != null) {
            mProgressDial.dismiss();
        }
        initializeWithAction(mGroupDevice, null, mSteerType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initDisplay();
            }
        });
    }

    @Override
    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
    }

    @Override
    public String getLabelActionGroup() {
        return "";
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

}
