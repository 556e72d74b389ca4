/*
 * Edits a timed on/off light: an image toggles the light on and off, and a seek bar sets a timer
 * in 6-second steps, with a minute label that follows the thumb. initializeWithAction stores the
 * device and fills the view from the action or from the device's current state. For ELIOT-protocol
 * devices with no action, it first sends a refresh-state command and shows a progress spinner,
 * then runs again when that execution completes or fails. The waitForRefreshState flag tells those
 * two passes apart. getCommand reads mDevice, so initializeWithAction must run before it.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.TimedOnOffLight;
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
import com.lorvivik.tahoma.devices.TTimedOnOffLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class TimedOnOffLightView extends RelativeLayout implements DeviceView, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * This field is static and mutable, so a change applies to every instance; when it is true,
     * some device timer states hide the timer controls.
     */
    public static boolean HANDLE_INTERNAL_TIMER = true;
    private ImageView mOnOffView;
    private TextView mTimerLabel;
    private SeekBar mTimer;
    private LinearLayout mTimerLayout;
    private CircularProgressBar mProgressbar;
    /**
     * Holds what the view currently shows; initializeWithAction and toggleState write it, and
     * getCommand and getLabelActionGroup read it.
     */
    private OnOffState mOnOffState = OnOffState.OFF;
    private TimedOnOffLight mDevice;
    /**
     * True between sending the refresh command and the callback-driven second pass of
     * initializeWithAction.
     */
    private boolean waitForRefreshState = false;

    public TimedOnOffLightView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_timed_onoff_light, this, true);
        this.mOnOffView = findViewById(R.id.onoffview);
        this.mOnOffView.setOnClickListener(this);

        this.mProgressbar = (CircularProgressBar) findViewById(R.id.progress_device_stateful_onoff_light);
        this.mTimerLabel = findViewById(R.id.minutes);
        this.mTimerLayout = findViewById(R.id.timer_layout);
        this.mTimer = findViewById(R.id.timer);
        // The same listener receives both user drags and programmatic setProgress changes.
        this.mTimer.setOnSeekBarChangeListener(this);
    }

    @Override
    public String getLabelActionGroup() {
        int timerInSeconds = getTimerInSeconds();
        // While the light is on, timers of 1 to 59 seconds count as 60, matching the "1'" the
        // label shows; for example, progress 5 gives 30 s, and the label uses 60.
        if (timerInSeconds != 0 && timerInSeconds < 60 && isOn())
            timerInSeconds = 60;
        return TTimedOnOffLight.getCommandLabel(mOnOffState,timerInSeconds);
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> onOffCommands = new ArrayList<Command>(1);
        // When the light is on and the device reports a positive timer state, the
        // on-with-internal-timer command replaces the timed state command.
        if(mOnOffState==OnOffState.ON&&mDevice.getTimerState()>0) {
            onOffCommands.add(DeviceCommandUtils.getCommandForOnWithInternalTimer());
        } else {
            Command commandForState = DeviceCommandUtils.getCommandForState(mOnOffState, getTimerInSeconds());
            // A null command from the helper is skipped, so the list can be empty unless the
            // refresh command below is added.
            if (commandForState != null)
                onOffCommands.add(commandForState);
        }
        // ELIOT devices also get a refresh-state command after the main one.
        if(this.mDevice.isProtocol(Protocol.ELIOT)) {
            onOffCommands.add(DeviceCommandUtils.getCommandForRefreshState());
        }
        return onOffCommands;
    }

    @Override
    public View initializeWithAction(final Device device, final Action action, final SteerType steerType) {
        // Both casts need a device that is a TimedOnOffLight and a TTimedOnOffLight; otherwise
        // they throw ClassCastException.
        this.mDevice = (TimedOnOffLight) device;
        TTimedOnOffLight tDevice = (TTimedOnOffLight) device;

        if (mDevice.isProtocol(Protocol.ELIOT) && action == null) {
            // On the first pass the controls are hidden behind the spinner while fresh state is
            // requested.
            if (!waitForRefreshState) {
                waitForRefreshState = true;
                if (this.mProgressbar != null) {
                    this.mProgressbar.setVisibility(VISIBLE);
                }
                if (this.mOnOffView != null) {
                    UiUtils.viewVisibility(INVISIBLE, this.mOnOffView, this.mTimerLayout);
                }
                final String executionId = this.mDevice
                        .applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), "", false);
                // The listener is tied to this executionId. Either outcome runs
                // initializeWithAction again with the same arguments, and that run takes the else
                // branch because the flag is still true.
                ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                    @Override
                    public void onExecutionFailed(final String uuid, final String executionId,
                            final String failure, final List<FailedCommand> failedCommands,
                            final EPError error) {
                        // The flag check means a callback that arrives after clear() does nothing.
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }

                    @Override
                    public void onExecutionCompleted(final String uuid, final String executionId) {
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }

                    @Override
                    public void onExecutionChangeState(final String uuid, final String executionId,
                            final EPExecutionState state) {

                    }
                }, executionId);
                // Returns without reading any state; the second pass fills the view.
                return this;
            } else {
                // On the second pass the flag is cleared, the spinner is removed and the controls
                // are shown again; setMode below still decides the timer layout's final
                // visibility.
                waitForRefreshState = false;
                if (this.mProgressbar != null) {
                    this.mProgressbar.setVisibility(GONE);
                }

                if (this.mOnOffView != null) {
                    if (HANDLE_INTERNAL_TIMER && this.mDevice.getTimerState() != -1) {
                        UiUtils.viewVisibility(VISIBLE, this.mOnOffView);
                    } else {
                        UiUtils.viewVisibility(VISIBLE, this.mOnOffView, this.mTimerLayout);
                    }
                }
            }
        }
        // Reached on the second ELIOT pass, for non-ELIOT devices, and for any call with an
        // action.
        this.mOnOffState = action == null ? this.mDevice.getCurrentState() : this.mDevice.getOnOffStateFromAction(action);
        // A negative timer leaves the seek bar as it is, because setTimer returns early.
        setTimer(action == null ? tDevice.getTimer() : this.mDevice.getTimerForAction(action));
        setMode(this.mOnOffState);
        return this;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener paramDeviceViewListener) {

    }

    @Override
    public void clear() {
        // Resets only the shown state and the refresh flag; the views and mDevice are left as they
        // are.
        this.mOnOffState = OnOffState.OFF;
        waitForRefreshState = false;
    }

    @Override
    public void onClick(View view) {
        toggleState();
        // getParent() is cast here, so the view must sit inside a TouchLinearLayout.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The text and label position follow every progress change, but only user drags notify the
        // parent.
        setTimerText(getTimerInSeconds());
        setMarginsForTimer();
        if(fromUser)
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    private void toggleState() {
        if (mOnOffState == OnOffState.ON)
            mOnOffState = OnOffState.OFF;
        else
            mOnOffState = OnOffState.ON;

        setMode(mOnOffState);
    }

    private void setMode(OnOffState state) {
        this.mOnOffView.setImageResource(state == OnOffState.ON ? R.drawable.view_statefull_on_off_light_on
                : R.drawable.view_statefull_on_off_light_off_filled);
        // When internal timer handling is on, a timer state other than -1 or 0 hides the timer
        // whatever the on/off state; otherwise the timer shows only while the light is on.
        if(HANDLE_INTERNAL_TIMER&& mDevice.getTimerState()!=-1&&mDevice.getTimerState()!=0) {
            mTimerLayout.setVisibility(INVISIBLE);
        } else {
            this.mTimerLayout.setVisibility(state == OnOffState.ON ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void setMarginsForTimer() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTimerLabel.getLayoutParams();
        // The left margin moves the label along the bar in proportion to progress, using integer
        // math; for example, progress 50 on a 460 px bar gives 50 * 460 / 115 = 200 px. Before
        // layout the bar width is 0, so the margin is 0.
        params.setMargins((mTimer.getProgress() * mTimer.getWidth()) / 115, 0, 0, 0);
        this.mTimerLabel.setLayoutParams(params);
    }

    private void setTimer(int seconds) {
        if(seconds < 0) {
            return;
        }
        // Integer division into 6-second steps drops the remainder: 125 s gives progress 20, which
        // getTimerInSeconds reads back as 120 s.
        this.mTimer.setProgress(seconds / 6);
        // These are called directly as well, because setProgress with an unchanged value does not
        // trigger onProgressChanged.
        setTimerText(seconds);
        setMarginsForTimer();
    }

    private void setTimerText(int seconds) {
        // A value of 0 shows the off string, 1 to 59 s shows one minute, and longer times show
        // whole minutes, truncated: 150 s shows "2'".
        if(seconds==0)
            this.mTimerLabel.setText(R.string.vendor_lorvivik2_hue_hue_js_commands_off);
        else if(seconds<60)
            this.mTimerLabel.setText("1'");
        else
            this.mTimerLabel.setText((seconds/60)+"'");
    }

    public int getTimerInSeconds() {
        // Each progress step is 6 seconds
        return Math.round(((mTimer.getProgress() / 10f) * 60f));
    }

    public boolean isOn() {
        return mOnOffState == OnOffState.ON;
    }

}
