/*
 * Shows a dimmable light as a lamp widget with an intensity control, and builds on/off and
 * intensity commands from it. initializeWithAction loads the intensity from the given action or,
 * without one, from the device's current state, adjusting it before handing it to the widget. For
 * ELIOT devices without an action, it first hides the widget behind a spinner, sends a
 * refresh-state command and calls itself again when that execution ends. waitForRefreshState marks
 * which of the two passes is running. Commands and labels read the widget's intensity; user
 * changes only notify the parent layout.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.feature.DimmingFeature;
import com.drarefen.epos.device.feature.OnOffFeature;
import com.drarefen.epos.device.overkiz.DynamicLight;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.hue.HueLightWidget;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DynamicLightDimmerView extends RelativeLayout implements DeviceView, HueLightWidget.HueLightWidgetListenerI {


    private HueLightWidget              mLightWidget;
    private CircularProgressBar         mProgressbar;
    /**
     * Last intensity loaded or reported by the widget; getCommand and the labels read the widget
     * instead.
     */
    private int                         mIntensity = 0;

    private DynamicLight mDimmerLight;
    private TDynamicLight mTDimmerLight;
    /**
     * True between sending the refresh-state command and the re-entry that shows the refreshed
     * values.
     */
    private boolean waitForRefreshState = false;


    //  ==========
    //  Constructor
    //  ==========

    public DynamicLightDimmerView(Context context) {
        super(context);
        init();
    }

    public DynamicLightDimmerView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public DynamicLightDimmerView(Context context, AttributeSet attr, int p) {
        super(context, attr, p);
        init();
    }

    /**
     * Inflates the layout into this view itself, so the progress bar and the widget are found
     * among its own children.
     */
    private void init() {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(service);
        inflater.inflate(R.layout.device_dimmer_light_view, this, true);

        mProgressbar = (CircularProgressBar) findViewById(R.id.progress_device_dimmer_light);

        mLightWidget = (HueLightWidget) findViewById(R.id.light_widget);
        // The widget reports changes back through the listener methods below.
        mLightWidget.registerListener(this);

        mLightWidget.setLampImage(R.drawable.eliot_widget_icon_bulb, true);
        mLightWidget.hideTimer = true;
    }

    //  =================
    //  DeviceView
    //  =================

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) { }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> command = new ArrayList<Command>(2);
        // Intensity 0 sends OFF and anything else sends ON, with the on/off command placed before
        // the intensity command; for example 40 gives ON, then intensity 40.
        EPOSDevicesStates.OnOffState onOffState = mLightWidget.getIntensity() == 0 ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON;
        command.add(OnOffFeature.Companion.getCommandForOnOff(onOffState));
        command.add(DimmingFeature.Companion.getCommandForIntensity(mLightWidget.getIntensity()));
        return command;
    }

    @Override
    public String getLabelActionGroup() {
        // Passes no delay and ON, so the label depends only on intensity: 100 gives the on text, 0
        // the off text, and 40 the set-at text with 40.
        return getCommandLabel(mLightWidget.getIntensity(), 0, OnOffState.ON);
    }

    @Override
    public View initializeWithAction(final Device device, final Action action, final SteerType steerType) {
        EPOSDevicesStates.OnOffState onOffState;
        // The device must be both a DynamicLight and a TDynamicLight, or one of these casts
        // throws.
        mDimmerLight = (DynamicLight) device;
        mTDimmerLight = (TDynamicLight) device;

        // An action's stored values take priority; with no action, the device's current state is
        // shown.
        mIntensity = action == null ? mDimmerLight.getCurrentIntensity() : mDimmerLight.getIntensityFromAction(action);
        onOffState = action == null ? mDimmerLight.getCurrentOnOffState() : mDimmerLight.getOnOffStateFromAction(action);

        // For ZWAVE, a level of 99 is shown as 100, so it gets the on label instead of the set-at
        // text.
        if (mDimmerLight.isProtocol(Protocol.ZWAVE) && mIntensity == 99) {
            mIntensity = 100;
        }
        // OFF overrides any stored level, so a light that is off shows 0.
        if (onOffState == OnOffState.OFF) {
            mIntensity = 0;
        }

        mLightWidget.setIntensity(mIntensity);
        mLightWidget.setTimer(0);
        mLightWidget.setLampColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.white));
        mLightWidget.setLampImage(R.drawable.eliot_widget_icon_bulb, true);

        // The refresh happens only when showing the live device, not a stored action.
        if (mDimmerLight.isProtocol(Protocol.ELIOT) && action == null) {
            // Second pass, reached from the listener below: the values just read are already in
            // the widget, so the spinner is swapped back for it.
            if (waitForRefreshState) {
                waitForRefreshState = false;

                if (mProgressbar != null) mProgressbar.setVisibility(View.GONE);
                if (mLightWidget != null) mLightWidget.setVisibility(View.VISIBLE);
            } else {
                // First pass: the flag is set before sending, so the listener's callback
                // recognises the re-entry.
                waitForRefreshState = true;

                if (mProgressbar != null) mProgressbar.setVisibility(View.VISIBLE);
                if (mLightWidget != null) mLightWidget.setVisibility(View.GONE);

                // The returned execution id ties the listener below to this refresh only.
                String executionId = mDimmerLight.applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), "", false);

                // Re-initialize once the refresh-state execution has ended
                ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                    @Override
                    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }
                    @Override
                    public void onExecutionCompleted(String uuid, String executionId) {
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }
                    @Override
                    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) { }
                }, executionId);
            }
        }


        return this;
    }



    @Override
    public void clear() {
        mLightWidget.clear();
    }

    //  ==========
    //  Listener
    //  ==========

    @Override
    public void onStopTrackingTouch() { }

    @Override
    public void onDeviceViewDismiss() { }

    @Override
    public void onBulbClicked() { }

    @Override
    public void onJSWListClicked() { }

    @Override
    public void showStretchDialog() { }

    @Override
    public void onProgressChanged(int level) {
        // Only stored here, since the commands read the widget. The parent, which must be a
        // TouchLinearLayout, is told that a value changed.
        mIntensity = level;
        DeviceHelper.setTouchNotify((TouchLinearLayout)this.getParent());
    }

    // ===============
    // Public Methods
    // ===============

    public int getIntensity() {
        return mLightWidget.getIntensity();
    }
    public int getTimeInSeconds() {
        return mLightWidget.getTimerInSeconds();
    }

    /**
     * OFF gives the off text whatever the intensity. Otherwise 100 gives the on text, 0 the off
     * text, and any other value fills ${intensity} in the set-at text. A non-zero delay that has a
     * timer label is appended after a dash, so 60 with a delay reads as the set-at text, " - ",
     * then the timer label.
     */
    public static String getCommandLabel(int intensity, int delay, OnOffState onOffState) {

        if (onOffState == OnOffState.OFF) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        } else {
            String command = null;
            if (intensity == 100) {
                command = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
            }
            else if (intensity == 0) {
                command = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
            }
            if (command == null) {
                command = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", "" + intensity);
            }

            if (delay != 0 && DeviceHelper.getLabelForTimer(delay) != null) {
                // The separator is skipped when the resource text is empty.
                if (command.length() != 0) command += " - ";
                command += DeviceHelper.getLabelForTimer(delay);
            }
            return command;
        }
    }
}
