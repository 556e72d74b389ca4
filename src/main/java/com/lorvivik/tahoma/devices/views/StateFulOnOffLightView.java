/*
 * Shows a stateful on/off light as a toggle image and a timer slider, and turns the chosen state
 * and timer into commands. init inflates the layout into this view and wires the image click and
 * the slider listener, so every field is set before initializeWithAction. For ELIOT devices loaded
 * without an action, initializeWithAction first runs a refresh state command and calls itself
 * again when that execution completes or fails. The waitForRefreshState flag tells those two
 * passes apart. The timer is kept in seconds and converted to and from slider progress by setTimer
 * and getTimerInSeconds, and getCommand sends the current state together with that timer.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TStatefulOnOffLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represent the State full on off light UI widget
 *
 */
public class StateFulOnOffLightView extends RelativeLayout implements DeviceView, OnClickListener, SeekBar.OnSeekBarChangeListener {

    private StatefulOnOffLight mDevice;

    private ImageView mOnOffView;

    private OnOffState mOnOffState = OnOffState.OFF;

    private SeekBar mTimer;

    private TextView mTimerLabel;

    private LinearLayout mTimerLayout;

    /**
     * Timer in seconds last passed to setTimer, or -1 when none has been loaded. getTimerInSeconds
     * returns it exactly while the slider still sits where setTimer put it.
     */
    private int mLoadedTimer = -1;

    /**
     * True between sending the refresh state command and the second initializeWithAction pass.
     * clear resets it, so a callback that arrives after clear does nothing.
     */
    private boolean waitForRefreshState = false;
    private CircularProgressBar mProgressbar;

    public StateFulOnOffLightView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // view and the findViewById calls below can reach them.
        inflater.inflate(R.layout.device_stateful_onoff_light, this, true);
        mOnOffView = (ImageView) findViewById(R.id.onoffview);
        mOnOffView.setOnClickListener(this);

        mProgressbar = (CircularProgressBar) findViewById(R.id.progress_device_stateful_onoff_light);

        mTimerLabel = (TextView) findViewById(R.id.minutes);

        mTimerLayout = (LinearLayout) findViewById(R.id.timer_layout);

