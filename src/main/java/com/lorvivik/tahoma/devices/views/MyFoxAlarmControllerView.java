/*
 * Shows an alarm controller as three radio buttons, total, night and off, mapped to armed, partial
 * and disarmed, plus a matching image. The chosen state becomes one arm, partial or disarm
 * command. initializeWithAction takes the state from the device status, or from the given action
 * when there is one. A user choice runs through onCheckedChanged into setState and notifies the
 * parent layout. Because RadioGroup.check calls the change listener when the selection changes,
 * setting a state in code also passes through onCheckedChanged once. That second check of the same
 * id fires nothing further.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MyFoxAlarmController;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TMyFoxAlarmController;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class MyFoxAlarmControllerView extends RelativeLayout implements DeviceView, RadioGroup.OnCheckedChangeListener {
    public static String TAG = MyFoxAlarmControllerView.class.getSimpleName();

    private ImageView mSteerImage;
    private RadioGroup mRadioGroup;
    /**
     * Starts unknown, so getCommand returns an empty list until a known state is set.
     */
    private EPOSDevicesStates.MyFoxAlarmState mAlarmState = EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
    private SteerType mSteerType = SteerType.SteerTypeExecution;

    public MyFoxAlarmControllerView(Context context) {
        super(context);
        init();
    }

    public MyFoxAlarmControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFoxAlarmControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_myfoxalarmcontroller_view, this, true);
        mSteerImage = (ImageView) findViewById(R.id.iv_steer);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_alarm);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button both stores the state and notifies the parent; an unmatched id does nothing.
        switch (checkedId) {
            case R.id.rb_total:
                setState(EPOSDevicesStates.MyFoxAlarmState.ARMED);
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                break;
            case R.id.rb_night:
                setState(EPOSDevicesStates.MyFoxAlarmState.PARTIAL);
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                break;
            case R.id.rb_off:
                setState(EPOSDevicesStates.MyFoxAlarmState.DISARMED);
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                break;
        }
    }

    @Override
    public View initializeWithAction(Device pDevice, Action pAction, SteerType pSteerType) {
        MyFoxAlarmController device = (MyFoxAlarmController) pDevice;
        // A null action means live status; otherwise the state stored in the action is shown.
        mAlarmState = pAction == null ? device.getStatus() : device.getStatusFromAction(pAction);
        setState(mAlarmState);
        mSteerType = pSteerType;
        // Assumes the off button is the third child; disarm is allowed only for execution and
        // scenario steer types, so mSteerType must be set first.
        mRadioGroup.getChildAt(2).setEnabled(isDisarmSupportedForSteer());
        return this;
    }

    private boolean isDisarmSupportedForSteer() {
        return mSteerType == SteerType.SteerTypeExecution || mSteerType == SteerType.SteerTypeScenario;
    }

    private void setState(EPOSDevicesStates.MyFoxAlarmState pState) {
        switch (pState) {
            case ARMED:
                mAlarmState = EPOSDevicesStates.MyFoxAlarmState.ARMED;
                mRadioGroup.check(R.id.rb_total);
                PicassoHelper.load(mSteerImage, R.drawable.steer_control_myfox_alarm_total);
                break;
            case PARTIAL:
                mAlarmState = EPOSDevicesStates.MyFoxAlarmState.PARTIAL;
                mRadioGroup.check(R.id.rb_night);
                PicassoHelper.load(mSteerImage, R.drawable.steer_control_myfox_alarm_night);
                break;
            case DISARMED:
                mAlarmState = EPOSDevicesStates.MyFoxAlarmState.DISARMED;
                mRadioGroup.check(R.id.rb_off);
                PicassoHelper.load(mSteerImage, R.drawable.steer_control_myfox_alarm_off);
                break;
            // Unknown shows the off image but leaves the radio selection and stored state as they
            // were, so no command results.
            case UNKNOWN:
                PicassoHelper.load(mSteerImage, R.drawable.steer_control_myfox_alarm_off);
                break;
            default:
                break;
        }
    }


    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> list = new ArrayList<Command>(1);
        Command command = null;
        // Only the three known states produce a command; anything else leaves the list empty.
        switch (mAlarmState) {
            case ARMED:
                command = DeviceCommandUtils.getCommandForArm();
                break;
            case PARTIAL:
                command = DeviceCommandUtils.getCommandForPartial();
                break;
            case DISARMED:
                command = DeviceCommandUtils.getCommandForDisarm();
                break;
            default:
                break;
        }
        if (command != null) {
            list.add(command);
        }
        return list;
    }

    @Override
    public String getLabelActionGroup() {
        // The label text comes from the device class for the stored state.
        return TMyFoxAlarmController.getCommandLabel(mAlarmState);
    }

    public EPOSDevicesStates.MyFoxAlarmState getAlarmState() {
        return mAlarmState;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
        
    }

    /**
     * No listener or execution is registered here, so nothing needs releasing.
     */
    @Override
    public void clear() {
        
    }
}
