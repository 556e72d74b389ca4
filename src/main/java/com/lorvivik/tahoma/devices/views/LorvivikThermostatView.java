/*
 * Shows a thermostat's derogation settings (on/off switch, mode radio buttons, target temperature
 * bar and an "until" line) and turns the user's choices into one setDerogation command.
 * initializeWithAction stores the device, an optional action and the steer type. Unless offline or
 * in a scenario or calendar day, it registers with the ExecutionManager for a refreshState
 * execution, and in every case it schedules initDisplay to copy device or action state into the
 * widgets. Radio clicks, the switch, the bar and the type dialog all edit shared fields (current
 * mode, derogation type, end time), and updateForMode and updateActivationToggle redraw from them.
 * getCommand reads those fields back, but only after a first user touch, which counts only when
 * initDisplay is not running and the refresh has ended, timed out or been skipped.
 */
package com.lorvivik.tahoma.devices.views;

import android.annotation.SuppressLint;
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

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikThermostatDerogatedType;
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikThermostatMode;
import com.drarefen.epos.device.overkiz.LorvivikThermostat;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.LorvivikThermostatTemperatureBar;
import com.lorvivik.tahoma.extension.ToastExtKt;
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
 * The mid view for the lorvivik thermostat
 */


public class LorvivikThermostatView extends RelativeLayout implements DeviceView, LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener,
        View.OnClickListener, ExecutionManagerListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Temperature range of the bar. updateForMode hides the bar for any target outside 15..26, so
     * a missing target (mapped to 0) hides it.
     */
    private static final int MIN_TEMPERATURE_BAR = 15;
    private static final int MAX_TEMPERATURE_BAR = 26;
    private TextView mTextModeUntil;
    private TextView mTextTemperature;

    private ImageView mBattery;
    private ImageView mAutoImage;

    private SwitchCompat mOnOffSwitch;

    private RadioButton mBtnAtHome;
    private RadioButton mBtnAway;
    private RadioButton mBtnSleep;
    private RadioButton mBtnManu;
    private RadioButton mBtnFrost;
    private RadioButton mBtnGeo;

    private LinearLayout mManuLayout;
    private TextView mAutoProgramming;
    private TextView mManuForcing;

    private ImageView mEditType;

    private LorvivikThermostatTemperatureBar mBar;
    private LorvivikThermostat mThermostat;
    /**
     * End of a dated derogation, in epoch milliseconds. It starts at construction time, is
     * replaced in initDisplay, and only the dialog's OK button with the date option changes it
     * afterwards.
     */
    private long mEndTime = Calendar.getInstance().getTimeInMillis();

    private Dialog mProgressDial;

    /**
     * Holds the six mode buttons in a fixed order, so enableAll and unSelectAllExcept can treat
     * them as one group.
     */
    List<RadioButton> mButtons = new ArrayList<>(6);
    /**
     * Icon per mode. UNKNOWN shares the manual icon, and modes with no entry fall back to it in
     * the code that reads this map.
     */
    HashMap<LorvivikThermostatMode, Integer> mModeImages = new HashMap<>();
    /**
     * Label resource per mode, used for the "until" line and the dialog title. UNKNOWN has no
     * entry, so both show no mode text for it.
     */
    HashMap<LorvivikThermostatMode, Integer> mLabelsForMode = new HashMap<>();
    HashMap<LorvivikThermostatDerogatedType, Integer> mLabelsForTypeState = new HashMap<>();

    /**
     * Mode currently shown and sent by getCommand. It is switched between the two remembered
     * states below when the switch toggles.
     */
    private LorvivikThermostatMode mCurrentState = LorvivikThermostatMode.AT_HOME_MODE;
    /**
     * Mode the device reports for an active derogation, restored when the switch is turned on.
     */
    private LorvivikThermostatMode mCurrentDerogationState = LorvivikThermostatMode.AT_HOME_MODE;
    /**
     * Mode the device reports when no derogation is active, restored when the switch is turned
     * off.
     */
    private LorvivikThermostatMode mCurrentHeatingState = LorvivikThermostatMode.AT_HOME_MODE;
    private LorvivikThermostatDerogatedType mCurrentLorvivikThermostatDerogatedType = LorvivikThermostatDerogatedType.FURTHER_NOTICE;

    private int mEnabledColor;
    private int mDisabledColor;

    /**
     * Stays true until the first user change, and while it is true getCommand returns null.
     */
    private boolean isFirstTouch = true;
    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Becomes true once the refresh has completed, failed, timed out or was never started.
     * handleFirstTouch ignores touches before that.
     */
    private boolean fromThread = false;
    /**
     * True while initDisplay runs, so that listener calls fired by its own setChecked and
     * setTemperature calls are not taken as user touches.
     */
    private boolean isInit = true;
    private Handler mHandler = new Handler();
    /**
     * Action being edited in a scenario or calendar day, or null for live control. When it is set,
     * its values override the device state in initDisplay and getTargetTemperatureForMode.
     */
    private Action mAction = null;
    private boolean isRefreshDone = false;

    public LorvivikThermostatView(Context context) {
        super(context);
        init(context);
    }


    public LorvivikThermostatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LorvivikThermostatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires the buttons, switch, edit icon and bar back to
     * this class. It also fills the lookup maps, which are cleared first so that a repeated call
     * does not leave stale entries.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_lorvivik_thermostat, this, true);
        mOnOffSwitch = this.findViewById(R.id.switch_auto_manu);

        mBtnAtHome = findViewById(R.id.radioButton_at_home);
        mBtnAway = findViewById(R.id.radioButton_away);
        mBtnSleep = findViewById(R.id.radioButton_sleep);
        mBtnManu = findViewById(R.id.radioButton_manu);
        mBtnFrost = findViewById(R.id.radioButton_frost);
        mBtnGeo = findViewById(R.id.radioButton_geofence);

        mManuLayout = this.findViewById(R.id.lv_mid_manu_layout);
        mAutoProgramming = this.findViewById(R.id.txt_auto_programming);
        mManuForcing = this.findViewById(R.id.txt_manu_forcing);
        mAutoImage = this.findViewById(R.id.img_mode);
        mBattery = this.findViewById(R.id.img_battery);
        mTextModeUntil = this.findViewById(R.id.txt_mode_until);
        mTextTemperature = this.findViewById(R.id.txt_temperature);
        mEditType = this.findViewById(R.id.iv_edit_type);

        mBar = this.findViewById(R.id.lorvivik_bar);
        // Passes this view as the bar listener, so moving the bar reaches onTemperatureChange.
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

        for (RadioButton radioButton : mButtons) {
            radioButton.setOnClickListener(this);
        }

        mOnOffSwitch.setOnCheckedChangeListener(this);
        mEditType.setOnClickListener(this);

        mModeImages.clear();
        mModeImages.put(LorvivikThermostatMode.AT_HOME_MODE, R.drawable.icon_thermostat_home);
        mModeImages.put(LorvivikThermostatMode.AWAY_MODE, R.drawable.icon_thermostat_away);
        mModeImages.put(LorvivikThermostatMode.SLEEPING_MODE, R.drawable.icon_thermostat_sleep);
        mModeImages.put(LorvivikThermostatMode.MANUAL_MODE, R.drawable.icon_thermostat_manu);
        mModeImages.put(LorvivikThermostatMode.FREEZE_MODE, R.drawable.icon_thermostat_freeze);
        mModeImages.put(LorvivikThermostatMode.GEOFENCING_MODE, R.drawable.icon_thermostat_geofence);
        mModeImages.put(LorvivikThermostatMode.UNKNOWN, R.drawable.icon_thermostat_manu);

        mLabelsForMode.put(LorvivikThermostatMode.AT_HOME_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_button_athome);
        mLabelsForMode.put(LorvivikThermostatMode.AWAY_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_button_away);
        mLabelsForMode.put(LorvivikThermostatMode.SLEEPING_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_button_sleep);
        mLabelsForMode.put(LorvivikThermostatMode.MANUAL_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_button_manuel);
        mLabelsForMode.put(LorvivikThermostatMode.FREEZE_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_button_frost);
        mLabelsForMode.put(LorvivikThermostatMode.GEOFENCING_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_button_geofencing);

        // DATE maps to -1 because setUntilText formats the end time for DATE and never looks up a
        // label for it.
        mLabelsForTypeState.put(LorvivikThermostatDerogatedType.DATE, -1);
        mLabelsForTypeState.put(LorvivikThermostatDerogatedType.FURTHER_NOTICE, R.string.vendor_lorvivik_thermostat_thermostat_js_furthernotice);
        mLabelsForTypeState.put(LorvivikThermostatDerogatedType.NEXT_MODE, R.string.vendor_lorvivik_thermostat_thermostat_js_modechange);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A refresh is prepared only for live control of a known device while online. Scenario and
        // calendar views edit an action instead, so they skip it.
        if (mThermostat != null && !EPOSAgent.isOffLine() && mSteerType != SteerType.SteerTypeCalendarDay && mSteerType != SteerType.SteerTypeScenario) {
            getProgressDialog().show();
            ActionGroup.Builder builder = new ActionGroup.Builder();
            builder.name("");

            Action action = new Action(mThermostat.getDeviceUrl());

            Command command = new Command();
            command.setCommandName("refreshState");
            action.addCommand(command);

            builder.addAction(action);

        } else {
            // No refresh is needed in this case, so the view counts as refreshed at once.
            isRefreshDone = true;
        }

    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        mAction = action;
        mThermostat = (LorvivikThermostat) device;
        // Once fromThread is true (refresh finished or skipped), this branch is taken on every
        // later call, so the ExecutionManager listener is registered once. afterRefreshComplete
        // depends on this when it calls back into this method.
        if (fromThread || EPOSAgent.isOffLine() || mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
            fromThread = true;
        } else {
            // The label passed with the refreshState execution is built by getLabelForRefresh.
            // onExecutionCompleted or onExecutionFailed ends the wait.
            ExecutionManager.getInstance().registerListener(this, mThermostat.refreshState(getLabelForRefresh()));
            // If neither callback has arrived after 20 s, a toast is shown, the progress dialog is
            // closed and the device detail is dismissed. fromThread is set so later touches still
            // count.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!fromThread) {
                        ToastExtKt.toastShort(getResources().getString(R.string.tahoma_permission_files_favourite), Tahoma.CONTEXT);
                        if (mProgressDial != null) {
                            mProgressDial.dismiss();
                        }
                        fromThread = true;
                        DeviceViewHelper.dismissDeviceDetail(LorvivikThermostatView.this);
                    }
                }
            }, 20000);
        }

        // Scenario and calendar views cannot edit the derogation type, so the edit icon is hidden.
        if (isSteerScenarioCalendar()) {
            mEditType.setVisibility(GONE);
        }

        // initDisplay is delayed by 200 ms instead of being called directly. It runs on the main
        // handler after the current work.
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
        // Nothing has been changed by the user yet, so no command is produced.
        if (isFirstTouch) {
            return null;
        }

        // With the switch off, the command goes back to automatic programming: AT_HOME_MODE,
        // UNKNOWN type, the bar temperature and a duration of 1.
        boolean isAuto = !isActivationActive();
        ArrayList<Command> arrayList = new ArrayList<>(2);
        if (isAuto) {
            arrayList.add(DeviceCommandUtils.getCommandForSetDerogation(LorvivikThermostatMode.AT_HOME_MODE,
                    LorvivikThermostatDerogatedType.UNKNOWN, getTargetTemperature(), 1));
        } else {
            // With the switch on, the chosen mode, derogation type, bar temperature and the
            // seconds left until mEndTime are sent. For example, an end time 10 minutes ahead
            // gives 600.
            arrayList.add(DeviceCommandUtils.getCommandForSetDerogation(getLorvivikThermostatMode(), getDerogationType(),
                    getTargetTemperature(), getTimeInSeconds()));
        }

        return arrayList;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // updateState is true here, so turning the switch on restores the derogation mode and
        // turning it off restores the heating mode. This also runs when initDisplay calls
        // setChecked and the state changes.
        updateActivationToggle(isChecked, true);
        handleFirstTouch();
    }

    @Override
    public void onClick(View v) {
        // Each radio button sets the mode, then falls through to open the type dialog and redraw.
        // The edit icon only opens the dialog for the current mode and type, without redrawing.
        switch (v.getId()) {
            case R.id.radioButton_at_home:
                mCurrentState = LorvivikThermostatMode.AT_HOME_MODE;
                break;
            case R.id.radioButton_away:
                mCurrentState = LorvivikThermostatMode.AWAY_MODE;
                break;
            case R.id.radioButton_frost:
                mCurrentState = LorvivikThermostatMode.FREEZE_MODE;
                break;
            case R.id.radioButton_geofence:
                mCurrentState = LorvivikThermostatMode.GEOFENCING_MODE;
                break;
            case R.id.radioButton_manu:
                mCurrentState = LorvivikThermostatMode.MANUAL_MODE;
                break;
            case R.id.radioButton_sleep:
                mCurrentState = LorvivikThermostatMode.SLEEPING_MODE;
                break;

            case R.id.iv_edit_type:
                showTypeDialog(mCurrentState, mCurrentLorvivikThermostatDerogatedType);
                return;
        }

        // The dialog opens with the type from before the mode change. updateForMode then replaces
        // that type if the new mode does not support it.
        showTypeDialog(mCurrentState, mCurrentLorvivikThermostatDerogatedType);
        unSelectAllExcept(v.getId());
        updateForMode(mCurrentState, mCurrentLorvivikThermostatDerogatedType);

        handleFirstTouch();
    }

    /**
     * Reports the first real user change to the parent once. The parent must be a
     * TouchLinearLayout, or the cast fails.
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
    public void onTemperatureChange(float temperature) {
        // Only the touch matters here. The temperature itself is read from the bar later by
        // getTargetTemperature.
        handleFirstTouch();
    }

    @Override
    public String getLabelActionGroup() {
        return null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    public LorvivikThermostatMode getLorvivikThermostatMode() {
        return mCurrentState;
    }

    public LorvivikThermostatDerogatedType getDerogationType() {
        return mCurrentLorvivikThermostatDerogatedType;
    }

    public boolean isActivationActive() {
        return mOnOffSwitch.isChecked();
    }

    /**
     * Absolute end time rebuilt from the remaining seconds, so any part of a second that was cut
     * off is lost.
     */
    public long getTimeInMilliseconds() {
        int duration = getTimeInSeconds();
        Calendar calendarToSet = Calendar.getInstance();
        calendarToSet.add(Calendar.SECOND, duration);
        return calendarToSet.getTimeInMillis();
    }

    /**
     * Returns 0 once mEndTime has passed. Otherwise it returns whole seconds, cut down: 90,500 ms
     * remaining gives 90.
     */
    public int getTimeInSeconds() {
        long currentMillis = Calendar.getInstance().getTimeInMillis();
        if (currentMillis > mEndTime) {
            return 0;
        }
        return (int) ((mEndTime - currentMillis) / 1_000);
    }

    /**
     * Passes the bar's value through the bar's static roundToHalf before it goes into the command.
     */
    public float getTargetTemperature() {
        return (float) LorvivikThermostatTemperatureBar.roundToHalf(mBar.getTemperature());
    }

    /**
     * Redraws for the switch state. checked enables the mode buttons and shows the manual layout
     * (INVISIBLE keeps its space). updateState decides whether mCurrentState is replaced by the
     * remembered derogation or heating mode.
     */
    private void updateActivationToggle(boolean checked, boolean updateState) {
        enableAll(checked);
        // The automatic text is highlighted when the switch is off and the manual text when it is
        // on.
        mAutoProgramming.setTextColor(!checked ? mEnabledColor : mDisabledColor);
        mManuForcing.setTextColor(checked ? mEnabledColor : mDisabledColor);
        mManuLayout.setVisibility(checked ? VISIBLE : INVISIBLE);
        // The radio button and icon here follow the mode from before updateState swaps it. The
        // updateForMode call below then redraws both for the new mode.
        if (checked) {
            RadioButton rb = getRadioButtonForMode();
            if (rb != null) {
                rb.setChecked(true);
            }

            LorvivikThermostatMode mode = getLorvivikThermostatMode();
            if (mModeImages.get(mode) != null) {
                int id = mModeImages.get(mode);
                mAutoImage.setImageResource(id);
            } else {
                mAutoImage.setImageResource(R.drawable.icon_thermostat_manu);
            }
            if (updateState) {
                mCurrentState = mCurrentDerogationState;
            }
        } else {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            mBar.setDrawArrow(false);
            if (updateState) {
                mCurrentState = mCurrentHeatingState;
            }
        }
        // Sets the bar, icon, type and "until" text for the new mode. updateForMode also selects
        // that mode's radio button.
        updateForMode(mCurrentState, mCurrentLorvivikThermostatDerogatedType);
        // With the switch off no mode should look selected, so the selection made by updateForMode
        // is cleared again.
        if (!checked) {
            unSelectAllExcept(-1);
        }
    }

    /**
     * Redraws the bar, icon, "until" text and radio selection. The temperature and icon use the
     * mode argument, while the type check and selection use mCurrentState; every caller passes
     * mCurrentState, so the two agree.
     */
    private void updateForMode(LorvivikThermostatMode mode, LorvivikThermostatDerogatedType types) {
        float temp = getTargetTemperatureForMode(mode);
        // A missing temperature becomes 0, which is below MIN_TEMPERATURE_BAR, so the bar is
        // hidden below.
        if (temp == -Float.MAX_VALUE || temp == Float.MAX_VALUE) {
            temp = 0;
        }

        // Freeze mode always hides the bar. For other modes a target of 21 shows it, while 14.5 or
        // 0 hides it.
        if (temp < MIN_TEMPERATURE_BAR || temp > MAX_TEMPERATURE_BAR || mode == LorvivikThermostatMode.FREEZE_MODE) {
            mBar.setVisibility(INVISIBLE);
        } else {
            mBar.setVisibility(VISIBLE);
            mBar.setTemperature(temp);
        }

        // With the switch off the automatic icon is shown whatever the mode.
        if (!mOnOffSwitch.isChecked()) {
            mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
        } else {
            if (mModeImages.get(mode) != null) {
                int res = mModeImages.get(mode);
                mAutoImage.setImageResource(res);
            } else {
                mAutoImage.setImageResource(R.drawable.icon_thermostat_manu);
            }
        }

        // Every branch of getSupportedDerogationTypes yields at least one type, so taking the last
        // element is safe.
        List<LorvivikThermostatDerogatedType> supportedType = getSupportedDerogationTypes(mCurrentState, mSteerType);
        if (!supportedType.contains(mCurrentLorvivikThermostatDerogatedType)) {
            // Falls back to the last supported type. For example, in live control sleeping mode
            // with FURTHER_NOTICE supports [DATE, NEXT_MODE] and becomes NEXT_MODE.
            mCurrentLorvivikThermostatDerogatedType = supportedType.get(supportedType.size() - 1);
        }

        setUntilText(mCurrentState, mCurrentLorvivikThermostatDerogatedType, mEndTime);

        // Modes without a button (UNKNOWN and others) leave 0, which matches no button, so every
        // button ends up unchecked.
        int idForSelect = 0;
        mBar.setDrawArrow(false);
        switch (mCurrentState) {
            case AT_HOME_MODE:
                idForSelect = mBtnAtHome.getId();
                break;
            case AWAY_MODE:
                idForSelect = mBtnAway.getId();
                break;
            case FREEZE_MODE:
                idForSelect = mBtnFrost.getId();
                break;
            case GEOFENCING_MODE:
                idForSelect = mBtnGeo.getId();
                break;
            case MANUAL_MODE:
                mBar.setDrawArrow(true);
                idForSelect = mBtnManu.getId();
                break;
            case SLEEPING_MODE:
                idForSelect = mBtnSleep.getId();
                break;
        }

        unSelectAllExcept(idForSelect);
    }

    /**
     * Date and time gives "dd MMM yyyy  HH':'mm", date alone gives "dd MMM yyyy", and any other
     * flags give only "HH':'mm".
     */
    private String getDateFormatUntilText(long timeInMills, boolean isDate, boolean isTime) {
        if (isDate && isTime) {
            return DateUtils.getFormattedTime("dd MMM yyyy  HH':'mm", timeInMills, null);
        }
        if (isDate) {
            return DateUtils.getFormattedTime("dd MMM yyyy", timeInMills, null);
        }
        return DateUtils.getFormattedTime("HH':'mm", timeInMills, null);
    }

    /**
     * Only scenario and calendar views change the type, and only DATE, which those views never
     * support. DATE becomes FURTHER_NOTICE if the current mode supports it, otherwise NEXT_MODE.
     * For example, at-home mode supports only NEXT_MODE there, so DATE becomes NEXT_MODE.
     */
    private LorvivikThermostatDerogatedType getDerogationTypeForSteer(LorvivikThermostatDerogatedType type, SteerType steerType) {
        if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay) {
            boolean isNol = false;
            boolean isNextMode = false;
            for (LorvivikThermostatDerogatedType t : getSupportedDerogationTypes(mCurrentState, mSteerType)) {
                if (t == LorvivikThermostatDerogatedType.FURTHER_NOTICE) {
                    isNol = true;
                }

                if (t == LorvivikThermostatDerogatedType.NEXT_MODE) {
                    isNextMode = true;
                }
            }
            switch (type) {
                case DATE:
                    if (isNol) {
                        type = LorvivikThermostatDerogatedType.FURTHER_NOTICE;
                    } else if (isNextMode) {
                        type = LorvivikThermostatDerogatedType.NEXT_MODE;
                    }
                    break;
            }
        }

        return type;
    }

    /**
     * Fills the derogationhome template by replacing ${mode} with the uppercased mode label and
     * ${until} with the end description.
     */
    private void setUntilText(LorvivikThermostatMode mode, LorvivikThermostatDerogatedType type, long untilMills) {
        // An UNKNOWN type, as sent by getCommand when returning to automatic, shows no text at
        // all.
        if (type == LorvivikThermostatDerogatedType.UNKNOWN) {
            mTextModeUntil.setText("");
            return;
        }

        String untilText = "";
        // Sleeping mode shows only the time of day, since its dialog hides the date. Other modes
        // show date and time.
        if (type == LorvivikThermostatDerogatedType.DATE) {
            if (mode == LorvivikThermostatMode.SLEEPING_MODE) {
                untilText = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(untilMills, false, false);
            } else {
                untilText = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + getDateFormatUntilText(untilMills, true, true);
            }
        } else {
            if (mode != LorvivikThermostatMode.UNKNOWN) {
                untilText = getString(mLabelsForTypeState.get(type));
            } else {
                untilText = "";
            }
        }

        String modeText = "";
        Integer r = mLabelsForMode.get(mode);
        // Only modes with a label get mode text. The > 1 check also skips a -1 placeholder like
        // the one used for DATE types.
        if (r != null && r > 1) {
            modeText = getString(mLabelsForMode.get(mode)).toUpperCase();
        }

        String text = getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome);
        text = text.replace("${mode}", modeText);
        text = text.replace("${until}", untilText);
        mTextModeUntil.setText(text);
    }

    /**
     * Works out the target temperature for a mode and returns 0 when there is no device or no
     * usable value.
     */
    private float getTargetTemperatureForMode(LorvivikThermostatMode mode) {
        if (mThermostat == null) {
            return 0;
        }
        float targetTemp = mThermostat.getTargetTemperatureForMode(mode);
        // Manual mode takes the device's derogation target instead of the per-mode target.
        if (mode == LorvivikThermostatMode.MANUAL_MODE) {
            targetTemp = mThermostat.getDerogateTargetTemperatureState();
        }

        // -Float.MAX_VALUE and Float.MAX_VALUE mark a missing temperature
        if (mAction != null) {
            if (mThermostat.getTargetTemperatureFromAction(mode, mAction) != -Float.MAX_VALUE &&
                    mThermostat.getTargetTemperatureFromAction(mode, mAction) != Float.MAX_VALUE) {
                targetTemp = mThermostat.getTargetTemperatureFromAction(mode, mAction);
            }
        }
        // Both sentinels become 0 here, whether they came from the device or were left because the
        // action had none.
        if (targetTemp == -Float.MAX_VALUE || targetTemp == Float.MAX_VALUE) {
            targetTemp = 0;
        }
        return targetTemp;
    }

    /**
     * Unchecks every button and enables or disables them all together.
     */
    private void enableAll(boolean checked) {
        for (RadioButton rb : mButtons) {
            rb.setChecked(false);
            rb.setEnabled(checked);
        }
    }

    /**
     * Checks only the button with this id. Passing -1 (or any id no button has) clears the whole
     * group.
     */
    private void unSelectAllExcept(int id) {
        for (RadioButton rb : mButtons) {
            if (rb.getId() != id) {
                rb.setChecked(false);
            } else {
                if (!rb.isChecked()) {
                    rb.setChecked(true);
                }
            }
        }
    }

    /**
     * Returns null for modes that have no button, such as UNKNOWN.
     */
    private RadioButton getRadioButtonForMode() {
        switch (mCurrentState) {
            case AT_HOME_MODE:
                return mBtnAtHome;
            case AWAY_MODE:
                return mBtnAway;
            case FREEZE_MODE:
                return mBtnFrost;
            case GEOFENCING_MODE:
                return mBtnGeo;
            case MANUAL_MODE:
                return mBtnManu;
            case SLEEPING_MODE:
                return mBtnSleep;
        }

        return null;
    }

    /**
     * Resolves strings through the application-wide Tahoma.CONTEXT rather than this view's
     * context.
     */
    private String getString(int id) {
        return Tahoma.CONTEXT.getString(id);
    }

    /**
     * A new dialog is created on every call and kept in mProgressDial, so dismiss calls reach the
     * latest one. It is not cancelable, so only the refresh callbacks or the timeout close it.
     */
    private Dialog getProgressDialog() {
        mProgressDial = new Dialog(getContext());
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDial.setContentView(R.layout.dialog_progress);
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    /**
     * Copies device or action state into the fields and widgets. Called 200 ms after
     * initializeWithAction and again after a refresh.
     */
    @SuppressLint("SetTextI18n")
    private void initDisplay() {
        // Widget updates below fire the switch, click and bar listeners. isInit keeps
        // handleFirstTouch from taking them as user touches until the end of this method.
        isInit = true;
        boolean isChecked;
        // Live control reads the device's derogation flag, while an action uses its own activation
        // state.
        if (mAction == null) {
            isChecked = mThermostat.isDerogation();
        } else {
            isChecked = mThermostat.isDerogationActivationStateActive(mAction);
        }

        mCurrentDerogationState = mThermostat.getDerogationHeatingModeState();
        mCurrentHeatingState = mThermostat.getHeatingModeState();

        if (isChecked) {
            mCurrentState = mCurrentDerogationState;
        } else {
            mCurrentState = mCurrentHeatingState;
        }

        // In scenarios and calendar days the action's mode wins. An action with an UNKNOWN mode is
        // shown as manual, and the derogation state is synced so that the toggle restores this
        // mode.
        if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
            mCurrentState = mAction == null ? mCurrentState : mThermostat.getDerogationHeatingModeStateFromAction(mAction);
            if (mAction != null && mCurrentState == LorvivikThermostatMode.UNKNOWN) {
                mCurrentState = LorvivikThermostatMode.MANUAL_MODE;
            }
            mCurrentDerogationState = mCurrentState;
        }


        // The type comes from the action when there is one, then getDerogationTypeForSteer
        // replaces DATE for scenario and calendar views.
        LorvivikThermostatDerogatedType type = mAction == null ? mThermostat.getDerogationTypeState() : mThermostat.getDerogationTypeStateFromAction(mAction);

        mCurrentLorvivikThermostatDerogatedType = getDerogationTypeForSteer(type, mSteerType);
        // An end date in the past, or no end date at all, is replaced by now plus 600,000 ms (10
        // minutes), so the dialog and getTimeInSeconds start from a future time.
        Date date = mThermostat.getDerogationEndDateTimeState();
        if (date != null) {
            mEndTime = date.getTime();
            long currentMillis = System.currentTimeMillis();
            if (currentMillis > mEndTime) {
                mEndTime = currentMillis + (10 * 60 * 1_000);
            }
        } else {
            mEndTime = System.currentTimeMillis() + (10 * 60 * 1_000);
        }

        // A sentinel temperature shows " - ℃" instead of a number.
        float temperature = mThermostat.getCurrentTemperature();
        if (temperature == -Float.MAX_VALUE || temperature == Float.MAX_VALUE) {
            mTextTemperature.setText(" - ℃");
        } else  {
            mTextTemperature.setText(mThermostat.getCurrentTemperature() + " ℃");
        }

        // If this changes the switch state, onCheckedChanged runs updateActivationToggle with
        // updateState true before the explicit calls below.
        mOnOffSwitch.setChecked(isChecked);

        updateForMode(mCurrentState, mCurrentLorvivikThermostatDerogatedType);
        setUntilText(mCurrentState, mCurrentLorvivikThermostatDerogatedType, mEndTime);

        // updateState is false so the mode chosen above is kept. The call still redraws the
        // colours, icon and selection for the switch state.
        updateActivationToggle(isChecked, false);
        handleBattery(mThermostat.getBatteryLevel());

        // Scenario and calendar views are always in derogation. Forcing the switch on fires
        // onCheckedChanged, which restores the synced derogation mode, and the switch and edit
        // icon are then locked.
        if (isSteerScenarioCalendar()) {
            mOnOffSwitch.setChecked(true);
            mOnOffSwitch.setEnabled(false);
            mEditType.setEnabled(false);
            mEditType.setVisibility(GONE);
            // Without an action no mode has been chosen yet, so every mode button is cleared.
            if (mAction == null) {
                unSelectAllExcept(-1);
            }

            // If the device was not in derogation, the automatic icon is put back after the forced
            // switch-on replaced it.
            if (!isChecked) {
                mAutoImage.setImageResource(R.drawable.icon_thermostat_auto);
            }
        }
        isInit = false;
    }

    /**
     * Builds "<device label> - <refresh text> - AndroidPhone" as the label for the refresh
     * execution.
     */
    private String getLabelForRefresh() {
        String name = mThermostat.getLabel() + " - " + getResources().getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_refresh);
        name += " - AndroidPhone";
        return name;
    }

    /**
     * -1 hides the icon. Above 31 shows full, 1 to 31 shows the other icon, 0 shows dead, and
     * other negative values leave the icon unchanged.
     */
    private void handleBattery(int level) {
        if (level == -1) {
            mBattery.setVisibility(GONE);
            return;
        }

        if (level > 31) {
            mBattery.setImageResource(R.drawable.battery_white_full);
        } else if (level > 0) {
            mBattery.setImageResource(R.drawable.battery_white_other);
        } else if (level == 0) {
            mBattery.setImageResource(R.drawable.battery_white_dead);
        }
    }

    /**
     * End time being edited in the type dialog. It is copied to mEndTime only when OK is pressed
     * with the date option, then reset to 0.
     */
    private long _tempTime = 0;

    /**
     * A failed refresh ends the wait the same way as a completed one, so the view still shows the
     * cached device state.
     */
    @Override
    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
        afterRefreshComplete();
    }

    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        afterRefreshComplete();
    }

    /**
     * Marks the refresh as finished, closes the progress dialog and redraws from the device state.
     */
    private void afterRefreshComplete() {
        fromThread = true;
        isRefreshDone = true;
        if (mProgressDial != null) {
            mProgressDial.dismiss();
        }
        // fromThread is already true, so this call does not register again. Passing null drops any
        // stored action, and it schedules initDisplay again 200 ms later.
        initializeWithAction(mThermostat, null, mSteerType);
        // Also redraws right away, on the next handler turn, before the delayed initDisplay runs.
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
    public void clear() {

    }

    /**
     * True when the view edits an action for a scenario or calendar day rather than controlling
     * the device live.
     */
    private boolean isSteerScenarioCalendar() {
        return mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario;
    }

    /**
     * Opens the type dialog with its cancel button, although later checks may hide it.
     */
    private void showTypeDialog(LorvivikThermostatMode mode, LorvivikThermostatDerogatedType types) {
        showTypeDialog(mode, types, false);
    }

    /**
     * Lets the user choose the derogation type (DATE, FURTHER_NOTICE or NEXT_MODE) for a mode,
     * with date and time pickers for DATE. Choices are kept in _tempTime and only written to the
     * fields when OK is pressed.
     */
    private void showTypeDialog(LorvivikThermostatMode mode, LorvivikThermostatDerogatedType types, boolean isOnlyDate) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_lorvivik_thermostat_type_state);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView title = dialog.findViewById(R.id.txt_title);
        String titleText = "";
        if (mode != LorvivikThermostatMode.UNKNOWN && mLabelsForMode.get(mode) != null) {
            titleText = getString(mLabelsForMode.get(mode)).toUpperCase();
        }

        title.setText(titleText);

        AppCompatRadioButton rbDate = dialog.findViewById(R.id.rb_date);
        AppCompatRadioButton rbFurther = dialog.findViewById(R.id.rb_further);
        AppCompatRadioButton rbNext = dialog.findViewById(R.id.rb_next);
        Button ok = dialog.findViewById(R.id.btn_ok);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);

        TextView txtDate = dialog.findViewById(R.id.text_date);
        TextView txtTime = dialog.findViewById(R.id.text_time);

        if (isOnlyDate) {
            cancel.setVisibility(GONE);
        }

        txtDate.setText(getDateFormatUntilText(mEndTime, true, false));
        txtTime.setText(getDateFormatUntilText(mEndTime, false, true));

        // Sleeping mode shows only the time, since a sleeping derogation is treated as ending
        // within the next day.
        if (mode == LorvivikThermostatMode.SLEEPING_MODE) {
            txtDate.setVisibility(GONE);
        }

        // Editing starts from mEndTime when it is still in the future and the mode is not
        // sleeping. Otherwise it starts from now.
        _tempTime = Calendar.getInstance().getTimeInMillis();
        if (mEndTime > _tempTime && mode != LorvivikThermostatMode.SLEEPING_MODE) {
            _tempTime = mEndTime;
        }

        // Pre-checks the current type. The checks below may move the selection if that type is
        // hidden for this mode.
        switch (types) {
            case DATE:
                rbDate.setChecked(true);
                break;
            case FURTHER_NOTICE:
                rbFurther.setChecked(true);
                break;
            case NEXT_MODE:
                rbNext.setChecked(true);
                break;
        }

        boolean isDate = false;
        boolean isFurthernotice = false;
        boolean isNext = false;
        // Counts the visible options, starting at 3 and losing one for each unsupported type. The
        // dialog is shown only when at least two remain.
        int index = 3;
        for (LorvivikThermostatDerogatedType type : getSupportedDerogationTypes(mode, mSteerType)) {
            if (type == LorvivikThermostatDerogatedType.DATE) {
                isDate = true;
            }

            if (type == LorvivikThermostatDerogatedType.FURTHER_NOTICE) {
                isFurthernotice = true;
            }

            if (type == LorvivikThermostatDerogatedType.NEXT_MODE) {
                isNext = true;
            }
        }

        // Without DATE the pickers and cancel button are hidden, and a checked DATE moves to
        // FURTHER_NOTICE for freeze mode or NEXT_MODE otherwise.
        if (!isDate) {
            rbDate.setVisibility(GONE);
            txtDate.setVisibility(GONE);
            txtTime.setVisibility(GONE);
            cancel.setVisibility(GONE);
            if (rbDate.isChecked()) {
                if (mode == LorvivikThermostatMode.FREEZE_MODE) {
                    rbFurther.setChecked(true);
                } else {
                    rbNext.setChecked(true);
                }
            }
            index--;
        }

        // A checked but hidden FURTHER_NOTICE moves to NEXT_MODE.
        if (!isFurthernotice) {
            index--;
            rbFurther.setVisibility(GONE);
            if (rbFurther.isChecked()) {
                rbNext.setChecked(true);
            }
        }

        // A checked but hidden NEXT_MODE moves to FURTHER_NOTICE.
        if (!isNext) {
            index--;
            rbNext.setVisibility(GONE);
            if (rbNext.isChecked()) {
                rbFurther.setChecked(true);
            }
        }

        checkOkButtonForDialog(ok, rbDate.isChecked(), _tempTime);

        // Every change of option rechecks OK, so moving away from an expired date makes OK usable
        // again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkOkButtonForDialog(ok, rbDate.isChecked(), _tempTime);
            }
        });

        // Opens a date picker limited to today through 12 months ahead, starting on the pending
        // date if it is in the future.
        txtDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (_tempTime > calendar.getTimeInMillis()) {
                    calendar.setTimeInMillis(_tempTime);
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dial = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Keeps the time of day from _tempTime and replaces only the year, month
                        // and day. Choosing a date also selects the DATE option.
                        Calendar calendarToSet = Calendar.getInstance();
                        calendarToSet.setTimeInMillis(_tempTime);
                        calendarToSet.set(Calendar.YEAR, year);
                        calendarToSet.set(Calendar.MONTH, monthOfYear);
                        calendarToSet.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        _tempTime = calendarToSet.getTimeInMillis();
                        txtDate.setText(getDateFormatUntilText(_tempTime, true, false));
                        if (!rbDate.isChecked()) {
                            rbDate.setChecked(true);
                        }
                        checkOkButtonForDialog(ok, rbDate.isChecked(), _tempTime);
                    }
                }, year, month, day);
                dial.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                Calendar calendarMax = Calendar.getInstance();
                calendarMax.add(Calendar.MONTH, 12);
                dial.getDatePicker().setMaxDate(calendarMax.getTimeInMillis());
                dial.show();
            }
        });

        // Opens a 24-hour time picker starting at the pending time if it is in the future,
        // otherwise at the current time.
        txtTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For sleeping mode the base is reset to now, so the picked time is always applied
                // to today or tomorrow.
                if (mode == LorvivikThermostatMode.SLEEPING_MODE) {
                    _tempTime = Calendar.getInstance().getTimeInMillis();
                }
                Calendar calendar = Calendar.getInstance();
                if (_tempTime > calendar.getTimeInMillis()) {
                    calendar.setTimeInMillis(_tempTime);
                }


                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                TimePickerDialog tp = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(_tempTime);
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        // A time not after now rolls to the next day. For example, at 22:00
                        // picking 07:30 today gives 07:30 tomorrow. The date text is refreshed
                        // because the day may have changed.
                        if (c.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
                            c.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        _tempTime = c.getTimeInMillis();
                        txtTime.setText(getDateFormatUntilText(_tempTime, false, true));
                        txtDate.setText(getDateFormatUntilText(_tempTime, true, false));
                        if (!rbDate.isChecked()) {
                            rbDate.setChecked(true);
                        }
                        checkOkButtonForDialog(ok, rbDate.isChecked(), _tempTime);
                    }
                }, hour, min, true);
                tp.show();
            }
        });

        // Writes the chosen type back, together with the end time for DATE, and refreshes the
        // "until" text. It does not call updateForMode, so the bar and buttons are left as they
        // are.
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbDate.isChecked()) {
                    mCurrentLorvivikThermostatDerogatedType = LorvivikThermostatDerogatedType.DATE;
                    mEndTime = _tempTime;
                    _tempTime = 0;
                } else if (rbFurther.isChecked()) {
                    mCurrentLorvivikThermostatDerogatedType = LorvivikThermostatDerogatedType.FURTHER_NOTICE;
                } else if (rbNext.isChecked()) {
                    mCurrentLorvivikThermostatDerogatedType = LorvivikThermostatDerogatedType.NEXT_MODE;
                }

                setUntilText(mCurrentState, mCurrentLorvivikThermostatDerogatedType, mEndTime);
                handleFirstTouch();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // With only one possible type there is nothing to choose, so the dialog is not shown and
        // the type stays as updateForMode set it.
        if (index > 1) {
            dialog.show();
        }
    }

    /**
     * Lists the allowed types in DATE, FURTHER_NOTICE, NEXT_MODE order, so the "last supported"
     * fallback prefers NEXT_MODE. The choice depends on mSteerType, not on the steerType argument.
     */
    private List<LorvivikThermostatDerogatedType> getSupportedDerogationTypes(LorvivikThermostatMode mode, SteerType steerType) {
        List<LorvivikThermostatDerogatedType> types = new ArrayList<>(3);
        boolean isDate = true;
        boolean isFurther = true;
        boolean isNext = true;

        // Scenario and calendar views never allow DATE. Freeze allows only FURTHER_NOTICE, the
        // listed modes only NEXT_MODE, and any other mode both.
        if (isSteerScenarioCalendar()) {
            switch (mode) {
                case AWAY_MODE:
                case AT_HOME_MODE:
                case GEOFENCING_MODE:
                case SLEEPING_MODE:
                case MANUAL_MODE:
                case SUDDEN_DROP_MODE:
                case UNKNOWN:
                    isDate = false;
                    isFurther = false;
                    isNext = true;
                    break;
                case FREEZE_MODE:
                    isDate = false;
                    isNext = false;
                    break;
                default:
                    isDate = false;
                    break;
            }
        } else {
            // Live control always allows DATE. Sleeping drops FURTHER_NOTICE, freeze drops
            // NEXT_MODE, and other modes allow all three.
            if (mode == LorvivikThermostatMode.SLEEPING_MODE) {
                isDate = true;
                isFurther = false;
                isNext = true;
            } else if (mode == LorvivikThermostatMode.FREEZE_MODE) {
                isDate = true;
                isFurther = true;
                isNext = false;
            } else {
                isDate = true;
                isFurther = true;
                isNext = true;
            }
        }

        if (isDate) {
            types.add(LorvivikThermostatDerogatedType.DATE);
        }

        if (isFurther) {
            types.add(LorvivikThermostatDerogatedType.FURTHER_NOTICE);
        }

        if (isNext) {
            types.add(LorvivikThermostatDerogatedType.NEXT_MODE);
        }

        return types;
    }

    /**
     * OK is always enabled for non-date options. For the date option it is enabled only while the
     * chosen time is still after now, so an end time that has already passed cannot be confirmed.
     */
    private void checkOkButtonForDialog(Button ok, boolean isChecked, long date) {
        if (!isChecked) {
            ok.setEnabled(true);
        } else {
            long now = Calendar.getInstance().getTimeInMillis();
            ok.setEnabled(date > now);
        }
    }
}
