/*
 * Shows five radio buttons for remote-control alarm modes. On each click it marks the chosen mode,
 * sends a matching test string through the discrete trigger found for the device URL, then asks
 * the registered listener to dismiss the view. The trigger is looked up in initializeWithAction;
 * until one is found, clicks still change the selection but send nothing. getCommand does not
 * depend on the chosen mode.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class AlarmRemoteControllerView extends RelativeLayout implements
        DeviceView, View.OnClickListener {

    public static String TAG = "AlarmRemoteControllerView";

    public enum AlarmRemoteControllerState {
        AlarmModeOff, AlarmModePartial1, AlarmModePartial2, AlarmModeTotal, AlarmModeSos, AlarmModeUnknown;
    }

    private RadioButton mSos;
    private RadioButton mPartial1;
    private RadioButton mPartial2;
    private RadioButton mOff;
    private RadioButton mTotal;

    /**
     * Starts as AlarmModeUnknown, which update and startEffects match with no case, so no button
     * is checked and no test string is sent for it.
     */
    private AlarmRemoteControllerState mState = AlarmRemoteControllerState.AlarmModeUnknown;

    private SteerType mSteerType = SteerType.SteerTypeExecution;
    private DiscreteTrigger trigger;

    public AlarmRemoteControllerView(Context context) {
        super(context);
        init();
    }

    public AlarmRemoteControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmRemoteControllerView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Set by registerDeviceViewListener and cleared by clear; while it is null,
     * dismissDeviceDetailView does nothing.
     */
    protected IDeviceViewListener mListener = null;

    private void init() {
        // Inflates the layout into this view and wires the buttons during construction, so the
        // buttons exist before initializeWithAction is called.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_alarmremotecontroller_view,
                this, true);
        mSos = (RadioButton) findViewById(R.id.alarm_controller_sos);
        mPartial1 = (RadioButton) findViewById(R.id.alarm_controller_partial1);
        mPartial2 = (RadioButton) findViewById(R.id.alarm_controller_partial2);
        mOff = (RadioButton) findViewById(R.id.alarm_controller_off);
        mTotal = (RadioButton) findViewById(R.id.alarm_controller_total);

        mSos.setOnClickListener(this);
        mPartial1.setOnClickListener(this);
        mPartial2.setOnClickListener(this);
        mOff.setOnClickListener(this);
        mTotal.setOnClickListener(this);
    }

    @Override
    public View initializeWithAction(Device eposDevice, Action action, SteerType steerType) {
        mSteerType = steerType;

        String url = eposDevice.getDeviceUrl();
        trigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(url);
        // With no trigger for this URL, the buttons are left as inflated and later clicks send no
        // test.
        if (trigger == null) return this;

        // mState is still AlarmModeUnknown on a fresh view, so this only clears all five buttons.
        update(mState);

        return this;
    }

    @Override
    public void clear() {
        mListener = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
        mListener = listener;
    }

    protected void dismissDeviceDetailView() {
        if (mListener != null) {
            mListener.onDeviceViewDismiss();
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Always returns one command named "fake", whatever mode is selected.
        ArrayList<Command> commands = new ArrayList<Command>(1);
        Command command = new Command();
        command.setCommandName("fake");
        commands.add(command);
        return commands;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_controller_sos:
                update(AlarmRemoteControllerState.AlarmModeSos);
                break;
            case R.id.alarm_controller_partial1:
                update(AlarmRemoteControllerState.AlarmModePartial1);
                break;
            case R.id.alarm_controller_partial2:
                update(AlarmRemoteControllerState.AlarmModePartial2);
                break;
            case R.id.alarm_controller_off:
                update(AlarmRemoteControllerState.AlarmModeOff);
                break;
            case R.id.alarm_controller_total:
                update(AlarmRemoteControllerState.AlarmModeTotal);
                break;
            default:
                break;

        }
        // startEffects reads mState, so update must come first; dismissal comes last, after the
        // test has been sent.
        startEffects();
        dismissDeviceDetailView();
    }

    private void update(AlarmRemoteControllerState state) {
        // Clearing every button first leaves exactly one checked for a known mode and none for
        // AlarmModeUnknown.
        unselectAll();
        mState = state;

        switch (mState) {
            case AlarmModeOff:
                mOff.setChecked(true);
                break;
            case AlarmModePartial1:
                mPartial1.setChecked(true);
                break;
            case AlarmModePartial2:
                mPartial2.setChecked(true);
                break;
            case AlarmModeTotal:
                mTotal.setChecked(true);
                break;
            case AlarmModeSos:
                mSos.setChecked(true);
                break;
        }
    }

    public void startEffects() {
        // Each mode maps to a fixed string passed to the trigger's test method; AlarmModeUnknown
        // sends nothing.
        if (trigger == null) return;

        switch (mState) {
            case AlarmModeOff:
                trigger.test("off");
                break;
            case AlarmModePartial1:
                trigger.test("onZ1");
                break;
            case AlarmModePartial2:
                trigger.test("onZ2");
                break;
            case AlarmModeTotal:
                trigger.test("onZ1-2-3");
                break;
            case AlarmModeSos:
                trigger.test("SOS");
                break;
        }
    }

    public AlarmRemoteControllerState getViewState() {
        return mState;
    }

    private void unselectAll() {
        mSos.setChecked(false);
        mPartial1.setChecked(false);
        mPartial2.setChecked(false);
        mOff.setChecked(false);
        mTotal.setChecked(false);
    }

    @Override
    public String getLabelActionGroup() {
        return "";
    }
}
