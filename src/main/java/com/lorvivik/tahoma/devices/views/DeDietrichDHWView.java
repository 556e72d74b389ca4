/*
 * Lets the user pick automatic or comfort mode for the hot water, a comfort temperature on a seek
 * bar offset by MIN_TEMPERATURE, and an end time that shows only in comfort mode.
 * initializeWithAction fills the controls from an action being edited or from the device's current
 * state. Callers then read the choice back through getMode, getComfortTempertaure and getManuTime.
 * Every change the user makes is reported to a parent TouchLinearLayout through notifyTouch.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates.DHWDerogationModeState;
import com.drarefen.epos.device.overkiz.DeDietrichDHW;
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
 * Hot water of a De Dietrich boiler: automatic mode, or a comfort boost at a chosen temperature
 * until a chosen time of day (the next one to come).
 */
public class DeDietrichDHWView extends LinearLayout implements DeviceView
{
    /**
     * Seek bar progress 0 to 70 stands for 10 to 80 degrees, in whole-degree steps.
     */
    private static final int MIN_TEMPERATURE = 10;
    private static final int MAX_TEMPERATURE = 80;

    private RadioGroup mModeGroup;
    private SeekBar mComfortSeekBar;
    private TextView mComfortValue;
    private TimePicker mManuTime;

    public DeDietrichDHWView(Context context)
    {
        super(context);
        init();
    }

    public DeDietrichDHWView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.device_dedietrich_dhw_view, this, true);
        mModeGroup = (RadioGroup) findViewById(R.id.dedietrich_mode_group);
        mComfortSeekBar = (SeekBar) findViewById(R.id.dedietrich_comfort_seekbar);
        mComfortValue = (TextView) findViewById(R.id.dedietrich_comfort_value);
        mManuTime = (TimePicker) findViewById(R.id.dedietrich_manu_time);

        mComfortSeekBar.setMax(MAX_TEMPERATURE - MIN_TEMPERATURE);
        mComfortSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // This also runs on programmatic changes, which keeps the label in step; only
                // changes with fromUser set count as a touch.
                mComfortValue.setText(getComfortTempertaure() + " \u2103");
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
        mModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The end time only matters for a comfort boost, so it is hidden in automatic
                // mode.
                mManuTime.setVisibility(getMode() == DHWDerogationModeState.COMFORT ? View.VISIBLE : View.GONE);
                notifyTouch();
            }
        });
    }

    private void notifyTouch()
    {
        // Only a direct parent of that type is told; in any other parent the change goes
        // unreported.
        if (getParent() instanceof TouchLinearLayout)
        {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType type)
    {
        DeDietrichDHW dhw = (DeDietrichDHW) device;
        // With no action, the device's current state is shown; with one, the values that action
        // would set.
        DHWDerogationModeState mode = action == null ? dhw.getDhwDerogationMode() : dhw.getDHWDerogationModeFromAction(action);
        float comfort = action == null ? dhw.getComfortRoomTemperature() : dhw.getComfortRoomTemperatureFromAction(action);

        mModeGroup.check(mode == DHWDerogationModeState.COMFORT ? R.id.dedietrich_mode_comfort : R.id.dedietrich_mode_auto);
        // The temperature is first rounded to a whole degree, so 52.6 gives progress 43. A value
        // below 10 is held at 0 here, and the SeekBar itself caps anything above its max of 70.
        mComfortSeekBar.setProgress(Math.max(0, Math.round(comfort) - MIN_TEMPERATURE));
        // setProgress calls the listener only when the progress changes, so the label is set here
        // as well.
        mComfortValue.setText(getComfortTempertaure() + " \u2103");
        mManuTime.setVisibility(mode == DHWDerogationModeState.COMFORT ? View.VISIBLE : View.GONE);
        return this;
    }

    public DHWDerogationModeState getMode()
    {
        // Any other id, including none checked, reads as automatic.
        return mModeGroup.getCheckedRadioButtonId() == R.id.dedietrich_mode_comfort ? DHWDerogationModeState.COMFORT : DHWDerogationModeState.AUTO;
    }

    public float getComfortTempertaure()
    {
        // For example, progress 43 gives 53.0.
        return MIN_TEMPERATURE + mComfortSeekBar.getProgress();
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
        // At 18:30 a picked 07:00 has already passed today, so 07:00 tomorrow is returned. A
        // picked 18:30 at 18:30:20 also moves to tomorrow, because the seconds were zeroed.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The commands and the return to automatic mode are sent by the device itself
     * (TDeDietrichDHW#update), which is in no action group.
     */
    @Override
    public ArrayList<Command> getCommand()
    {
        return new ArrayList<>();
    }

    @Override
    public String getLabelActionGroup()
    {
        // The label follows the radio button selected now, not the device's state.
        return getMode() == DHWDerogationModeState.COMFORT
                ? getResources().getString(R.string.vendor_dedietrich_dedietrich_js_boostmodetitle)
                : getResources().getString(R.string.vendor_dedietrich_dedietrich_js_autoboostmodereturn);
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
