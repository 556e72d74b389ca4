/*
 * Lets the user pick the controller's mode in a radio group and, for holidays and day off, an end
 * day in a date picker. initializeWithAction checks the button for the action's mode, or for the
 * device's current mode when there is no action. From then on, every change of the checked button
 * updates mState. mState drives the picker's visibility, the label from getLabelActionGroup and
 * the value of getState, and getTimeStamp reads the end day back only while the picker is visible.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.EvoHomeController;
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
 * Root of device_evo_home_controller_view: picks the controller's mode (auto, holidays, day off,
 * off) and, for holidays and day off, the day the mode ends.
 */
public class EvoHomeControllerView extends LinearLayout implements DeviceView
{
    private RadioGroup mModeGroup;
    private DatePicker mEndDate;
    /**
     * Starts as AUTO, so getState and the label read auto until a mode is set.
     */
    private EPOSDevicesStates.RAMSESModeState mState = EPOSDevicesStates.RAMSESModeState.AUTO;

    public EvoHomeControllerView(Context context)
    {
        super(context);
    }

    public EvoHomeControllerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EvoHomeControllerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The children exist only once inflation is done, so initializeWithAction must be called
        // after it.
        mModeGroup = (RadioGroup) findViewById(R.id.evohome_mode_group);
        mEndDate = (DatePicker) findViewById(R.id.evohome_end_date);
        mModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Runs for user taps and for mModeGroup.check in initializeWithAction alike, and
                // calls DeviceHelper.setTouchNotify on a TouchLinearLayout parent each time.
                mState = getStateForButton(checkedId);
                updateEndDateVisibility();
                if (getParent() instanceof TouchLinearLayout)
                {
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }
            }
        });
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType type)
    {
        EvoHomeController controller = (EvoHomeController) device;
        EPOSDevicesStates.RAMSESModeState state = action == null ? controller.getCurrentRamsesMode() : controller.getRamsesModeFromAction(action);
        // A state without a button gives View.NO_ID, and the group then keeps whatever button was
        // already checked.
        int buttonId = getButtonForState(state);
        if (buttonId != View.NO_ID)
        {
            mModeGroup.check(buttonId);
        }
        // Set here as well as in the listener: check does not fire the listener when the button is
        // already checked, and a state without a button never fires it, yet mState must still
        // match the device.
        mState = state;
        updateEndDateVisibility();
        return this;
    }

    private void updateEndDateVisibility()
    {
        boolean hasEndDate = mState == EPOSDevicesStates.RAMSESModeState.HOLIDAYS || mState == EPOSDevicesStates.RAMSESModeState.DAY_OFF;
        mEndDate.setVisibility(hasEndDate ? View.VISIBLE : View.GONE);
    }

    private static EPOSDevicesStates.RAMSESModeState getStateForButton(int buttonId)
    {
        // Any other id, whether the auto button's or -1 for a cleared group, falls through to
        // AUTO.
        if (buttonId == R.id.evohome_mode_holidays)
        {
            return EPOSDevicesStates.RAMSESModeState.HOLIDAYS;
        }
        else if (buttonId == R.id.evohome_mode_day_off)
        {
            return EPOSDevicesStates.RAMSESModeState.DAY_OFF;
        }
        else if (buttonId == R.id.evohome_mode_off)
        {
            return EPOSDevicesStates.RAMSESModeState.OFF;
        }
        return EPOSDevicesStates.RAMSESModeState.AUTO;
    }

    private static int getButtonForState(EPOSDevicesStates.RAMSESModeState state)
    {
        switch (state)
        {
            case AUTO:
                return R.id.evohome_mode_auto;
            case HOLIDAYS:
                return R.id.evohome_mode_holidays;
            case DAY_OFF:
                return R.id.evohome_mode_day_off;
            case OFF:
                return R.id.evohome_mode_off;
            default:
                return View.NO_ID;
        }
    }

    public EPOSDevicesStates.RAMSESModeState getState()
    {
        return mState;
    }

    /**
     * The start of the chosen end day for holidays and day off, -1 for the other modes.
     */
    public long getTimeStamp()
    {
        // Visibility stands for the mode here, because updateEndDateVisibility shows the picker
        // only for holidays and day off.
        if (mEndDate.getVisibility() != View.VISIBLE)
        {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the hour, minutes, seconds and milliseconds, so the result is local
        // midnight at the start of the chosen day; the picker's month is 0-based like Calendar's
        // and goes in unchanged.
        calendar.clear();
        calendar.set(mEndDate.getYear(), mEndDate.getMonth(), mEndDate.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    /**
     * The mode is sent by the device itself (TEvoHomeController#update), not as view commands.
     */
    @Override
    public ArrayList<Command> getCommand()
    {
        return new ArrayList<>();
    }

    @Override
    public String getLabelActionGroup()
    {
        // default covers AUTO and any state not listed, so every mode gets a label.
        switch (mState)
        {
            case HOLIDAYS:
                return getResources().getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_holidays);
            case DAY_OFF:
                return getResources().getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_dayoff);
            case OFF:
                return getResources().getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_off);
            default:
                return getResources().getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_auto);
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
