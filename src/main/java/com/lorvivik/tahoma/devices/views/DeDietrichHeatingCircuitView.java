/*
 * Shows extra controls by mode: a time picker for comfort, a date picker for holidays, and the
 * second temperature bar editable only in automatic mode, all kept in step by updateModeViews.
 * initializeWithAction loads the mode and both temperatures from an action or from the device's
 * current state. Callers then read the choice through getMode, the two bar temperatures,
 * getManuTime and getEndDate. Both bars share initTemperatureBar, getTemperature and
 * setTemperature, which map seek bar progress to degrees, and every user change is reported to a
 * parent TouchLinearLayout through notifyTouch.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DeDietrichHeatingCircuit;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Heating circuit of a De Dietrich boiler: automatic mode with its comfort (bar 1) and reduced
 * (bar 2) temperatures, a comfort derogation until a time of day, or holidays until a date.
 * Temperatures go by half degrees.
 */
public class DeDietrichHeatingCircuitView extends LinearLayout implements DeviceView
{
    /**
     * Progress runs from 0 to 50, each step half a degree, so 0 is 5.0 and 50 is 30.0.
     */
    private static final float MIN_TEMPERATURE = 5f;
    private static final float MAX_TEMPERATURE = 30f;

    private RadioGroup mModeGroup;
    private SeekBar mBar1SeekBar;
    private TextView mBar1Value;
    private SeekBar mBar2SeekBar;
    private TextView mBar2Value;
    private TimePicker mManuTime;
    private DatePicker mEndDate;

    public DeDietrichHeatingCircuitView(Context context)
    {
        super(context);
        init();
    }

