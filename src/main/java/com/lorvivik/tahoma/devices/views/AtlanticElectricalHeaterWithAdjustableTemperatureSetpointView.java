/*
 * Lets the user choose a heater's operating mode (programmed, holiday, auto, basic or off), toggle
 * occupancy and open-window detection, set a target temperature on a 7–28 slider, and pick a
 * holiday end date. The two-argument constructor inflates the layout and wires the listeners.
 * initializeWithAction then reads the device to set mState, initPosition, holidayTime and the
 * checkboxes, and applies them through changeState. Once attached, the view scrolls the button row
 * to initPosition and later clears isInit. Callers read the choices back through getState,
 * getTargetTemperature, isHolidayState, isOccupancySelected, isWindowSelected and getHOlidayTime.
 * The basic variant leaves out the auto mode, which shifts every later button index down by one.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TAtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.lorvivik.tahoma.devices.helper.DeviceControllerObject;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.BarSliderHItachi;
import com.lorvivik.tahoma.devices.widgets.ImageBar;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.widgets.HorizontalButtonView;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView extends LinearLayout implements DeviceView, ImageBar.ImageBarListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * One value per selectable mode, plus stateUnknown, which mState holds until
     * initializeWithAction or a radio click assigns a mode; getState maps these back to device
     * operating modes.
     */
    private enum AtlanticI2GState {
        stateProg,
        stateHoliday,
        stateAuto,
        stateBasic,
        stateOff,
        stateUnknown
    }

    private TextView mA;
    /**
     * Occupancy checkbox; its checked state is reported by isOccupancySelected and drives the
     * visibility of mLeftMiddle.
     */
    private CheckBox mRadioAbsence;
    private CheckBox mRadioWindow;
    private RadioGroup mRadioGroup;
    private HorizontalButtonView mHorizontalScroll;

    private RadioButton mProg;
    private RadioButton mHoli;
    private RadioButton mAuto;
    private RadioButton mBase;
    private RadioButton mOff;

    private TextView mTwin;
    private TextView mHoliday;

    private ImageView mLeftTop;
    private ImageView mLeftMiddle;
    private ImageView mLeftBottom;
    private BarSliderHItachi mBar;

    /**
     * Index of the button to select in the horizontal row after attach: 0 prog, 1 holiday, 2 auto,
     * 3 basic, 4 off, reduced by one above 1 in the basic variant.
     */
    private int initPosition = 0;
    /**
     * Slider value used only until initializeWithAction repositions the bar from the device's
     * target temperature.
     */
    private int initTemperature = 10;

    /**
     * When true, auto mode is left out of both the radio group wiring and the action buttons, so
     * the indexes of basic and off drop by one.
     */
    private boolean isBasic = false;

    /**
     * Holiday end as epoch milliseconds; set to a default in initializeWithAction, then
     * overwritten by a scheduled trigger or by the date picker.
     */
    private long holidayTime = 0;
    private AtlanticI2GState mState = AtlanticI2GState.stateUnknown;

    AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint atlDevice;

    /**
     * Stays true until about 800 ms after attach (300 + 500 ms delays); while true, entering
     * holiday state does not open the date picker, so restoring the device's state shows no
     * dialog.
     */
    private boolean isInit = true;

    /**
     * Only the two-argument constructor calls init; this one leaves every view field null.
     */
    public AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView(Context context) {
        super(context);
    }

    public AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView(Context context, boolean bBasic) {
        super(context);
        isBasic = bBasic;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // findViewById on this view finds them.
        inflater.inflate(R.layout.device_atlanticelectricheaterwithadjtempsetpoint_view, this, true);
        mRadioAbsence = (CheckBox) findViewById(R.id.radioButton_absence);
        mRadioWindow = (CheckBox) findViewById(R.id.radioButton_window);
        mA = (TextView) findViewById(R.id.image_left_top_text);
        mTwin = (TextView) findViewById(R.id.twin);

        mHoliday = (TextView) findViewById(R.id.text_holiday);

        mLeftTop = (ImageView) findViewById(R.id.image_left_top);

        mLeftMiddle = (ImageView) findViewById(R.id.image_left_mid);

        mLeftBottom = (ImageView) findViewById(R.id.image_left_bot);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_hue);

        mBar = (BarSliderHItachi) findViewById(R.id.slider);

        mHorizontalScroll = (HorizontalButtonView) findViewById(R.id.horizontalscroll);

        // The button row is built in the same mode order as the radio group children below, so a
        // position in the row matches a mode.
        mHorizontalScroll.setItems(getActionButtons());
        mHorizontalScroll.addButtonViews();
        mHorizontalScroll.checkRadioButtonAtPosition(1);

        // Child 0 of the radio group is not used as a mode; prog and holiday sit at 1 and 2.
        mProg = (RadioButton) mRadioGroup.getChildAt(1);
        mHoli = (RadioButton) mRadioGroup.getChildAt(2);

        // Walks the remaining children. In the full variant auto is 3, basic 4 and off 5; in the
        // basic variant basic is 3 and off 4.
        int indexMode = 3;

        if (!isBasic) {
            mAuto = (RadioButton) mRadioGroup.getChildAt(3);
            indexMode++;
        }

        mBase = (RadioButton) mRadioGroup.getChildAt(indexMode++);
        mOff = (RadioButton) mRadioGroup.getChildAt(indexMode++);

        mProg.setOnCheckedChangeListener(this);
        mHoli.setOnCheckedChangeListener(this);

        if (!isBasic)
            mAuto.setOnCheckedChangeListener(this);

        mBase.setOnCheckedChangeListener(this);
        mOff.setOnCheckedChangeListener(this);

        mRadioAbsence.setOnCheckedChangeListener(this);
        mRadioWindow.setOnCheckedChangeListener(this);

        mHoliday.setOnClickListener(this);

        mBar.setStickToArrow(true);

        mBar.hideTextAndArrow(false);
        mBar.setTrackerEnabled(true);

        mBar.setTemperatureRange(7f, 28f);

        // Converts initTemperature into a slider percentage for the 7–28 range; the int casts
        // below drop any fraction.
        float pct = BarSliderHItachi.getPercentageForRange(7, 28, initTemperature);

        mBar.setFilled(ColorUtils.getColorFromRes(R.color.lorvivik_device_red));

        mBar.setPosition((int) pct, (int) pct);
        mBar.setMagnetValues(12f, 7f);
        mBar.roundToHalf();

        mBar.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // First delay: after 300 ms, scroll the row to initPosition. Nested delay: 500 ms later,
        // clear isInit, so any holiday selection caused by this restore still skips the date
        // picker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHorizontalScroll.setPosition(initPosition);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isInit = false;
                    }
                }, 500);
            }
        }, 300);
    }

    /**
     * Order must match initPosition and the radio group: prog, holiday, optional auto, basic, off.
     */
    private List<DeviceControllerObject> getActionButtons() {
        List<DeviceControllerObject> actionsButtons = new ArrayList<>(5);

        actionsButtons.add(new DeviceControllerObject(
                R.drawable.radio_hitachi_prog_btn,
                R.string.vendor_atlantic_heater_heater_js_prog,
                true));

        actionsButtons.add(new DeviceControllerObject(
                R.drawable.radio_hitachi_holiday_btn,
                R.string.vendor_atlantic_heater_heater_js_holidays,
                true));

        if (!isBasic) {
            actionsButtons.add(new DeviceControllerObject(
                    R.drawable.radio_a_btn,
                    R.string.vendor_atlantic_heater_heater_js_auto,
                    true));
        }

        actionsButtons.add(new DeviceControllerObject(
                R.drawable.radio_hitachi_manu_btn,
                R.string.vendor_atlantic_heater_heater_js_basic,
                true));

        actionsButtons.add(new DeviceControllerObject(
                R.drawable.radio_hitachi_off_btn,
                R.string.vendor_atlantic_heater_heater_js_off,
                true));

        return actionsButtons;
    }

    @Override
    public void onBarChanged() {
        // Assumes the parent is a TouchLinearLayout; any other parent makes this cast throw.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Only the checked event selects a mode; checking one radio unchecks another, and that
        // unchecked event is ignored here.
        if (isChecked) {
            if (buttonView == mProg) {
                changeState(AtlanticI2GState.stateProg);
            } else if (buttonView == mHoli) {
                changeState(AtlanticI2GState.stateHoliday);
            } else if (buttonView == mAuto) {
                changeState(AtlanticI2GState.stateAuto);
            } else if (buttonView == mBase) {
                changeState(AtlanticI2GState.stateBasic);
            } else if (buttonView == mOff) {
                changeState(AtlanticI2GState.stateOff);
            }
        }

        // Checkbox toggles update the icons whatever the current mode; checking absence also
        // forces the presence icon onto mLeftMiddle.
        if (buttonView == mRadioAbsence) {
            mLeftMiddle.setVisibility((isChecked ? View.VISIBLE : View.GONE));
            mLeftMiddle.setImageResource(R.drawable.icon_steer_i2g_presence);
        } else if (buttonView == mRadioWindow) {
            mLeftBottom.setVisibility((isChecked ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Resets every optional element to a common baseline (extras hidden, middle icon shown, slider
     * enabled at full opacity, default magnets), then lets the switch add what the mode needs;
     * stateUnknown has no case and keeps the baseline.
     */
    private void changeState(AtlanticI2GState state) {
        mState = state;

        mRadioAbsence.setVisibility(View.GONE);
        mRadioWindow.setVisibility(View.GONE);
        mA.setVisibility(View.GONE);
        mLeftTop.setVisibility(View.GONE);
        mLeftMiddle.setVisibility(View.VISIBLE);
        mLeftBottom.setVisibility(View.GONE);
        mHoliday.setVisibility(View.GONE);

        mBar.setMagnetValues(12f, 7f);
        mBar.setAlpha(1f);
        mBar.setTrackerEnabled(true);
        mBar.invalidate();

        switch (state) {
            case stateAuto:
                mRadioWindow.setVisibility(View.VISIBLE);
                mLeftMiddle.setImageResource(R.drawable.icon_steer_i2g_presence);
                mA.setVisibility(View.VISIBLE);

                if (mRadioWindow.isChecked()) {
                    mLeftBottom.setVisibility(View.VISIBLE);
                }
                break;

            case stateProg:
                mRadioAbsence.setVisibility(View.VISIBLE);
                mRadioWindow.setVisibility(View.VISIBLE);
                mLeftTop.setVisibility(View.VISIBLE);
                mLeftMiddle.setVisibility(View.GONE);

                if (mRadioAbsence.isChecked()) {
                    mLeftMiddle.setVisibility(View.VISIBLE);
                    mLeftMiddle.setImageResource(R.drawable.icon_steer_i2g_presence);
                }

                if (mRadioWindow.isChecked()) {
                    mLeftBottom.setVisibility(View.VISIBLE);
                }

                // Reads atlDevice, so prog state can only be applied after initializeWithAction
                // has set it. An ECO heating level switches the slider magnets from 12/7 to 10/7.
                if (atlDevice.getCurrentTargetHeatingLevel() == EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO) {
                    mBar.setMagnetValues(10f, 7f);

                    mBar.invalidate();
                }
                break;

            case stateHoliday:
                mLeftMiddle.setImageResource(R.drawable.icon_bag);
                mHoliday.setVisibility(View.VISIBLE);
                // Holiday and off both disable the slider and dim it to half opacity, so no
                // temperature can be dragged in these modes.
                mBar.setTrackerEnabled(false);
                mBar.setAlpha(0.5f);
                // Refreshes the label from the stored time; the picker opens only for a user
                // selection made after startup.
                setHolidayTime(holidayTime);
                if (!isInit)
                    showDatePicker(holidayTime);
                break;

            case stateBasic:
                mLeftMiddle.setImageResource(R.drawable.icon_hand);
                break;

            case stateOff:
                mLeftMiddle.setImageResource(R.drawable.icon_clock);
                mBar.setTrackerEnabled(false);
                mBar.setAlpha(0.5f);
                break;
        }
    }

    /**
     * Formats as day/month/year. Calendar.MONTH is zero-based, so day 5 with MONTH 2 shows "5/3/"
     * followed by the year.
     */
    private void setHolidayTime(long holidayTime) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(holidayTime);

        mHoliday.setText(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (1 + calendar.get(Calendar.MONTH)) + "/" + calendar.get(Calendar.YEAR));
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType type) {
        atlDevice = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) device;

        EPOSDevicesStates.AtlanticOperatingModeState state = atlDevice.getOperatingModeState();

        // Maps the device's operating mode to a state and row index; any other mode leaves mState
        // unchanged and initPosition at 0.
        switch (state) {
            case PROG:
                mState = AtlanticI2GState.stateProg;
                initPosition = 0;
                break;

            case AUTO:
                mState = AtlanticI2GState.stateAuto;
                initPosition = 2;
                break;

            case BASIC:
                mState = AtlanticI2GState.stateBasic;
                initPosition = 3;
                break;

            case STANDBY:
                mState = AtlanticI2GState.stateOff;
                initPosition = 4;
                break;
            default:
                break;
        }

        // A FROST_PROTECTION heating level overrides the operating mode and selects holiday.
        if (atlDevice.getCurrentTargetHeatingLevel() == EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION) {
            mState = AtlanticI2GState.stateHoliday;
            initPosition = 1;
        }

        // Without the auto button, positions after holiday shift down; for example BASIC 3 becomes
        // 2 and STANDBY 4 becomes 3.
        if (isBasic && initPosition > 1) {
            initPosition--;
        }

        // Default holiday end is tomorrow at 00:01:00 local time; milliseconds keep the current
        // value because they are never reset.
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DAY_OF_YEAR, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.set(Calendar.MINUTE, 1);

        calendar.set(Calendar.SECOND, 0);

        holidayTime = calendar.getTimeInMillis();

        List<DelayedCommandsSchedulingTrigger> setupTriggersList =
                SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(
                        atlDevice.getDeviceUrl());

        // The first scheduled trigger for this device URL overrides the default. Its month is
        // converted to Calendar's zero-based month, and its minutes are added from midnight, so 90
        // gives 01:30.
        if (setupTriggersList != null && setupTriggersList.size() > 0) {
            DelayedCommandsSchedulingTrigger scheduler = setupTriggersList.get(0);
            int day = scheduler.getCommandDay();
            int month = scheduler.getCommandMonth();
            int year = scheduler.getCommandYear();
            int minutes = scheduler.getCommandMinutes();

            Calendar calendarTrigger = Calendar.getInstance();

            // clear() zeroes every field, so no seconds or milliseconds from the current time leak
            // into the trigger time.
            calendarTrigger.clear();

            calendarTrigger.set(year, month - 1, day, 0, 0);
            calendarTrigger.add(Calendar.MINUTE, minutes);
            holidayTime = calendarTrigger.getTimeInMillis();
        }

        // Set before changeState so the mode's visibility rules see the device's flags. If
        // setChecked changes a box, onCheckedChanged also runs and updates the icons.
        mRadioAbsence.setChecked(atlDevice.getOccupancyActivation());
        mRadioWindow.setChecked(atlDevice.getOpenWindowDetectionActivationState());

        changeState(mState);

        // The cast requires the device to be the TAtlantic subclass. The label counts this heater
        // too, so two twins replace ${count} with 3.
        List<?> devices_twins =
                ((TAtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) atlDevice).getDeviceTwins(false);

        int nTwins = devices_twins.size();

        if (nTwins > 0) {
            String sTwin = Tahoma.CONTEXT.getString(R.string.vendor_atlantic_heater_heater_js_nheaterlinked);
            sTwin = sTwin.replace("${count}", "" + (nTwins + 1));
            mTwin.setText(sTwin);
        } else {
            mTwin.setVisibility(View.GONE);
        }

        if (mState == AtlanticI2GState.stateProg && atlDevice.getCurrentTargetHeatingLevel() == EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO) {
            if (atlDevice.getCurrentDerogatedTargetTemperature() != 0) {
                float origineTemp = atlDevice.getCurrentTargetTemperature();
                float cleanTemp = atlDevice.getSetpointLoweringTemperatureInProgModeState();
            }
        }

        // Positions the slider from the device's target temperature, replacing the initTemperature
        // position set in init.
        float pct = BarSliderHItachi.getPercentageForRange(7, 28, atlDevice.getTargetTemperature());

        mBar.setPosition((int) pct, (int) pct);

        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commandList = new ArrayList<>(1);

        Command cmdOff = DeviceCommandUtils.getOffCommand();
        if (cmdOff != null)
            commandList.add(cmdOff);

        return commandList;
    }

    @Override
    public String getLabelActionGroup() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void onClick(View view) {
        // Tapping the holiday date label reopens the picker at any time, independent of isInit.
        if (view.getId() == R.id.text_holiday) {
            showDatePicker(holidayTime);
        }
    }

    /**
     * Opens at the later of tomorrow (now plus one day) and timeMillis. Earlier dates are blocked
     * by the minimum date, and the dialog cannot be cancelled. Only a confirmed date changes
     * holidayTime.
     */
    public void showDatePicker(long timeMillis) {
        Calendar calendarTomorrow = Calendar.getInstance();

        calendarTomorrow.add(Calendar.DAY_OF_YEAR, 1);

        long selectTime;

        if (calendarTomorrow.getTimeInMillis() >= timeMillis) {
            selectTime = calendarTomorrow.getTimeInMillis();
        } else {
            selectTime = timeMillis;
        }

        Calendar calendarSelect = Calendar.getInstance();

        calendarSelect.setTimeInMillis(selectTime);

        DatePickerDialog dateDiag = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes milliseconds and other fields. The picker's month is already
                // zero-based, and the time is fixed at 00:01:00 to match the default in
                // initializeWithAction.
                calendar.clear();

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);

                calendar.set(Calendar.DAY_OF_MONTH, day);

                calendar.set(Calendar.HOUR_OF_DAY, 0);

                calendar.set(Calendar.MINUTE, 1);

                calendar.set(Calendar.SECOND, 0);

                holidayTime = calendar.getTimeInMillis();

                setHolidayTime(holidayTime);
            }

        }, calendarSelect.get(Calendar.YEAR), calendarSelect.get(Calendar.MONTH),
                calendarSelect.get(Calendar.DAY_OF_MONTH));

        dateDiag.getDatePicker().setMinDate(calendarTomorrow.getTimeInMillis());

        dateDiag.setCancelable(false);

        dateDiag.setTitle(R.string.vendor_atlantic_heater_heater_js_holiday_title);

        dateDiag.show();
    }

    /**
     * Reads the slider, not the device, so it returns the value the user chose.
     */
    public float getTargetTemperature() {
        return mBar.getPositionInTemperatureInFloat();
    }

    /**
     * Holiday and unknown both fall through to UNKNOWN; callers tell holiday apart with
     * isHolidayState.
     */
    public EPOSDevicesStates.AtlanticOperatingModeState getState() {
        switch (mState) {
            case stateAuto:
                return EPOSDevicesStates.AtlanticOperatingModeState.AUTO;

            case stateBasic:
                return EPOSDevicesStates.AtlanticOperatingModeState.BASIC;

            case stateHoliday:
                break;

            case stateOff:
                return EPOSDevicesStates.AtlanticOperatingModeState.STANDBY;

            case stateProg:
                return EPOSDevicesStates.AtlanticOperatingModeState.PROG;

            case stateUnknown:
                break;
        }

        return EPOSDevicesStates.AtlanticOperatingModeState.UNKNOWN;
    }

    public boolean isHolidayState() {
        return (mState == AtlanticI2GState.stateHoliday);
    }

    public boolean isOccupancySelected() {
        return mRadioAbsence.isChecked();
    }

    public boolean isWindowSelected() {
        return mRadioWindow.isChecked();
    }

    /**
     * Returns the holiday end in epoch milliseconds, as last set by initializeWithAction or the
     * date picker.
     */
    public long getHOlidayTime() {
        return holidayTime;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }
}