        mTimer = (SeekBar) findViewById(R.id.timer);
        mTimer.setOnSeekBarChangeListener(this);
    }

    @Override
    public View initializeWithAction(final Device device, final Action action, SteerType steerType) {
        mDevice = (StatefulOnOffLight) device;
        TStatefulOnOffLight statefulOnOffLight = (TStatefulOnOffLight) device;
        // Only ELIOT devices loaded without an action take the refresh path. With an action, or
        // with another protocol, the state is read straight away below.
        if (mDevice.isProtocol(Protocol.ELIOT) && action == null) {
            // Request the current state of the device first, then initialize again once the execution ends.
            if (!waitForRefreshState) {
                waitForRefreshState = true;
                if (mProgressbar != null) {
                    // While waiting, the progress bar is shown and the toggle and timer are
                    // hidden.
                    mProgressbar.setVisibility(VISIBLE);
                }
                if (mOnOffView != null) {
                    UiUtils.viewVisibility(INVISIBLE, mOnOffView, mTimerLayout);
                }
                // The returned execution id is the one the listener below is registered for.
                String eid = mDevice.applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), "", false);
                ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                    @Override
                    public void onExecutionCompleted(String uuid, String executionId) {
                        if (waitForRefreshState) {
                            // Completion and failure both run the second pass, so the view leaves
                            // the waiting display either way.
                            initializeWithAction(device, action, steerType);
                        }
                    }

                    @Override
                    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {

                    }

                    @Override
                    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }
                }, eid);
                // Returns before any state is read; the second pass fills in the real content.
                return StateFulOnOffLightView.this;

            } else {
                // Second pass: clear the flag, restore the controls, then fall through to read the
                // state below.
                waitForRefreshState = false;
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(GONE);
                }
                if (mOnOffView != null) {
                    UiUtils.viewVisibility(VISIBLE, mOnOffView, mTimerLayout);
                }
            }
        }

        // State and timer both come from the device when there is no action, otherwise from the
        // action.
        mOnOffState = action == null ? mDevice.getCurrentState() : mDevice.getOnOffStateFromAction(action);

        setTimer(action == null ? statefulOnOffLight.getTimer() : mDevice.getTimerForAction(action));
        setMode(mOnOffState);
        return this;
    }

    @Override
    public void clear() {
        // Resets the state to OFF and cancels a pending refresh pass, so a late execution callback
        // will not run initialization again.
        mOnOffState = EPOSDevicesStates.OnOffState.OFF;
        waitForRefreshState = false;

    }

    @Override
    public void onClick(View v) {
        toggleState();

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every progress change, including the one that setProgress causes inside
        // setTimer, so the label text and position follow the bar. Only a user drag notifies the
        // parent.
        setTimerText(getTimerInSeconds());
        setMarginsForTimer();

        if (fromUser) {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void toggleState() {
        // ON becomes OFF, and any other state becomes ON.
        if (mOnOffState == OnOffState.ON) {
            mOnOffState = EPOSDevicesStates.OnOffState.OFF;
        } else {
            mOnOffState = EPOSDevicesStates.OnOffState.ON;
        }

        setMode(mOnOffState);

    }

    private void setMode(OnOffState defineMode) {
        mOnOffView.setImageResource(defineMode == OnOffState.ON ? R.drawable.view_statefull_on_off_light_on : R.drawable.view_statefull_on_off_light_off_filled);
        // The timer row shows only while the light is on, and INVISIBLE keeps its space in the
        // layout.
        mTimerLayout.setVisibility(defineMode == OnOffState.ON ? VISIBLE : INVISIBLE);
    }

    private void setMarginsForTimer() {
        MarginLayoutParams timerLayoutParams = (MarginLayoutParams) mTimerLabel.getLayoutParams();
        // Multiplies before dividing, so small progress values are not truncated to zero. Progress
        // 50 on a 460 pixel bar gives a 200 pixel left margin for the label.
        int pos = mTimer.getProgress() * mTimer.getWidth() / 115;
        timerLayoutParams.setMargins(pos, 0, 0, 0);
        mTimerLabel.setLayoutParams(timerLayoutParams);
    }

    private void setTimer(int timerValue) {
        // A negative timer is ignored, leaving the slider, label and mLoadedTimer unchanged.
        if (timerValue < 0) {
            return;
        }
        int grades = timerValue / 6;
        // Stored before setProgress so that onProgressChanged, fired by that call, already sees
        // the loaded value and labels it exactly. Each progress step is six seconds, so 300
        // seconds gives progress 50.
        mLoadedTimer = timerValue;
        mTimer.setProgress(grades);
        setTimerText(timerValue);
        setMarginsForTimer();

    }

    private void setTimerText(int timerValue) {
        // Zero shows the off text, anything under a minute shows 1', and longer values show whole
        // minutes rounded down, so 150 seconds shows 2'.
        if (timerValue == 0) {
            mTimerLabel.setText(R.string.vendor_lorvivik2_hue_hue_js_commands_off);
        } else {
            if (timerValue < 60) {
                mTimerLabel.setText("1'");
            } else {
                int minutes = timerValue / 60;
                mTimerLabel.setText(minutes + "'");
            }
        }
    }

    /**
     * Return the seconds associated with the timer
     */
    public int getTimerInSeconds() {
        // While the bar still holds the value loaded through setTimer, that exact value is
        // returned. Otherwise it counts whole minutes only, because progress is divided by 10 as
        // an integer. Progress 0 to 9 gives 0 seconds, and 25 gives 120.
        if (mLoadedTimer >= 0 && mTimer.getProgress() == mLoadedTimer / 6) {
            return mLoadedTimer;
        }
        int progress = mTimer.getProgress() / 10;
        float minutes = progress * 60;
        return Math.round(minutes);
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // State and timer travel in one command, and a null from DeviceCommandUtils is skipped.
        Command execCommand = DeviceCommandUtils.getCommandForState(mOnOffState, getTimerInSeconds());
        if (execCommand != null) {
            commands.add(execCommand);
        }
        // ELIOT devices also get a refresh state command, appended after the state command.
        if (mDevice.isProtocol(Protocol.ELIOT)) {
            commands.add(DeviceCommandUtils.getCommandForRefreshState());
        }
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    public boolean isOn() {
        return mOnOffState == OnOffState.ON;
    }

    @Override
    public String getLabelActionGroup() {
        // Any state other than OFF, including ON, gives the light-on label.
        return mOnOffState == OnOffState.OFF ? getResources().getString(R.string.vendor_common_common_js_commands_light_off) : getResources().getString(R.string.vendor_common_common_js_commands_light_on);
    }
}
