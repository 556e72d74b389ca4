/*
 * Shows and edits a temporary heating override for a group of valve heating thermostats, and turns
 * the user's choices into a command list and a label. The code calls this override a derogation.
 * initializeWithAction stores the group, the steer type and an optional action. initDisplay then
 * reads mode, override type, end time and temperature from the group's first device, or from the
 * action, and draws the widgets through updateForMode and updateActivationToggle. The switch, the
 * mode buttons, the temperature bar and the override-type dialog all rewrite the shared
 * mCurrentState, mCurrentLorvivikValveDerogatedType and mEndTime, and each calls handleFirstTouch
 * so that getCommand stops returning null. Execution callbacks rerun initDisplay through mHandler
 * to reload the device state.
 */
package com.lorvivik.tahoma.devices.group.heatingsystem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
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
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface;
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
import com.lorvivik.tahoma.devices.TValveHeatingTemperatureInterface;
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
 * Acts as its own listener for the temperature bar, the mode buttons and edit icon, the on/off
 * switch and execution results, so every interaction ends up in a method of this class.
 */
public class VirtualValveHeatingTemperatureInterfaceView extends RelativeLayout  implements DeviceView, LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener, View.OnClickListener, ExecutionManagerListener, CompoundButton.OnCheckedChangeListener {

    // Switch
    private SwitchCompat mOnOffSwitch;

    /**
     * Six mode buttons. The geofencing one is hidden in init but still kept in mButtons, so the
     * selection loops treat it like the others.
     */
    private RadioButton mBtnAtHome;
    private RadioButton mBtnAway;
    private RadioButton mBtnSleep;
    private RadioButton mBtnManu;
    private RadioButton mBtnFrost;
    private RadioButton mBtnGeo;

    private TextView mAutoProgramming;
    private TextView mManuForcing;
    private LinearLayout mManuLayout;
    private TextView mTextModeUntil;
    private ImageView mAutoImage;
    private ImageView mBattery;
    private ImageView mEditType;

    private TextView mTextTemperature;
    private LorvivikThermostatTemperatureBar mBar;

    /**
     * Text colours that highlight whichever of the auto-programming and manual-forcing labels
     * matches the switch position.
     */
    private int mEnabledColor;
    private int mDisabledColor;

    /**
     * These start at 5 and 26 for init, then updateForMode overwrites both with the range shared
     * by every device in the group. Despite the upper-case names they are not constants.
     */
    private int MIN_TEMPERATURE_BAR = 5;
    private int MAX_TEMPERATURE_BAR = 26;
    /**
     * The group's first device. Everything shown, except the set-point range, is read from this
     * one device.
     */
    private ValveHeatingTemperatureInterface mThermostat;
    TGroupDevice mGroupDevice;

    /**
     * All mode buttons in one list, so enableAll and unSelectAllExcept can check, uncheck and
     * enable them by hand.
     */
    List<RadioButton> mButtons = new ArrayList<>(6);

    HashMap<EPOSDevicesStates.LorvivikValveHeatingMode, Integer> mModeImages = new HashMap<>();
    HashMap<EPOSDevicesStates.LorvivikValveHeatingMode, Integer> mLabelsForMode = new HashMap<>();
    /**
     * DATE maps to -1 because setUntilText builds the DATE text from the end time and never looks
     * DATE up in this map.
     */
    HashMap<EPOSDevicesStates.LorvivikValveDerogatedType, Integer> mLabelsForTypeState = new HashMap<>();
    /**
     * Override end time in epoch milliseconds. initDisplay sets it from the device; after that,
     * only the dialog's OK button with the date option chosen changes it.
     */
    private long mEndTime = Calendar.getInstance().getTimeInMillis();

    /**
     * mCurrentState is the mode being edited. mCurrentDerogationState and mCurrentHeatingState
     * keep the device's override mode and running mode, so the switch can restore one or the
     * other.
     */
    private EPOSDevicesStates.LorvivikValveHeatingMode mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT;
    private EPOSDevicesStates.LorvivikValveHeatingMode mCurrentDerogationState = EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT;
    private EPOSDevicesStates.LorvivikValveHeatingMode mCurrentHeatingState = EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT;

    /**
     * Override type being edited. updateForMode replaces it with a supported type whenever the
     * current mode does not allow it.
     */
    private EPOSDevicesStates.LorvivikValveDerogatedType mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE;

    /**
     * Stays true until the first user change after setup, and while it is true getCommand returns
     * null. Nothing sets it back to true.
     */
    private boolean isFirstTouch = true;

    private Dialog mProgressDial;

