/*
 * Adapts an on/off light to the app's device interfaces, with an RTSDeviceView as its control.
 * getControlViewForAction builds that view, and its layout depends on whether the device URL
 * starts with "rts". After the user picks a state, update turns that state and an optional timer
 * into setOnOff, startMy or startMyWithTimer calls. Pictures are bitmaps from
 * DeviceImageHelper.getImageForRTS. The timer for the current state comes from getTimer, which
 * reads the timer parameter of the device's executed actions.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.RTSDeviceView;
import com.lorvivik.tahoma.enums.RTSType;
import com.lorvivik.tahoma.helper.EliotProductHelper;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Devise "On/Off light"
 */
public class TOnOffLight extends OnOffLight implements TDevice<RTSDeviceView>, ITimerDevice {

    public TOnOffLight(JSONObject json) {
        super(json);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Returns -1 because this device supplies no drawable id; this pairs with isImageResource
        // returning false, and pictures come from createBitmapForAction.
        return -1;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The RTS state is derived even when action is null. With no action, the timer comes from
        // what the device is currently running (getTimer); otherwise it comes from the given
        // action.
        EPOSDevicesStates.RTSState state = getRTSDeviceStateFromAction(action);
        if (action == null) {
            return DeviceImageHelper.getImageForRTS(this, state, RTSType.OnOff, getTimer());
        } else {
            return DeviceImageHelper.getImageForRTS(this, state, RTSType.OnOff, getTimerFromAction(action));
        }
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {

        RTSDeviceView stopView = (RTSDeviceView) LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false);
        // A device URL beginning with "rts", in any case, gets the three-command view with on, my
        // and off. Other URLs get on and off only, with -1 and null filling the my slots.
        // substring(0,3) needs a URL of at least three characters.
        if( "rts".equalsIgnoreCase(getDeviceUrl().substring(0,3))) {
            stopView.initSteerResource(R.drawable.view_rts_light_default, R.drawable.view_rts_light_on, R.drawable.view_rts_light_my, R.drawable.view_rts_light_off);
            stopView.initSteerButtonResource(-1, R.drawable.rts_yellow_on_button_selector, R.drawable.rts_yellow_my_button_selector, R.drawable.rts_yellow_off_button_selector);
            stopView.initCommandAndLabel("on", "my", "off", R.string.vendor_common_common_js_commands_onoff_on, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_onoff_off);
            stopView.initViewType(RTSDeviceView.RTSViewType.upDownMy, RTSDeviceView.RTSCommandType.onOff, true);
        } else {
            stopView.initSteerResource(R.drawable.view_rts_light_default, R.drawable.view_rts_light_on, -1, R.drawable.view_rts_light_off);
            stopView.initSteerButtonResource(-1, R.drawable.rts_yellow_on_button_selector, -1, R.drawable.rts_yellow_off_button_selector);
            stopView.initCommandAndLabel("on", null, "off", R.string.vendor_common_common_js_commands_onoff_on, -1, R.string.vendor_common_common_js_commands_onoff_off);
            stopView.initViewType(RTSDeviceView.RTSViewType.upDown, RTSDeviceView.RTSCommandType.onOff, true);
        }

        // Binds the view to this device and the given action, after the init calls above have set
        // its resources and commands.
        stopView.initializeWithAction(this, action, steerType);
        return stopView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean isOnImage, SDeviceExtra deviceExtra) {
        // The middle label is the motor "my" text, matching the command set of the rts view.
        String text = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_onoff_on,
                R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_onoff_off);
        return DeviceHelper.getLabelForDeviceView(this, text, isOnImage);
    }

    @Override
    public void update(RTSDeviceView deviceView) {
        final String label = DeviceHelper.getLabelForDeviceView(this, deviceView);
        // A timer is applied only when the view shows one and the state is UP (on) or MY; DOWN
        // (off) always runs without a timer.
        final boolean withTimer = deviceView.isTimerPresent() && (deviceView.getState() == EPOSDevicesStates.RTSState.UP
                || deviceView.getState() == EPOSDevicesStates.RTSState.MY);
        final String newLabel;
        if (withTimer) {
            newLabel = DeviceHelper.getLabelForDeviceView(this, deviceView.getTimerValue(), deviceView);
        } else {
            newLabel = label;
        }

        // ELIOT devices get one delayed refresh-state command, with the Eliot refresh label and
        // the value 12, which is attached to each on/off command. Other protocols get an empty
        // list, and the list's initial capacity matches that count.
        List<DelayCommand> delayCommands = new ArrayList<>(isProtocol(Protocol.ELIOT) ? 1 : 0);
        if (isProtocol(Protocol.ELIOT)) {
            delayCommands.add(new DelayCommand(DeviceCommandUtils.getCommandForRefreshState(),
                Protocol.ELIOT, EliotProductHelper.getRefreshLabel(), 12));
        }

        // UP maps to on and DOWN to off through setOnOff, where 0 means no timer. MY goes through
        // startMy or startMyWithTimer, which do not receive the delayed refresh commands. Any
        // other state sends nothing.
        switch (deviceView.getState()) {
            case UP:
                if (withTimer) {
                    setOnOff(EPOSDevicesStates.OnOffState.ON, deviceView.getTimerValue(), newLabel, delayCommands);
                } else {
                    setOnOff(EPOSDevicesStates.OnOffState.ON, 0, newLabel, delayCommands);
                }
                break;
            case MY:
                if (withTimer) {
                    startMyWithTimer(newLabel, deviceView.getTimerValue());
                } else {
                    startMy(newLabel);
                }
                break;
            case DOWN:
                setOnOff(EPOSDevicesStates.OnOffState.OFF, 0, newLabel, delayCommands);
                break;
            default:
                //no-op
                break;
        }
    }

    @Override
    public int getTimer() {
        // Scans executed actions in order and returns at the first timer command that has
        // parameters. A null action list gives 0, and an action with a null command list also ends
        // the scan with 0, even if later actions would match.
        final List<Action> actions = getCurrentExecutedActions();
        if (actions == null) {
            return 0;
        }

        for (Action action : actions) {
            final List<Command> commands = action.getCommands();
            if (commands == null) {
                return 0;
            }

            for (Command command : commands) {
                // For onWithTimer and myWithTimer the timer is the first parameter, and both are
                // looked up under the "onWithTimer" key. For example, parameter "600" gives
                // getCurrentTimer(url, "onWithTimer", 600).
                if (command.getCommandName().equals("onWithTimer") || command.getCommandName().equals("myWithTimer")) {
                    final List<CommandParameter> params = command.getParameters();
                    if (params != null) {
                        int timerValue = Integer.parseInt(params.get(0).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "onWithTimer", timerValue);
                    }
                } else if (command.getCommandName().equals("setIntensityWithTimer")) {
                    final List<CommandParameter> params = command.getParameters();
                    if (params != null) {
                        // For setIntensityWithTimer the timer is the second parameter (index 1). A
                        // non-numeric value makes Integer.parseInt throw NumberFormatException.
                        int timerValue = Integer.parseInt(params.get(1).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", timerValue);
                    }
                }
            }
        }
        // Reached when no timer command with parameters was found.
        return 0;
    }
}
