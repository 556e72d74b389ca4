/*
 * Adapts the library's stateless on/off RTS device to the app's device interface using the generic
 * RTSDeviceView. The view is set up here as a left/right on-off control. update maps the view's
 * DOWN state to switchOn, UP to switchOff and MY to startMy, using the timed variants when the
 * view holds a timer. Images are bitmaps drawn from the RTS state and a timer, taken either from
 * the action or from the commands the device is currently running.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.RTSDeviceView;
import com.lorvivik.tahoma.enums.RTSType;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.List;

import org.json.JSONObject;

public class TStatelessOnOff extends StatelessOnOff implements TDevice<RTSDeviceView>, ITimerDevice {

    public TStatelessOnOff(JSONObject device) {
        super(device);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int createImageResForAction(Action pAction, SteerType pSteerType) {
        return -1;
    }

    @Override
    public Bitmap createBitmapForAction(Action pAction, SteerType pSteerType) {
        // The state comes from getRTSDeviceStateFromAction in both branches. Only the timer source
        // changes: getTimer for the live device, or the action's own timer otherwise.
        EPOSDevicesStates.RTSState state = getRTSDeviceStateFromAction(pAction);
        if (pAction == null) {
            return DeviceImageHelper.getImageForRTS(this, state, RTSType.OnOff, getTimer());
        } else {
            return DeviceImageHelper.getImageForRTS(this, state, RTSType.OnOff, getTimerFromAction(pAction));
        }
    }

    @Override
    public View getControlViewForAction(Context pContext, Action pAction, SteerType pSteerType) {
        RTSDeviceView lRTSDeviceView = (RTSDeviceView) LayoutInflater.from(pContext).inflate(R.layout.device_rts_view, null, false);
        // The -1 and null arguments in these setup calls leave the slot between the off and on
        // entries empty, while off and on each get their drawable, button, command and light
        // label.
        lRTSDeviceView.initSteerResource(R.drawable.view_rts_onoff_default, R.drawable.view_rts_onoff_off, -1, R.drawable.view_rts_onoff_on);
        lRTSDeviceView.initSteerButtonResource(-1, R.drawable.rts_yellow_off_button_selector, -1, R.drawable.rts_yellow_on_button_selector);
        lRTSDeviceView.initCommandAndLabel("off", null, "on",
                R.string.vendor_common_common_js_commands_light_off, -1, R.string.vendor_common_common_js_commands_light_on);
        lRTSDeviceView.initViewType(RTSDeviceView.RTSViewType.leftRight, RTSDeviceView.RTSCommandType.onOff, true);
        lRTSDeviceView.setDecreaseAlphaForDefault(true);
        lRTSDeviceView.initializeWithAction(this, pAction, pSteerType);
        return lRTSDeviceView;
    }

    @Override
    public String getActionName(Action pAction, boolean isFromTP, SDeviceExtra deviceExtra) {
        // The on, my and off label ids are all passed, so the action's command can be named from
        // any of the three.
        String lCommandName = RTSDeviceView.getCommandName(pAction, R.string.vendor_common_common_js_commands_light_on,
                R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_light_off);
        return DeviceHelper.getLabelForDeviceView(this, lCommandName, isFromTP);
    }

    @Override
    public void update(RTSDeviceView paramT) {
        String lCommandLabel = DeviceHelper.getLabelForDeviceView(this, paramT);
        // A timed label is built only for DOWN and MY, the two states that have a timed command.
        // UP keeps the plain label even when a timer is set.
        if (paramT.isTimerPresent() &&
                (paramT.getState() == EPOSDevicesStates.RTSState.DOWN || paramT.getState() == EPOSDevicesStates.RTSState.MY)) {
            lCommandLabel = DeviceHelper.getLabelForDeviceView(this, paramT.getTimerValue(), paramT);
        }
        // Only DOWN, UP and MY have a case, so any other state sends no command.
        switch (paramT.getState()) {
            case DOWN:
                if (paramT.isTimerPresent()) {
                    switchOnWithTimer(lCommandLabel, paramT.getTimerValue());
                } else {
                    switchOn(lCommandLabel);
                }

                break;
            case UP:
                switchOff(lCommandLabel);
                break;
            case MY:
                if (paramT.isTimerPresent()) {
                    startMyWithTimer(lCommandLabel, paramT.getTimerValue());
                } else {
                    startMy(lCommandLabel);
                }
                break;
        }
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType paramSteerType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action paramAction,
                                               SteerType mainSwitchDeviceStateSteerType) {
        return true;
    }

    /**
     * Returns the first parameter of the first onWithTimer command among the running actions, as
     * stored and without going through DeviceHelper.getCurrentTimer. Actions without commands are
     * skipped, and 0 means no timer was found.
     */
    @Override
    public int getTimer() {
        // check if onwithtimer commande is present
        List<Action> lActionList = getCurrentExecutedActions();
        if (lActionList == null) {
            return 0;
        }
        for (Action a : lActionList) {
            List<Command> lCommandList = a.getCommands();
            if (lCommandList != null) {
                for (Command c : lCommandList) {
                    if (c.getCommandName().equals("onWithTimer")) {
                        List<CommandParameter> lCommandParameterList = c.getParameters();

                        if (lCommandParameterList != null) {
                            // Integer.parseInt throws NumberFormatException if the stored value is
                            // not a whole number.
                            return Integer.parseInt(lCommandParameterList.get(0).getValue());
                        }
                    }
                }
            }

        }
        return 0;
    }

}