    /**
     * Execution by default. Scenario and calendar-day steering lock the switch on and narrow the
     * allowed override types.
     */
    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Set by initializeWithAction and afterRefreshComplete; handleFirstTouch ignores changes until
     * it is true.
     */
    private boolean fromThread = false;
    /**
     * True until the first initDisplay finishes, so listener calls fired by that run's own
     * setChecked calls are not taken as a user touch.
     */
    private boolean isInit = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the view.
     */
    private Handler mHandler = new Handler();
    /**
     * When set, initDisplay shows this action's stored mode and type instead of the device state.
     * afterRefreshComplete clears it.
     */
    private Action mAction = null;

    public VirtualValveHeatingTemperatureInterfaceView(Context context) {
        super(context);
        init(context);
    }

    public VirtualValveHeatingTemperatureInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualValveHeatingTemperatureInterfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires every child before any device is known.
     * updateForMode needs mGroupDevice, which only initializeWithAction sets, so nothing that
     * redraws can run before that.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_valve_heating_temperature_interface, this, true);
        mOnOffSwitch = findViewById(R.id.switch_auto_manu);

        mBtnAtHome = findViewById(R.id.radioButton_at_home);
        mBtnAway = findViewById(R.id.radioButton_away);
        mBtnSleep = findViewById(R.id.radioButton_sleep);
        mBtnManu = findViewById(R.id.radioButton_manu);
        mBtnFrost = findViewById(R.id.radioButton_frost);
        mBtnGeo = findViewById(R.id.radioButton_geofence);
        mBtnGeo.setVisibility(GONE);
        mManuLayout = findViewById(R.id.lv_mid_manu_layout);

        mAutoProgramming = findViewById(R.id.txt_auto_programming);
        mManuForcing = findViewById(R.id.txt_manu_forcing);

        mAutoImage = findViewById(R.id.img_mode);
        mBattery = findViewById(R.id.img_battery);
        mTextModeUntil = findViewById(R.id.txt_mode_until);

        mTextTemperature = findViewById(R.id.txt_temperature);
        mEditType = findViewById(R.id.iv_edit_type);
        mBar= findViewById(R.id.lorvivik_bar);

        // Provisional 5–26 range, replaced by updateForMode once the group's set-point limits are
        // known.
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

        // Mode buttons get click listeners, not check-change listeners, so the many setChecked
        // calls in this class never reach onClick.
        for (RadioButton b : mButtons) {
            b.setOnClickListener(this);
        }
        // The switch uses a check-change listener, so setChecked on it in initDisplay does call
        // onCheckedChanged when the state changes.
        mOnOffSwitch.setOnCheckedChangeListener(this);
        mEditType.setOnClickListener(this);

        mModeImages.clear();

        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT, R.drawable.icon_thermostat_home);
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.AWAY, R.drawable.icon_thermostat_away);
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL, R.drawable.icon_thermostat_manu);
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION, R.drawable.icon_thermostat_freeze);
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.GEOFENCING, R.drawable.icon_thermostat_geofence);
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.ECO, R.drawable.icon_thermostat_sleep);

        // UNKNOWN reuses the manual icon and SUDDEN_DROP gets the open-window icon, so image
        // lookups for these states find a value instead of null.
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.UNKNOWN, R.drawable.icon_thermostat_manu);
        mModeImages.put(EPOSDevicesStates.LorvivikValveHeatingMode.SUDDEN_DROP, R.drawable.icon_valve_heating_open_window);

        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT, R.string.vendor_lorvivik_thermostat_thermostat_js_button_athome);
        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.AWAY, R.string.vendor_lorvivik_thermostat_thermostat_js_button_away);
        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL, R.string.vendor_lorvivik_thermostat_thermostat_js_button_manuel);
        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION, R.string.vendor_lorvivik_thermostat_thermostat_js_button_frost);
        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.GEOFENCING, R.string.vendor_lorvivik_thermostat_thermostat_js_button_geofencing);
        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.ECO, R.string.vendor_lorvivik_thermostat_thermostat_js_button_sleep);
        // SUDDEN_DROP gets an empty label. UNKNOWN has no entry, so setUntilText leaves the mode
        // part blank for it.
        mLabelsForMode.put(EPOSDevicesStates.LorvivikValveHeatingMode.SUDDEN_DROP, R.string.empty);

        mLabelsForTypeState.put(EPOSDevicesStates.LorvivikValveDerogatedType.DATE, -1);
        mLabelsForTypeState.put(EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE, R.string.vendor_lorvivik_thermostat_thermostat_js_furthernotice);
        mLabelsForTypeState.put(EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_modechange);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isRefreshDone = true;
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        this.mAction = action;
        mGroupDevice = (TGroupDevice) device;
        mThermostat = (ValveHeatingTemperatureInterface) mGroupDevice.getDevices().get(0);
        fromThread = true;
        mEditType.setVisibility(GONE);
        initDisplay();
        return this;
    }

    @Override
    public String getLabelActionGroup() {
        EPOSDevicesStates.LorvivikValveHeatingMode mode = getLorvivikValveHeatingMode();
        EPOSDevicesStates.LorvivikValveDerogatedType type = getDerogationType();
        boolean isActivationActive = isActivationActive();
        long endTime = getTimeInMilliseconds();
        float temperature = getTargetTemperature();
        return TValveHeatingTemperatureInterface.getCommandLabel(mode, type, isActivationActive, endTime, temperature);
    }

    @Override
    public ArrayList<Command> getCommand() {
        if (isFirstTouch) {
            return null;
        }
        boolean activationActive = isActivationActive();
        ArrayList<Command> commands = new ArrayList<>(2);
        if (!activationActive) {
            commands.add(DeviceCommandUtils.getCommandForExitDerogation());
        } else {
            Command command = DeviceCommandUtils.getCommandForSetDerogation(
                    getLorvivikValveHeatingMode(),
                    getDerogationType(),
                    getTargetTemperature(),
                    getTimeInSeconds());
            commands.add(command);
        }
        return commands;
    }

    /**
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     * @see CompoundButton.OnCheckedChangeListener#onCheckedChanged(CompoundButton, boolean)
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean shouldUpdateState = true;
        updateActivationToggle(isChecked, shouldUpdateState);
        handleFirstTouch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_type:
                showTypeDialog(mCurrentState, mCurrentLorvivikValveDerogatedType);
                return;
            case R.id.radioButton_at_home:
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT;
                break;
            case R.id.radioButton_away:
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.AWAY;
                break;
            case R.id.radioButton_frost:
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION;
                break;
            case R.id.radioButton_geofence:
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.GEOFENCING;
                break;
            case R.id.radioButton_manu:
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL;
                break;
            case R.id.radioButton_sleep:
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.ECO;
                break;
            default:
        }
        // Dialog.show does not wait for an answer, so the redraw below runs first and may already
        // swap an unsupported type. The dialog's OK later overwrites the type and possibly
        // mEndTime.
        showTypeDialog(mCurrentState, this.mCurrentLorvivikValveDerogatedType);
        unSelectAllExcept(v.getId());
        updateForMode(mCurrentState, this.mCurrentLorvivikValveDerogatedType);
        handleFirstTouch();
    }

    /**
     * Ignored during the first initDisplay and until fromThread is set. The parent is notified
     * once per view, since isFirstTouch never resets. Precondition: the parent must be a
     * TouchLinearLayout, or the cast throws.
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
    public void onTemperatureChange(float temp) {
        handleFirstTouch();
    }

    @Override
    public void clear() {

    }


    // for the command label
    public EPOSDevicesStates.LorvivikValveHeatingMode getLorvivikValveHeatingMode() {
        return this.mCurrentState;
    }

    public EPOSDevicesStates.LorvivikValveDerogatedType getDerogationType() {
        return this.mCurrentLorvivikValveDerogatedType;
    }

    public boolean isActivationActive() {
        return mOnOffSwitch.isChecked();
    }

    /**
     * Adds the whole seconds from getTimeInSeconds to now, so the sub-second part is dropped. With
     * 90 600 ms left the result is now plus 90 000 ms.
     */
    public long getTimeInMilliseconds() {
        int time = getTimeInSeconds();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, time);
        return c.getTimeInMillis();
    }

    /**
     * Whole seconds left until mEndTime, or 0 once it has passed. For example, 125 400 ms left
     * gives 125.
     */
    public int getTimeInSeconds() {
        int time = 0;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime > mEndTime) {
            return time;
        }
        time = (int) ((mEndTime - currentTime) / 1000);
        return time;
    }

    /**
     * Reads the bar and passes it through roundToHalf, so the command and the label carry a
     * half-degree step value.
     */
    public float getTargetTemperature() {
        return (float) LorvivikThermostatTemperatureBar.roundToHalf(mBar.getTemperature());
    }


    /**
     * activated true means manual forcing: buttons are enabled and the mode image is shown. false
     * means auto programming: buttons are disabled and cleared. With saveState, mCurrentState
     * becomes the device's override mode (on) or running mode (off), then updateForMode redraws.
     * The button and image set in between still use the old state and are redone there.
     */
    private void updateActivationToggle(boolean activated, boolean saveState) {
        // enableAll also unchecks every button, so the button for the mode has to be checked again
        // below.
        enableAll(activated);
        mAutoProgramming.setTextColor(!activated ? mEnabledColor : mDisabledColor);
        mManuForcing.setTextColor(activated ? mEnabledColor : mDisabledColor);
        mManuLayout.setVisibility(activated ? View.VISIBLE : View.INVISIBLE);
        if (activated) {
            RadioButton toCheck = getRadioButtonForMode();
            if (toCheck != null) {
                toCheck.setChecked(true);
            }
            // Unboxes a map lookup; a mode with no entry in mModeImages would make this throw.
            int imageId = mModeImages.get(getLorvivikValveHeatingMode());
            mAutoImage.setImageResource(imageId);
            if (saveState) {
                mCurrentState = mCurrentDerogationState;
            }
        } else {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            mBar.setDrawArrow(false);
            if (saveState) {
                mCurrentState = mCurrentHeatingState;
            }
        }
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
        // updateForMode reselects the button for mCurrentState, so in the off position the
        // selection is cleared again afterwards.
        if (!activated) {
            mBar.setDrawArrow(false);
            unSelectAllExcept(-1);
        }
    }

    /**
     * Takes the highest minimum and the lowest maximum across the group, with -1 meaning "not yet
     * set". Ranges 5–28 and 7–26 give 7–26. The int casts truncate, so a minimum of 7.5 becomes 7.
     */
    private void updateForMode(EPOSDevicesStates.LorvivikValveHeatingMode mode, EPOSDevicesStates.LorvivikValveDerogatedType derogationType) {
        float min = -1;
        float max = -1;
        for (Device device : mGroupDevice.getDevices()) {
            ValveHeatingTemperatureInterface thermo = (ValveHeatingTemperatureInterface) device;
            if (min == -1) {
                min = thermo.getMinSetPointState();
            }
            if (max == -1) {
                max = thermo.getMaxSetPointState();
            }
            if (thermo.getMinSetPointState() > min) {
                min = thermo.getMinSetPointState();
            }
            if (thermo.getMaxSetPointState() < max) {
                max = thermo.getMaxSetPointState();
            }
        }
        MIN_TEMPERATURE_BAR = (int) min;
        MAX_TEMPERATURE_BAR = (int) max;

        mBar.setMinMax(MIN_TEMPERATURE_BAR, MAX_TEMPERATURE_BAR, this);
        mBar.setDrawArrowAndText(false, true);

        // Only MANUAL gets a target, the range minimum. Every other mode yields 0, which falls
        // below any positive minimum and hides the bar. FROST_PROTECTION hides it explicitly.
        float temperature = getTargetTemperatureForMode(mode);
        if (temperature == -Float.MAX_VALUE || temperature == Float.MAX_VALUE) {
            temperature = 0;
        }

        if (temperature < MIN_TEMPERATURE_BAR || temperature > MAX_TEMPERATURE_BAR || mode == EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION) {
            //invisible
            mBar.setVisibility(View.INVISIBLE);
        } else {
            mBar.setVisibility(View.VISIBLE);
            mBar.setTemperature(temperature);
        }

        // With the switch off, the bar is hidden and the auto icon shown whatever the mode,
        // overriding the lines above.
        if (!mOnOffSwitch.isChecked()) {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            mBar.setVisibility(View.INVISIBLE);
            if (isWindowOpenDetected()) {
                mAutoImage.setImageResource(R.drawable.icon_valve_heating_open_window);
            }
        } else {
            mAutoImage.setImageResource(mModeImages.get(mode));
        }

        // Uses mCurrentState, not the mode argument. If the stored type is not allowed, the last
        // supported type is taken. Outside scenario steering, ECO allows [DATE, NEXT_MODE], so
        // FURTHER_NOTICE becomes NEXT_MODE.
        List<EPOSDevicesStates.LorvivikValveDerogatedType> supportedType = getSupportedDerogationTypes(mCurrentState, mSteerType);

        if (!supportedType.contains(mCurrentLorvivikValveDerogatedType)) {
            mCurrentLorvivikValveDerogatedType = supportedType.get(supportedType.size() - 1);
        }
        setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);

        // Only MANUAL draws the bar's arrow. States with no button, such as UNKNOWN and
        // SUDDEN_DROP, leave idButton at 0, and unSelectAllExcept then unchecks every button whose
        // id differs from 0.
        mBar.setDrawArrow(false);
        int idButton = 0;
        switch (mCurrentState) {
            case AWAY:
                idButton = mBtnAway.getId();
                break;
            case COMFORT:
                idButton = mBtnAtHome.getId();
                break;
            case ECO:
                idButton = mBtnSleep.getId();
                break;
            case FROST_PROTECTION:
                idButton = mBtnFrost.getId();
                break;
            case GEOFENCING:
                idButton = mBtnGeo.getId();
                break;
            case MANUAL:
                mBar.setDrawArrow(true);
                idButton = mBtnManu.getId();
                break;
        }
        mOnOffSwitch.isChecked();
        unSelectAllExcept(idButton);
    }


    /**
     * Picks a pattern from the two flags. Both true gives "dd MMM yyyy  HH:mm", date only gives
     * "dd MMM yyyy", and anything else gives "HH:mm". That includes both false, which setUntilText
     * passes for ECO.
     */
    private String getDateFormatUntilText(long utcTime, boolean haveToDisplayDate, boolean haveToDisplayTime) {
        String format;
        if (haveToDisplayDate && haveToDisplayTime) {
            format = "dd MMM yyyy  HH':'mm";
        } else if (haveToDisplayDate) {
            format = "dd MMM yyyy";
        } else {
            format = "HH':'mm";
        }
        return DateUtils.getFormattedTime(format, utcTime, null);
    }

    /**
     * Acts only under scenario or calendar-day steering, which it checks through mSteerType. There
     * DATE is never allowed, so DATE becomes FURTHER_NOTICE when the mode supports it, otherwise
     * NEXT_MODE. For example, FROST_PROTECTION gives FURTHER_NOTICE and COMFORT gives NEXT_MODE.
     * It reads mCurrentState, so the mode must be set first, as initDisplay does.
     */
    private EPOSDevicesStates.LorvivikValveDerogatedType getDerogationTypeForSteer(EPOSDevicesStates.LorvivikValveDerogatedType type, SteerType steer) {
        if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay) {
            List<EPOSDevicesStates.LorvivikValveDerogatedType> list = getSupportedDerogationTypes(mCurrentState, mSteerType);
            boolean isFurtherEnabled = false, isNextModeEnabled = false;
            for (EPOSDevicesStates.LorvivikValveDerogatedType inlist : list) {
                if (inlist == EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE) isFurtherEnabled = true;
                if (inlist == EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE) isNextModeEnabled = true;
            }
            switch (type) {
                case DATE:
                    if (isFurtherEnabled) return EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE;
                    else if (isNextModeEnabled) return EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    /**
     * Fills the ${mode} and ${until} placeholders of the override text. DATE shows "until" plus
     * the time only for ECO, and date and time otherwise. Other types use their label unless the
     * mode is UNKNOWN. An UNKNOWN type empties the text.
     */
    private void setUntilText(EPOSDevicesStates.LorvivikValveHeatingMode mode, EPOSDevicesStates.LorvivikValveDerogatedType type, long endTime) {
        if (type == EPOSDevicesStates.LorvivikValveDerogatedType.UNKNOWN) {
            mTextModeUntil.setText("");
            return;
        }
        String typeResult = "";
        if (type == EPOSDevicesStates.LorvivikValveDerogatedType.DATE) {
            if (mode == EPOSDevicesStates.LorvivikValveHeatingMode.ECO) {
                typeResult = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(endTime, false, false);
            } else {
                typeResult = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(endTime, true, true);
            }
        } else if (mode != EPOSDevicesStates.LorvivikValveHeatingMode.UNKNOWN) {
            typeResult = getString(mLabelsForTypeState.get(type));
        }
        String modeValue = "";
        // A mode with no label entry leaves the mode part empty instead of failing.
        Integer id = mLabelsForMode.get(mode);
        if (id != null) {
            modeValue = getString(id).toUpperCase();
        }
        String finalValue = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome);
        finalValue = finalValue
                .replace("${mode}", modeValue)
                .replace("${until}", typeResult);
        mTextModeUntil.setText(finalValue);
    }

    /**
     * Returns 0 without a thermostat and for every mode except MANUAL, which starts at the bar
     * minimum.
     */
    private float getTargetTemperatureForMode(EPOSDevicesStates.LorvivikValveHeatingMode mode) {
        if (mThermostat == null) return 0;
        if (mode == EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL) {
            return MIN_TEMPERATURE_BAR;
        }
        return 0;
    }

    /**
     * Unchecks as well as enabling or disabling, so callers must reselect a button afterwards if a
     * mode should appear chosen.
     */
    private void enableAll(boolean enabled) {
        for (RadioButton b : mButtons) {
            b.setChecked(false);
            b.setEnabled(enabled);
        }
    }

    /**
     * Passing -1 clears every button. Otherwise only the matching button ends checked, and
     * setChecked(true) is skipped if it already is.
     */
    private void unSelectAllExcept(int id) {
        for (RadioButton b : mButtons) {
            if (b.getId() != id) {
                b.setChecked(false);
            } else if (!b.isChecked()) {
                b.setChecked(true);
            }
        }
    }

    /**
     * Returns null for modes without a button, such as UNKNOWN and SUDDEN_DROP;
     * updateActivationToggle checks for that.
     */
    private RadioButton getRadioButtonForMode() {
        RadioButton toCheck = null;
        switch (mCurrentState) {
            case AWAY:
                toCheck = mBtnAway;
                break;
            case COMFORT:
                toCheck = mBtnAtHome;
                break;
            case ECO:
                toCheck = mBtnSleep;
                break;
            case FROST_PROTECTION:
                toCheck = mBtnFrost;
                break;
            case GEOFENCING:
                toCheck = mBtnGeo;
                break;
            case MANUAL:
                toCheck = mBtnManu;
                break;
            default:
                break;
        }
        return toCheck;
    }

    /**
     * Resolves strings through the app-wide Tahoma.CONTEXT rather than this view's context.
     */
    private String getString(int ressource) {
        return Tahoma.CONTEXT.getString(ressource);
    }

    private Dialog getProgressDialog() {
        mProgressDial = new Dialog(getContext());
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDial.setContentView(R.layout.dialog_progress);
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    /**
     * Reloads everything from the device, or from mAction when set. The order matters: modes
     * first, then the override type, because getDerogationTypeForSteer reads mCurrentState, then
     * the end time, then the widgets. The switch is set off and the view drawn in auto state.
     * Scenario and calendar steering then force the switch on and lock it.
     */
    private void initDisplay() {
        mCurrentDerogationState = mThermostat.getDerogationHeatingModeState();
        mCurrentState = mThermostat.getCurrentHeatingModeState();
        mCurrentHeatingState = mCurrentState;

        // Scenario and calendar steering show the mode stored in the action, and an action whose
        // mode reads as UNKNOWN is shown as MANUAL. The override mode follows, so turning the
        // switch on keeps that mode.
        if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
            mCurrentState = mAction == null ? mCurrentState : mThermostat.getDerogationHeatingModeStateFromAction(mAction);
            if (mAction != null && mCurrentState == EPOSDevicesStates.LorvivikValveHeatingMode.UNKNOWN) {
                mCurrentState = EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL;
            }
            mCurrentDerogationState = mCurrentState;
        }

        mCurrentLorvivikValveDerogatedType = mAction == null ? mThermostat.getDerogationTypeState() : mThermostat.getDerogationTypeStateFromAction(mAction);
        mCurrentLorvivikValveDerogatedType = getDerogationTypeForSteer(mCurrentLorvivikValveDerogatedType, mSteerType);

        // A missing or already passed end date becomes now plus 10 minutes (1000·60·10 = 600 000
        // ms), so the date option starts in the future.
        Date date = mThermostat.getDerogationEndDateTimeState();

        if (date != null) {
            mEndTime = date.getTime();
            if (System.currentTimeMillis() > mEndTime) {
                mEndTime = System.currentTimeMillis() + (1000 * 60 * 10);
            }
        } else {
            mEndTime = System.currentTimeMillis() + (1000 * 60 * 10);
        }

        float  temperature = mThermostat.getCurrentTemperature();
        // Float.MAX_VALUE of either sign marks a missing reading, shown as " - ℃".
        if (temperature == -Float.MAX_VALUE || temperature == Float.MAX_VALUE){
            mTextTemperature.setText( " - " + '\u2103');
        } else {
            mTextTemperature.setText( mThermostat.getCurrentTemperature() + " " + '\u2103');
        }

        // setChecked fires onCheckedChanged only when the state changes. On a rerun from the on
        // position, this resets mCurrentState to the running mode, and because isInit is then
        // false it also counts as a touch.
        mOnOffSwitch.setChecked(false);
        updateForMode(mCurrentState, mCurrentLorvivikValveDerogatedType);
        setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
        // Draws the off position explicitly, since setChecked(false) fires no listener when the
        // switch was already off.
        updateActivationToggle(false, false);

        handleBattery(mThermostat.getCurrentBatteryLevel());

        // Scenario and calendar steering always edit an override. Turning the switch on here fires
        // onCheckedChanged, which restores mCurrentDerogationState, equal to mCurrentState in this
        // case. Without an action no mode is preselected, and the auto icon replaces the mode
        // icon.
        if(isSteerScenarioCalendar()){
            mOnOffSwitch.setChecked(true);
            mOnOffSwitch.setEnabled(false);
            mEditType.setEnabled(false);
            mEditType.setVisibility(GONE);
            if(mAction == null) {
                unSelectAllExcept(-1);
            }
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
        }
        isInit = false;
    }

    private String getLabelForRefresh() {
        String label = mThermostat.getLabel();
        label += " - " + getResources().getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_refresh);
        return label + " - AndroidPhone";

    }

    private boolean isRefreshDone = false;

    private void handleBattery(int batteryLevel) {
        mBattery.setVisibility(View.GONE);
    }

    private boolean isSteerScenarioCalendar() {
        return (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario);
    }

    /**
     * Working end time of the open type dialog, shared by its pickers and its OK button. Each
     * showTypeDialog call resets it.
     */
    private long _tempTime = 0;

    private void showTypeDialog(EPOSDevicesStates.LorvivikValveHeatingMode mode, EPOSDevicesStates.LorvivikValveDerogatedType derogationType) {
        showTypeDialog(mode, derogationType, false);

    }


    /**
     * Builds a dialog that back press and outside taps cannot cancel, offering the three override
     * types; isInit true hides Cancel. The dialog is shown only when more than one option is
     * visible. With a single allowed option nothing appears, and updateForMode's fallback decides
     * the type.
     */
    private void showTypeDialog(final EPOSDevicesStates.LorvivikValveHeatingMode initState, EPOSDevicesStates.LorvivikValveDerogatedType derogationType, boolean isInit) {
        final Dialog dialog = new Dialog(getContext());

        dialog.setContentView(R.layout.dialog_lorvivik_thermostat_type_state);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.txt_title);
        // UNKNOWN gets an empty title. Every other mode needs an entry in mLabelsForMode.
        title.setText(initState != EPOSDevicesStates.LorvivikValveHeatingMode.UNKNOWN ? getString(mLabelsForMode.get(initState)).toUpperCase() : "");
        final AppCompatRadioButton rbDate = dialog.findViewById(R.id.rb_date);
        final AppCompatRadioButton rbFurther = dialog.findViewById(R.id.rb_further);
        final AppCompatRadioButton rbNext = dialog.findViewById(R.id.rb_next);
        final Button btnOk = dialog.findViewById(R.id.btn_ok);
        final Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        final TextView txtDate = dialog.findViewById(R.id.text_date);
        final TextView txtTime = dialog.findViewById(R.id.text_time);


        if (isInit) {
            btnCancel.setVisibility(GONE);
        }
        txtDate.setText(getDateFormatUntilText(mEndTime, true, false));
        txtTime.setText(getDateFormatUntilText(mEndTime, false, true));
        if (initState == EPOSDevicesStates.LorvivikValveHeatingMode.ECO) {
            txtDate.setVisibility(GONE);
        }
        // Starts from now, or from mEndTime if it is still ahead and the mode is not ECO; ECO
        // offers only a time, counted from now.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        _tempTime = currentTime;
        if (mEndTime > currentTime && initState != EPOSDevicesStates.LorvivikValveHeatingMode.ECO) {
            _tempTime = mEndTime;
        }

        switch (derogationType) {
            case NEXT_MODE:
                rbNext.setChecked(true);
                break;
            case DATE:
                rbDate.setChecked(true);
                break;
            case FURTHER_NOTICE:
                rbFurther.setChecked(true);
                break;
        }

        // visibleItem counts the shown options: 3 with DATE or 2 without, minus one for each other
        // missing type. Outside scenario steering, ECO and FROST_PROTECTION give 2. Under scenario
        // or calendar steering each listed mode allows exactly one type, giving 1, so the dialog
        // stays hidden.
        boolean isDateEnabled = false, isFurtherEnabled = false, isNextModeEnabled = false;
        int visibleItem = 0;
        List<EPOSDevicesStates.LorvivikValveDerogatedType> list = getSupportedDerogationTypes(initState, mSteerType);
        for (EPOSDevicesStates.LorvivikValveDerogatedType inlist : list) {
            if (inlist == EPOSDevicesStates.LorvivikValveDerogatedType.DATE) isDateEnabled = true;
            if (inlist == EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE) isFurtherEnabled = true;
            if (inlist == EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE) isNextModeEnabled = true;
        }

        // Without DATE, the date and time fields and Cancel are hidden. A checked date option
        // moves to FURTHER_NOTICE for frost protection and to NEXT_MODE otherwise.
        if (!isDateEnabled) {
            rbDate.setVisibility(GONE);
            txtDate.setVisibility(GONE);
            txtTime.setVisibility(GONE);
            btnCancel.setVisibility(GONE);
            if (rbDate.isChecked()) {
                if (initState == EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION) rbFurther.setChecked(true);
                else rbNext.setChecked(true);
            }
            visibleItem = 2;
        } else visibleItem = 3;

        if (!isFurtherEnabled) {
            visibleItem--;
            rbFurther.setVisibility(GONE);
            if (rbFurther.isChecked()) rbNext.setChecked(true);
        }
        if (!isNextModeEnabled) {
            visibleItem--;
            rbNext.setVisibility(GONE);
            if (rbNext.isChecked()) rbFurther.setChecked(true);
        }
        // OK is checked now and again on every option change, so it stays disabled while the date
        // option is chosen with a time that is not in the future.
        checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on _tempTime if it is ahead, else on today. The picker allows dates from
                // today up to 12 months ahead.
                final Calendar c = Calendar.getInstance();
                if (_tempTime > c.getTimeInMillis()) c.setTimeInMillis(_tempTime);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Keeps the time of day from _tempTime and changes only the date.
                                // Picking a date also selects the date option.
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(_tempTime);
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                _tempTime = cal.getTimeInMillis();

                                txtDate.setText(getDateFormatUntilText(_tempTime, true, false));

                                if (!rbDate.isChecked())
                                    rbDate.setChecked(true);
                                checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                final Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.MONTH, 12); //add 12 month
                datePickerDialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For ECO the time is counted from now, because no date field is shown for that
                // mode.
                if (initState== EPOSDevicesStates.LorvivikValveHeatingMode.ECO) {
                    _tempTime = Calendar.getInstance().getTimeInMillis();
                }
                final Calendar c2 = Calendar.getInstance();
                if (_tempTime > c2.getTimeInMillis()) c2.setTimeInMillis(_tempTime);
                int mHour = c2.get(Calendar.HOUR_OF_DAY);
                int mMin = c2.get(Calendar.MINUTE);
                TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(_tempTime);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // A time that is not after now rolls to the next day: at 18:00, picking
                        // 07:30 gives 07:30 tomorrow. Both texts are refreshed because the date
                        // may have moved.
                        if (calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
                            calendar.add(Calendar.DATE, 1);
                        }
                        _tempTime = calendar.getTimeInMillis();
                        txtTime.setText(getDateFormatUntilText(_tempTime, false, true));
                        txtDate.setText(getDateFormatUntilText(_tempTime, true, false));

                        if (!rbDate.isChecked()) rbDate.setChecked(true);
                        checkOkButtonForDialog(btnOk, rbDate.isChecked(), _tempTime);
                    }
                }, mHour, mMin, true);
                picker.show();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date option copies _tempTime into mEndTime. The other options keep the
                // previous end time, which getTimeInSeconds still reads for the command.
                if (rbDate.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.LorvivikValveDerogatedType.DATE;
                    mEndTime = _tempTime;
                    _tempTime = 0;
                } else if (rbFurther.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE;
                } else if (rbNext.isChecked()) {
                    mCurrentLorvivikValveDerogatedType = EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE;
                }
                // Refreshes only the text; buttons and bar were already redrawn by onClick.
                setUntilText(mCurrentState, mCurrentLorvivikValveDerogatedType, mEndTime);
                handleFirstTouch();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (visibleItem > 1) {
            dialog.show();
        }
    }

    /**
     * Lists the allowed types in the fixed order DATE, FURTHER_NOTICE, NEXT_MODE; updateForMode
     * relies on this order when it takes the last entry. Steering is read through
     * isSteerScenarioCalendar. Under scenario or calendar steering DATE is never allowed:
     * FROST_PROTECTION allows only FURTHER_NOTICE and the other listed modes only NEXT_MODE.
     * Otherwise all three are allowed, except that ECO drops FURTHER_NOTICE and FROST_PROTECTION
     * drops NEXT_MODE.
     */
    private List<EPOSDevicesStates.LorvivikValveDerogatedType> getSupportedDerogationTypes(EPOSDevicesStates.LorvivikValveHeatingMode mode, SteerType steerType) {
        List<EPOSDevicesStates.LorvivikValveDerogatedType> list = new ArrayList<>(3);

        boolean d = false, fN = false, nM = false;
        if (isSteerScenarioCalendar()) {
            d = false;
            switch (mode) {
                case COMFORT:
                case AWAY:
                case GEOFENCING:
                case MANUAL:
                case ECO:
                case UNKNOWN:
                case SUDDEN_DROP:
                    fN = false;
                    nM = true;
                    break;
                case FROST_PROTECTION:
                    fN = true;
                    nM = false;
                    break;
                default:
                    fN = true;
                    nM = true;
                    break;
            }
        } else {
            d = true;
            fN = true;
            nM = true;
            if (mode == EPOSDevicesStates.LorvivikValveHeatingMode.ECO) {
                fN = false;
            } else if (mode == EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION) {
                nM = false;
            }
        }

        if (d) list.add(EPOSDevicesStates.LorvivikValveDerogatedType.DATE);
        if (fN) list.add(EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE);
        if (nM) list.add(EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE);

        return list;
    }

    /**
     * OK is enabled whenever the date option is not chosen. When it is, OK is enabled only if the
     * chosen time is after now.
     */
    private void checkOkButtonForDialog(Button btnOk, boolean isActive, long currentTime) {
        if (!isActive) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(currentTime > Calendar.getInstance().getTimeInMillis());
        }
    }

    // ExecutionManagerListener
    @Override
    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
    }

    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        afterRefreshComplete();
    }

    @Override
    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
        afterRefreshComplete();
    }

    /**
     * Clears mAction so initDisplay shows the device state rather than the action's. initDisplay
     * is posted to mHandler, so its widget updates run on the handler's thread whichever thread
     * delivered the callback.
     */
    private void afterRefreshComplete() {
        fromThread = true;
        isRefreshDone = true;
        if (mProgressDial != null) mProgressDial.dismiss();
        mAction = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initDisplay();
            }
        });
    }

    private boolean isWindowOpenDetected() {
        return false;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }
}
