/*
 * Adapts the library's stateful on/off light to the app's device interface. It draws the light's
 * on/off state and remaining timer as a bitmap, builds the control view, names actions, and turns
 * the view's settings back into an on/off command. update and getActionName both build the command
 * text with the getCommandLabel overloads and pass it through DeviceHelper.getLabelForDeviceView.
 * For Eliot-protocol devices, update also sends a delayed refresh-state command with the switch.
 * getTimer scans the actions that are currently executing for a timed command.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.StateFulOnOffLightView;
import com.lorvivik.tahoma.helper.EliotProductHelper;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TStatefulOnOffLight extends StatefulOnOffLight implements TDevice<StateFulOnOffLightView>, ITimerDevice {

    public TStatefulOnOffLight(JSONObject device) {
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

    /**
     * Without an action, the image shows the device's live state and the timer from getTimer. With
     * an action, both come from that action, so the same method draws the current status and a
     * scheduled step.
     */
    @Override
    public Bitmap createBitmapForAction(Action pAction, SteerType pSteerType) {
        OnOffState lIsOn = OnOffState.UNKNOWN;
        int lTimerValue;
        if (pAction == null) {
            lIsOn = getCurrentState();
            lTimerValue = getTimer();
        } else {
            lIsOn = getOnOffStateFromAction(pAction);
            lTimerValue = getTimerForAction(pAction);
        }
        return DeviceImageHelper.getImageForOnOffState(this, lIsOn, lTimerValue);
    }

    @Override
    public View getControlViewForAction(Context pContext, Action pAction, SteerType pSteerType) {
        return new StateFulOnOffLightView(pContext).initializeWithAction(this, pAction, pSteerType);
    }

    @Override
    public String getActionName(Action pAction, boolean isFromTP, SDeviceExtra deviceExtra) {
        // A refresh command gets the refresh label. Any other action is named from its on/off
        // state plus its timer, so ON with a timer becomes the light-on text followed by " - " and
        // the timer label.
        if (EliotProductHelper.IsRefreshCommand(this, pAction)) {
            return DeviceHelper.getLabelForDeviceView(this, EliotProductHelper.getRefreshLabel(), isFromTP);
        } else {
            return DeviceHelper.getLabelForDeviceView(this,
                    getCommandLabel(getOnOffStateFromAction(pAction), DeviceHelper.getTimerFromAction(pAction)),
                    isFromTP);
        }
    }

    @Override
    public void update(StateFulOnOffLightView paramT) {
        // Takes the state and timer the user set in the view and sends them as a single on/off
        // command.
        int lTimer = paramT.getTimerInSeconds();
        // A timed switch-on shorter than a minute is raised to 60 seconds, so 30 becomes 60. A
        // value of 0 means no timer and is kept, and timers on a switch-off are left unchanged.
        if (lTimer != 0 && lTimer < 60 && paramT.isOn()) {
            lTimer = 60;
        }
        // The boolean overload takes "is off", which is why isOn is negated here.
        String lCommandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(!paramT.isOn(), lTimer));
        // The capacity matches the single refresh entry that is added only for Eliot devices.
        List<DelayCommand> lDelayCommandList = new ArrayList<DelayCommand>(isProtocol(Protocol.ELIOT) ? 1 : 0);
        if (isProtocol(Protocol.ELIOT)) {
            // Eliot devices get a refresh-state command with the Eliot refresh label, passed along
            // with the on/off command as a delay command with 12 as its last argument.
            lDelayCommandList.add(new DelayCommand(DeviceCommandUtils
                    .getCommandForRefreshState(), Protocol.ELIOT, EliotProductHelper.getRefreshLabel(),
                    12));
            setOnOff(paramT.isOn() ? OnOffState.ON : OnOffState.OFF, lTimer, lCommandLabel, lDelayCommandList);
        } else {
            setOnOff(paramT.isOn() ? OnOffState.ON : OnOffState.OFF, lTimer, lCommandLabel);
        }
    }

    private static String getCommandLabel(boolean isOff, int pTimer) {
        return getCommandLabel(isOff ? OnOffState.OFF : OnOffState.ON, pTimer);
    }

    /**
     * OFF returns the plain light-off text at once, so an off label never shows a timer. ON gets
     * the light-on text, plus " - " and the timer label when the timer is non-zero and
     * DeviceHelper has a label for it. Any other state, such as UNKNOWN, leaves commandId at -1
     * and yields an empty string.
     */
    private static String getCommandLabel(OnOffState isOn, int pTimer) {
        int commandId = -1;
        switch (isOn) {
            case OFF:
                commandId = R.string.vendor_common_common_js_commands_light_off;
                return Tahoma.CONTEXT.getResources().getString(commandId);
            case ON:
                commandId = R.string.vendor_common_common_js_commands_light_on;
                break;
            default:
                break;
        }
        String lCommandName = commandId > 0 ? Tahoma.CONTEXT.getResources().getString(commandId) : "";
        if (commandId >= 0 && pTimer != 0
                && DeviceHelper.getLabelForTimer(pTimer) != null) {
            lCommandName += " - " + DeviceHelper.getLabelForTimer(pTimer);
        }
        return lCommandName;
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
     * Finds the first timed command among the currently executing actions and returns its
     * remaining time from DeviceHelper.getCurrentTimer. Returns 0 when no executing action list
     * exists or no timed command is found.
     */
    @Override
    public int getTimer() {
        // check if a timer command is present
        List<Action> lActionList = getCurrentExecutedActions();
        if (lActionList == null) {
            return 0;
        }
        for (Action a : lActionList) {
            List<Command> lCommandList = a.getCommands();
            // An action without commands ends the search with 0; later actions are not checked.
            if (lCommandList == null) {
                return 0;
            }
            for (Command c : lCommandList) {
                // onWithTimer and myWithTimer carry the timer as their first parameter, and both
                // are looked up under the onWithTimer key.
                if (c.getCommandName().equals("onWithTimer") || c.getCommandName().equals("myWithTimer")) {
                    List<CommandParameter> lCommandParameterList = c.getParameters();
                    if (lCommandParameterList != null) {
                        // Integer.parseInt throws NumberFormatException if the stored parameter is
                        // not a whole number.
                        int timer = Integer.parseInt(lCommandParameterList.get(0).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "onWithTimer", timer);
                    }
                } else if (c.getCommandName().equals("setIntensityWithTimer")) {
                    List<CommandParameter> lCommandParameterList = c.getParameters();
                    if (lCommandParameterList != null) {
                        int timer = Integer.parseInt(lCommandParameterList.get(1).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", timer);
                    }
                }

            }
        }
        return 0;
    }
}
