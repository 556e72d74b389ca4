/*
 * Shows and edits the settings of one air-to-water heating zone: an operating mode picked with
 * four radio buttons, heating or cooling, and a setpoint on a slider. initializeWithAction loads
 * the mode, heating flag and temperature from the device's current state or from an existing
 * action. changeState and setHeating then bring the widgets in line with those values. User clicks
 * change mState and call changeState again. Choosing holidays first goes through a date dialog,
 * which sets the state only when a date after today is confirmed. getCommand and
 * getLabelActionGroup turn the stored state and the slider position into commands and a label.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterHeatingZone;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.BarSliderHItachi;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HitachiAirToWaterHeaterZoneView extends LinearLayout implements DeviceView, View.OnClickListener {

    public static final String TAG = HitachiAirToWaterHeaterZoneView.class.getSimpleName();

    private RadioButton mAuto;
    private RadioButton mOff;
    private RadioButton mManu;
    private RadioButton mHolidays;
    private TextView mDate;
    private BarSliderHItachi mBar;
    /**
     * Never reassigned in this class, so commands are always built with the sensor flag true.
     */
    private boolean hasSensor = true;
    private ImageView mHeating;
    private ImageView mCooling;
    private ImageView mPuce;
    private TextView mTemperature;
    private Bitmap mBitmapHeating;
    private Bitmap mBitmapCooling;
    private LinearLayout mHeatCoolLayout;
    private LinearLayout mZone1Layout;
    private LinearLayout mZone2Layout;
    private EPOSDevicesStates.HitachiAirToWaterState mState;
    /**
     * Any value other than SteerTypeExecution locks out the auto and holidays choices in
     * initializeWithAction.
     */
    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Ensures the parent is notified only once, on the first user interaction, whether it comes
     * from a click or from the slider.
     */
    private boolean isFirstTouch = true;
    private boolean isHeating;
    private String deviceUrl = null;
    /**
     * Stays true unless the main component reports otherwise. When false, the heating/cooling row
     * is hidden and changeState never shows it again.
     */
    private boolean isReversible = true;
    /**
     * Set once a holiday return date is known, either from an existing trigger or from the picker.
     * Until then the picker opens on the following day.
     */
    private boolean isTimeSet = false;
    /**
     * Holiday return time. Until one is set it holds the moment this view was created, and
     * getHolidayTime returns that.
     */
    private Calendar time = Calendar.getInstance();
    private DatePicker datePicker;
    /**
     * Setpoint in whole degrees, truncated from the device float, used only to place the slider.
     */
    private int temp;
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", DateUtils.locale);

    public HitachiAirToWaterHeaterZoneView(Context context) {
        super(context);
        init();
    }

    public HitachiAirToWaterHeaterZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HitachiAirToWaterHeaterZoneView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this view and binds its children. Every other method relies on
     * these fields, which is why each constructor calls this.
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_hitachi_air_water_view, this, true);
        mAuto = (RadioButton) findViewById(R.id.radioButton_auto);
        mOff = (RadioButton) findViewById(R.id.radioButton_off);
        mManu = (RadioButton) findViewById(R.id.radioButton_manu);
        mHolidays = (RadioButton) findViewById(R.id.radioButton_holiday);
        mTemperature = (TextView) findViewById(R.id.text_temp);
        mDate = (TextView) findViewById(R.id.text_date);

        mHeating = (ImageView) findViewById(R.id.hitachi_heating);
        mCooling = (ImageView) findViewById(R.id.hitachi_cooling);
        mPuce = (ImageView) findViewById(R.id.image_puce);
        mBar = (BarSliderHItachi) findViewById(R.id.BarSliderHItachiZone);
        mHeatCoolLayout = (LinearLayout) findViewById(R.id.lay_heatincooling);
        mZone1Layout = (LinearLayout) findViewById(R.id.lay_hitachi_zone_1);
        mZone2Layout = (LinearLayout) findViewById(R.id.lay_hitachi_zone_2);

        mAuto.setOnClickListener(this);
        mOff.setOnClickListener(this);
        mManu.setOnClickListener(this);
        mHolidays.setOnClickListener(this);
        mHeating.setOnClickListener(this);
        mCooling.setOnClickListener(this);

        // Decoded once and reused for the indicator image each time heating is toggled.
        mBitmapHeating = BitmapFactory.decodeResource(getResources(), R.drawable.heating_white);
        mBitmapCooling = BitmapFactory.decodeResource(getResources(), R.drawable.cooling_white);

        // Slider changes only trigger the first-touch notification. The chosen value is read later
        // through getTemperature.
        mBar.registerListener(new BarSliderHItachi.IBarHitachiChangedListener() {
            @Override
            public void onChanged() {
                if (isFirstTouch) {
                    // getParent() is cast directly, so this view must sit inside a
                    // TouchLinearLayout by the time the user first touches it.
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    isFirstTouch = false;
                }
            }
        });

    }

    @Override
    public void clear() {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    /**
     * First resets visibility. Then reads mode, heating flag and setpoint from the device when
     * action is null, or from the action being edited. Returns this view itself.
     */
    @Override
    public View initializeWithAction(Device deviceOverkiz, Action action, SteerType steerType) {

        mSteerType = steerType;

        visible(mManu);
        visible(mHolidays);
        visible(mBar);

        // Both zone layouts are hidden in every case.
        gone(mZone1Layout);
        gone(mZone2Layout);

        HitachiAirToWaterHeatingZone zone = (HitachiAirToWaterHeatingZone) deviceOverkiz;

        deviceUrl = zone.getDeviceUrl();

        if (action == null) {
            mState = zone.getCurrentState();
            isHeating = zone.isHeating();
            temp = (int) zone.getCurrentTemperature();
        } else {
            mState = zone.getControlStateFromAction(action);
            isHeating = zone.isHeating(action);
            temp = (int) zone.getTemperatureFromAction(action);
        }

        if (zone.getMainComponent() != null) {
            isReversible = zone.getMainComponent().isReversible();
        }
        if (!isReversible) {
            invisible(mHeatCoolLayout);
        }

        // Outside plain execution, auto and holidays are dimmed and disabled. A loaded HOLIDAYS or
        // AUTO state is replaced by MANU, so the checked choice is one the user can still select.
        if (steerType != SteerType.SteerTypeExecution) {
            mHolidays.setAlpha(0.5f);
            mHolidays.setEnabled(false);
            mAuto.setAlpha(0.5f);
            mAuto.setEnabled(false);
            if (mState == EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS || mState == EPOSDevicesStates.HitachiAirToWaterState.AUTO)
                mState = EPOSDevicesStates.HitachiAirToWaterState.MANU;
        }

        changeState(mState);
        setHeating(isHeating);

        // -Float.MAX_VALUE marks a missing room reading; the text then keeps its layout default.
        if (zone.getCurrentRoomTemperature() != -Float.MAX_VALUE) {
            String tp = "" + String.format(DateUtils.locale, "%.1f", zone.getCurrentRoomTemperature());
            mTemperature.setText(tp + " ℃");
        }


        // The factor 2.86 maps the 0 to 35 degree range onto roughly 0 to 100 slider positions: 20
        // becomes 57 (57.2 truncated) and 35 becomes 100.
        mBar.setTemperatureRange(0, 35);
        mBar.setPosition((int) (temp * 2.86), (int) (temp * 2.86));


        // For holidays, the return date comes from the first delayed-command trigger of this
        // device. If there is none, the date stays unset and isTimeSet stays false.
        if(mState == EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS){
            List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(zone.getDeviceUrl());
            if(triggers != null && triggers.size() > 0){
                DelayedCommandsSchedulingTrigger trigger = triggers.get(0);
                int day = trigger.getCommandDay();
                int month = trigger.getCommandMonth();
                int year = trigger.getCommandYear();
                int min = trigger.getCommandMinutes();

                // clear() drops the current time fields so only the trigger's date remains. The
                // month is shifted to Calendar's zero-based form, and the minutes are added after
                // midnight, so min 90 gives 01:30 on that day.
                Calendar time = Calendar.getInstance();
                time.clear();
                time.set(year, month-1, day, 0, 0);
                time.add(Calendar.MINUTE, min);

                this.time = time;
                isTimeSet = true;
                setDate();
            }
        }

        return this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.radioButton_auto:
                mState = EPOSDevicesStates.HitachiAirToWaterState.AUTO;
                break;

            case R.id.radioButton_off:
                mState = EPOSDevicesStates.HitachiAirToWaterState.OFF;
                break;

            case R.id.radioButton_manu:
                mState = EPOSDevicesStates.HitachiAirToWaterState.MANU;
                break;

            case R.id.radioButton_holiday:
                // The tap has already checked the button, so it is unchecked here and rechecked
                // only if the picker accepts a date. mState still holds the old mode, so the
                // changeState call below re-checks the previous button.
                mHolidays.setChecked(false);
                picker(mHolidays, EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS);
                break;

            // Heating and cooling taps leave mState unchanged but still rerun changeState.
            case R.id.hitachi_heating:
                setHeating(true);
                break;
            case R.id.hitachi_cooling:
                setHeating(false);
                break;
        }
        if (isFirstTouch) {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            isFirstTouch = false;
        }
        changeState(mState);
    }

    /**
     * Only isHeating is stored; the rest swaps the toggle backgrounds, the icons and the indicator
     * image to match it.
     */
    private void setHeating(boolean on) {
        isHeating = on;
        if (on) {
            mHeatCoolLayout.setBackgroundResource(R.drawable.hitachi_heating_background_off);
            mHeating.setBackgroundResource(R.drawable.hitachi_heating_background_on);
            mCooling.setBackgroundResource(R.drawable.hitachi_white);
            mHeating.setImageResource(R.drawable.heating_white);
            mCooling.setImageResource(R.drawable.cooling_violet);
            mPuce.setImageBitmap(mBitmapHeating);
        } else {
            mHeatCoolLayout.setBackgroundResource(R.drawable.hitachi_cooling_background_off);
            mCooling.setBackgroundResource(R.drawable.hitachi_cooling_background_on);
            mHeating.setBackgroundResource(R.drawable.hitachi_white);
            mCooling.setImageResource(R.drawable.cooling_white);
            mHeating.setImageResource(R.drawable.heating_red);
            mPuce.setImageBitmap(mBitmapCooling);
        }
    }

    /**
     * First puts every widget in its default look: radios unchecked, date hidden, slider tracker
     * hidden and disabled. Then it applies only what the given state changes, so switching modes
     * never leaves an earlier mode's look behind. Only MANU lets the user move the setpoint.
     */
    private void changeState(EPOSDevicesStates.HitachiAirToWaterState state) {
        mAuto.setChecked(false);
        mOff.setChecked(false);
        mManu.setChecked(false);
        mHolidays.setChecked(false);

        visible(mPuce);
        if (isReversible) {
            visible(mHeatCoolLayout);
        }
        gone(mDate);
        mBar.hideTracker(true);
        mBar.setTrackerEnabled(false);

        mBar.invalidate();

        switch (state) {
            case HOLIDAYS:
                mHolidays.setChecked(true);
                // INVISIBLE keeps the row's space, unlike GONE, so the layout does not shift when
                // the mode changes.
                invisible(mHeatCoolLayout);
                visible(mDate);
                break;
            case MANU:
                mManu.setChecked(true);
                mBar.hideTracker(false);
                mBar.setTrackerEnabled(true);
                mBar.invalidate();
                break;
            case AUTO:
                mAuto.setChecked(true);
                invisible(mHeatCoolLayout);
                break;
            case OFF:
                mOff.setChecked(true);
                // OFF also hides the indicator image.
                invisible(mPuce);
                invisible(mHeatCoolLayout);
                break;
            default:
                break;
        }
    }

    @Override
    public String getLabelActionGroup() {
        String label = "";
        switch (mState) {
            case HOLIDAYS:
                label = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setholidays);
                break;
            case MANU:
                label = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setmanual);
                break;
            case AUTO:
                label = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setauto);
                break;
            case OFF:
                label = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setoff);
                break;
            // Any state without a case gives an empty label.
            default:
                break;
        }
        return label;
    }

    /**
     * The command list is built at call time from mState, isHeating, hasSensor and the current
     * slider temperature, not from the temp loaded during initialization.
     */
    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commands = new ArrayList<>();
        commands.addAll(DeviceCommandUtils.getCommandForHitachiAirToWaterZone(mState,
                EPOSDevicesStates.HitachiAirToWaterState.MANU,
                isHeating,
                hasSensor,
                true,
                true,
                getTemperature(),
                deviceUrl));

        return commands;
    }

    /**
     * These helpers call setVisibility only when the visibility actually differs.
     */
    private void visible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void invisible(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void gone(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isHeating() {
        return isHeating;
    }

    public boolean hasSensor() {
        return hasSensor;
    }

    /**
     * Converts the slider position back to degrees through the bar, so it reflects the user's last
     * slide.
     */
    public int getTemperature() {
        return mBar.getPositionInTemperature();
    }

    public EPOSDevicesStates.HitachiAirToWaterState getState() {
        return mState;
    }

    public long getHolidayTime() {
        return time.getTimeInMillis();
    }

    /**
     * Shows a date-only dialog. The radio button and the target state are applied only when a
     * confirmed date is accepted.
     */
    private void picker(final RadioButton radioButton, final EPOSDevicesStates.HitachiAirToWaterState state) {

        View picker = View.inflate(getContext(), R.layout.layout_date_time_picker, null);
        picker.findViewById(R.id.time_picker).setVisibility(View.GONE);

        ((TextView) picker.findViewById(R.id.title)).setText(R.string.vendor_atlantic_heater_heater_js_holiday_returndate);

        datePicker = (DatePicker) picker.findViewById(R.id.date_picker);
        // Without a set date, the picker is seeded one day after the stored time.
        Calendar seed = (Calendar) time.clone();
        if (!isTimeSet) {
            seed.add(Calendar.DAY_OF_YEAR, 1);
        }
        // DatePicker months are zero-based like Calendar's, so the fields pass straight through.
        datePicker.updateDate(seed.get(Calendar.YEAR), seed.get(Calendar.MONTH), seed.get(Calendar.DATE));

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

        // Cancel closes without changing state, so the holiday button stays unchecked.
        picker.findViewById(R.id.date_time_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        picker.findViewById(R.id.date_time_set).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds midnight of the chosen day. Today is rejected too, because its midnight
                // is already before the current moment. On rejection, the button is rechecked only
                // if the zone was already in holidays, undoing the uncheck done in onClick.
                Calendar result = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0);
                if(result.before(Calendar.getInstance())) {
                    if(mState == EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS && radioButton.getId() == R.id.radioButton_holiday) {
                        radioButton.setChecked(true);
                    }
                    alertDialog.dismiss();
                    return;
                }

                // On acceptance, the date is stored and shown before the state switch, so
                // changeState reveals a date field that is already filled.
                time = result;
                isTimeSet = true;

                setDate();

                radioButton.setChecked(true);
                mState = state;
                changeState(mState);

                alertDialog.dismiss();
            }

        });

        alertDialog.setView(picker);
        alertDialog.show();

    }

    /**
     * Shows the stored time as day-month-year using the shared locale.
     */
    private void setDate() {
        mDate.setText(dateFormatter.format(time.getTimeInMillis()));
    }

}
