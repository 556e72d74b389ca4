/*
 * Lets the user set a dimmable light's intensity and timer through a HueLightWidget. For ELIOT
 * devices it refreshes the device state before showing those controls. initializeWithAction reads
 * intensity, timer and on/off state from the action, or from the device when there is no action,
 * normalizes them and loads them into the widget; the lamp image depends on protocol and Hue lamp
 * type. For ELIOT without an action, the first call hides the widget behind a progress bar and
 * sends a refresh-state command, and the completion or failure callback calls initializeWithAction
 * again. The waitForRefreshState flag makes that second pass reveal the widget instead of
 * refreshing again.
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
import com.drarefen.epos.device.EPOSDevicesStates.HueLampType;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.DimmerLight;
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
import com.lorvivik.tahoma.devices.TDimmerLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DimmerLightView extends RelativeLayout implements DeviceView, HueLightWidget.HueLightWidgetListenerI
{

    private CircularProgressBar mProgressbar;
    private HueLightWidget mLightWidget;
    /**
     * Written by initializeWithAction and onProgressChanged. getCommand, getIntensity and the
     * label read the widget's value instead.
     */
    private int mIntensity;
    private DimmerLight mDimmerLight;
    /**
     * Both fields hold the same device object, so the device passed in must be both a DimmerLight
     * and a TDimmerLight.
     */
    private TDimmerLight mTDimmerLight;
    /**
     * Toggles between the two ELIOT passes: true while a refresh is in flight, false once the
     * refreshed state has been shown.
     */
    private boolean waitForRefreshState = false;

    public DimmerLightView(Context context)
    {
        super(context);
        mIntensity = 0;
        init();
    }

    public DimmerLightView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        mIntensity = 0;
        init();
    }

    public DimmerLightView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mIntensity = 0;
        init();
    }

    private void init()
    {
        final LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls that follow can find them.
        inf.inflate(R.layout.device_dimmer_light_view, this, true);
        mProgressbar = (CircularProgressBar) findViewById(R.id.progress_device_dimmer_light);
        mLightWidget = (HueLightWidget) findViewById(R.id.light_widget);
        mLightWidget.registerListener(this);
    }

    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener)
    {
    }

    public void clear()
    {
        mLightWidget.clear();
    }

    @Override
    public String getLabelActionGroup()
    {
        // Built from the widget's chosen intensity and timer, the same values getCommand sends.
        return getCommandLabel(mLightWidget.getIntensity(), mLightWidget.getTimerInSeconds(), OnOffState.ON);
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        // ELIOT devices get the command list built by TDimmerLight. Every other protocol gets a
        // single dimmer command, with a flag set when the device is Z-Wave.
        if (mDimmerLight.isProtocol(Protocol.ELIOT))
        {
            return new ArrayList<>(TDimmerLight.getCommandForIntensity(true, mLightWidget.getIntensity(), mLightWidget.getTimerInSeconds()));
        }
        else
        {
            ArrayList<Command> commands = new ArrayList<>(1);
            commands.add(DeviceCommandUtils.getCommandForDimmerLightIntensity(mLightWidget.getIntensity(), mLightWidget.getTimerInSeconds(), mDimmerLight.isProtocol(Protocol.ZWAVE), false));
            return commands;
        }
    }

    @Override
    public View initializeWithAction(final Device device, final Action action, final SteerType steerType)
    {
        mDimmerLight = (DimmerLight) device;
        mTDimmerLight = (TDimmerLight) device;
        // With no action the live device values are shown. Otherwise the values stored in the
        // saved action are shown.
        mIntensity = action == null ? mDimmerLight.getCurrentIntensity() : mDimmerLight.getIntensityFromAction(action);
        int currentTimeSeconds = action == null ? mTDimmerLight.getTimer() : mDimmerLight.getTimerForAction(action);
        OnOffState onOffState = action == null ? mDimmerLight.getCurrentOnOffState() : mDimmerLight.getOnOffStateFromAction(action);
        // A Z-Wave intensity of 99 is treated as full, so the widget shows 100.
        if (mDimmerLight.isProtocol(Protocol.ZWAVE) && mIntensity == 99)
        {
            mIntensity = 100;
        }
        // An off state overrides any stored intensity and timer, so the widget opens at 0 with no
        // timer.
        if (onOffState == OnOffState.OFF)
        {
            mIntensity = 0;
            currentTimeSeconds = 0;
        }
        mLightWidget.setIntensity(mIntensity);
        mLightWidget.setTimer(currentTimeSeconds);

        mLightWidget.setLampColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.white));

        if (mDimmerLight.isProtocol(Protocol.HUE) && mDimmerLight.getLampType() != HueLampType.UNKNOWN)
        {
            mLightWidget.setLampImage(DeviceImageHelper.getImageResForHueType(mDimmerLight.getLampType(), true));
        }
        else
        {
            mLightWidget.setLampImage(R.drawable.eliot_widget_icon_bulb);
        }

        // The refresh runs only for ELIOT devices shown with their live state. Saved actions skip
        // it.
        if (mDimmerLight.isProtocol(Protocol.ELIOT) && action == null)
        {
            // This is the pass run from the execution callback: the flag is cleared and the widget
            // replaces the progress bar. The values loaded above have just been re-read from the
            // device.
            if (waitForRefreshState)
            {
                waitForRefreshState = false;
                if (mProgressbar != null)
                {
                    mProgressbar.setVisibility(GONE);
                }
                if (mLightWidget != null)
                {
                    mLightWidget.setVisibility(VISIBLE);
                }
            }
            else
            {
                // The flag is set before sending, so that the callback's re-entry takes the branch
                // above instead of starting another refresh.
                waitForRefreshState = true;
                if (mProgressbar != null)
                {
                    mProgressbar.setVisibility(VISIBLE);
                }
                if (mLightWidget != null)
                {
                    mLightWidget.setVisibility(GONE);
                }
                Command refreshCommand = DeviceCommandUtils.getCommandForRefreshState();
                // The returned execution id scopes the listener registered below to this refresh.
                String executionId = mDimmerLight.applyWithCommand(refreshCommand, "", false);

                ExecutionManager.getInstance().registerListener(new ExecutionManagerListener()
                {
                    @Override
                    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error)
                    {
                        // Success and failure both re-run initialization; on failure it simply
                        // re-reads whatever state the device holds. The flag check stops a second
                        // callback from acting once the widget is already shown.
                        if (waitForRefreshState)
                        {
                            initializeWithAction(device, action, steerType);
                        }
                    }

                    @Override
                    public void onExecutionCompleted(String uuid, String executionId)
                    {
                        if (waitForRefreshState)
                        {
                            initializeWithAction(device, action, steerType);
                        }
                    }

                    @Override
                    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state)
                    {

                    }
                }, executionId);
            }
        }
        return this;
    }

    /**
     * Keeps mIntensity in step with the widget and notifies the parent, which must be a
     * TouchLinearLayout.
     */
    @Override
    public void onProgressChanged(final int progress)
    {
        mIntensity = progress;
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    public int getIntensity()
    {
        return mLightWidget.getIntensity();
    }

    public int getTimeInSeconds()
    {
        return mLightWidget.getTimerInSeconds();
    }

    @Override
    public void onJSWListClicked()
    {
    }

    @Override
    public void onStopTrackingTouch()
    {
    }

    @Override
    public void showStretchDialog()
    {
    }

    @Override
    public void onDeviceViewDismiss()
    {
    }

    /**
     * An OFF state returns the off text at once, whatever the intensity and timer. Otherwise 100
     * gives the on text, 0 gives the off text, and any other value fills the set-at text, so 40
     * puts "40" in ${intensity}.
     */
    public static String getCommandLabel(int intensity, int timer, EPOSDevicesStates.OnOffState state)
    {
        String label = null;
        if (state == EPOSDevicesStates.OnOffState.OFF)
        {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
            return label;
        }
        if (intensity == 100)
        {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
        }
        else if (intensity == 0)
        {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }
        if (label == null)
        {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", intensity + "");
        }
        // A non-zero timer appends its label after " - ", giving for example "<set-at text> -
        // <timer text>". The label is skipped if the timer helper returns null.
        if (timer != 0)
        {
            String timeString = DeviceHelper.getLabelForTimer(timer);
            if (timeString != null)
            {
                // The separator is added only when there is text before it, so an empty label is
                // not followed by a dangling " - ".
                if (label.length() != 0)
                {
                    label += " - ";
                }
                label += timeString;
            }
        }
        return label;
    }

    @Override
    public void onBulbClicked()
    {
    }
}