    public DeDietrichHeatingCircuitView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.device_dedietrich_heating_circuit_view, this, true);
        mModeGroup = (RadioGroup) findViewById(R.id.dedietrich_mode_group);
        mBar1SeekBar = (SeekBar) findViewById(R.id.dedietrich_bar1_seekbar);
        mBar1Value = (TextView) findViewById(R.id.dedietrich_bar1_value);
        mBar2SeekBar = (SeekBar) findViewById(R.id.dedietrich_bar2_seekbar);
        mBar2Value = (TextView) findViewById(R.id.dedietrich_bar2_value);
        mManuTime = (TimePicker) findViewById(R.id.dedietrich_manu_time);
        mEndDate = (DatePicker) findViewById(R.id.dedietrich_end_date);

        // Both bars get the same setup, and each listener writes to its own value text.
        initTemperatureBar(mBar1SeekBar, mBar1Value);
        initTemperatureBar(mBar2SeekBar, mBar2Value);
        mModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The visibility and the second bar's enabled state follow the new mode, and then
                // the change counts as a touch.
                updateModeViews();
                notifyTouch();
            }
        });
    }

    private void initTemperatureBar(SeekBar seekBar, final TextView valueText)
    {
        // (30 - 5) * 2 gives a max of 50.
        seekBar.setMax((int) ((MAX_TEMPERATURE - MIN_TEMPERATURE) * 2));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // This also runs for programmatic changes, which keeps the text in step; only
                // changes with fromUser set count as a touch.
                valueText.setText(getTemperature(seekBar) + " \u2103");
                if (fromUser)
                {
                    notifyTouch();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    private static float getTemperature(SeekBar seekBar)
    {
        // For example, progress 33 gives 5 + 16.5 = 21.5.
        return MIN_TEMPERATURE + seekBar.getProgress() / 2f;
    }

    private static void setTemperature(SeekBar seekBar, TextView valueText, float temperature)
    {
        // Values are held to 5..30, then rounded to the nearest half degree. For example, 21.3
        // gives round(32.6) = 33, shown as 21.5, and 35 gives progress 50, shown as 30.0.
        float bounded = Math.max(MIN_TEMPERATURE, Math.min(MAX_TEMPERATURE, temperature));
        seekBar.setProgress(Math.round((bounded - MIN_TEMPERATURE) * 2));
        // setProgress does not call the listener when the progress stays the same, so the text is
        // set here directly.
        valueText.setText(getTemperature(seekBar) + " \u2103");
    }

    private void notifyTouch()
    {
        if (getParent() instanceof TouchLinearLayout)
        {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    }

    private void updateModeViews()
    {
        EPOSDevicesStates.HeatingDerogationModeState mode = getMode();
        mManuTime.setVisibility(mode == EPOSDevicesStates.HeatingDerogationModeState.COMFORT ? View.VISIBLE : View.GONE);
        mEndDate.setVisibility(mode == EPOSDevicesStates.HeatingDerogationModeState.HOLIDAYS ? View.VISIBLE : View.GONE);
        // The second bar stays visible in the other modes but is disabled.
        mBar2SeekBar.setEnabled(mode == EPOSDevicesStates.HeatingDerogationModeState.AUTO);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType type)
    {
        DeDietrichHeatingCircuit circuit = (DeDietrichHeatingCircuit) device;
        // With no action, the device's current state is loaded; with one, the values that action
        // holds.
        EPOSDevicesStates.HeatingDerogationModeState mode = action == null ? circuit.getHeatingDerogationMode() : circuit.getHeatingDerogationModeFromAction(action);
        float comfort = action == null ? circuit.getComfortRoomTemperature() : circuit.getComfortRoomTemperatureFromAction(action);
        float reduced = action == null ? circuit.getReducedTemperature() : circuit.getReducedTemperatureFromAction(action);

        switch (mode)
        {
            case COMFORT:
                mModeGroup.check(R.id.dedietrich_mode_comfort);
                break;
            case HOLIDAYS:
                mModeGroup.check(R.id.dedietrich_mode_holidays);
                break;
            // AUTO and any other mode select the automatic button.
            default:
                mModeGroup.check(R.id.dedietrich_mode_auto);
                break;
        }
        setTemperature(mBar1SeekBar, mBar1Value, comfort);
        setTemperature(mBar2SeekBar, mBar2Value, reduced);
        // check fires the listener only when the selection changes. Without this call, a view
        // whose button was already checked would keep its old visibility.
        updateModeViews();
        return this;
    }

    public EPOSDevicesStates.HeatingDerogationModeState getMode()
    {
        int checked = mModeGroup.getCheckedRadioButtonId();
        if (checked == R.id.dedietrich_mode_comfort)
        {
            return EPOSDevicesStates.HeatingDerogationModeState.COMFORT;
        }
        else if (checked == R.id.dedietrich_mode_holidays)
        {
            return EPOSDevicesStates.HeatingDerogationModeState.HOLIDAYS;
        }
        // If no button is checked, or any other id is, this reads as AUTO.
        return EPOSDevicesStates.HeatingDerogationModeState.AUTO;
    }

    public float getBar1Temperature()
    {
        return getTemperature(mBar1SeekBar);
    }

    public float getBar2Temperature()
    {
        return getTemperature(mBar2SeekBar);
    }

    /**
     * The next time to come at the chosen hour and minute, today or tomorrow.
     */
    public long getManuTime()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, mManuTime.getCurrentHour());
        calendar.set(Calendar.MINUTE, mManuTime.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 22:00 a picked 06:30 has already passed today, so 06:30 tomorrow is returned; a
        // picked 23:15 stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the chosen holidays end day.
     */
    public long getEndDate()
    {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, so once the year, month and day are set the time is
        // 00:00:00.000 in the default time zone.
        calendar.clear();
        // DatePicker months start at 0, as Calendar's do, so they pass through unchanged.
        calendar.set(mEndDate.getYear(), mEndDate.getMonth(), mEndDate.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    /**
     * The commands and the return to automatic mode are sent by the device itself
     * (TDeDietrichHeatingCircuit#update), which is in no action group.
     */
    @Override
    public ArrayList<Command> getCommand()
    {
        return new ArrayList<>();
    }

    @Override
    public String getLabelActionGroup()
    {
        // The label follows the mode selected in the view, not the device's state.
        switch (getMode())
        {
            case COMFORT:
                // The placeholder is replaced with the bar 1 temperature as a float string, for
                // example "21.5" or "20.0".
                return getResources().getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_derogation)
                        .replace("${temp}", getBar1Temperature() + "");
            case HOLIDAYS:
                return getResources().getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_holidays);
            default:
                return getResources().getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_auto);
        }
    }

    @Override
    public void clear()
    {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener)
    {
    }
}
