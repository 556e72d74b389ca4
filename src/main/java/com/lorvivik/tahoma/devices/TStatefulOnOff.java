/*
 * Adapts an on/off device with an optional timed "on" to the app's device interface. Images and
 * labels are built from an on/off state and a timer, taken from the live device for a null action
 * or from the action otherwise. update turns the view's choice into setOnOffState; for the ELIOT
 * protocol it adds a refresh command alongside. The StatefulOnOffViewInterface methods delegate to
 * the same getters, so the control view reads state through this object.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.StatefulOnOff;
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
import com.lorvivik.tahoma.devices.views.StatefulOnOffView;
import com.lorvivik.tahoma.devices.views.hooker.StatefulOnOffViewInterface;
import com.lorvivik.tahoma.helper.EliotProductHelper;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TStatefulOnOff extends StatefulOnOff implements TDevice<StatefulOnOffView>, ITimerDevice, StatefulOnOffViewInterface {

    //region Constructor


    public TStatefulOnOff(JSONObject object){
        super(object);
    }

    /**
     * Finds the first onWithTimer command with parameters among the currently executed actions. It
     * parses the first parameter as the timer and asks DeviceHelper for the current timer value
     * for this device URL.
     */
    public int getTimer() {
        List<Action> actions = getCurrentExecutedActions();
        // Returns 0 when nothing is executing and when no matching command is found.
        if (actions == null) return 0;

        for (Action a : actions) {
            List<Command> cmds = a.getCommands();
            // A null command list ends the search with 0 at once, without checking the actions
            // after it.
            if (cmds == null) {
                return 0;
            }
            for (Command c : cmds) {
                if (c.getCommandName().equals("onWithTimer")) {
                    List<CommandParameter> params = c.getParameters();
                    if (params != null) {
                        String paramValue = params.get(0).getValue();
                        // Integer.parseInt throws NumberFormatException for a non-numeric
                        // parameter, and this method does not catch it.
                        int timer = Integer.parseInt(paramValue);
                        String type = "onWithTimer";
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), type, timer);
                    }
                }
            }
        }

        return 0;
    }

    //endregion

    // region Abstract Method

    public boolean isInActionGroup() {
        return true;
    }

    public boolean isInCalendarDay() {
        return true;
    }

    public int createImageResForAction(Action action, SteerType steerType) {
        // Returns -1, meaning no resource id. Images are drawn by createBitmapForAction,
        // consistent with isImageResource returning false.
        return -1;
    }

    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        EPOSDevicesStates.OnOffState onOffState = (action == null ? getCurrentState() : getOnOffStateFromAction(action));
        // A null action pairs the live state with the running timer. Otherwise both values come
        // from the action.
        int timer = action == null ? getTimer() : getTimerForAction(action);
        return DeviceImageHelper.getImageForOnOffState(this,onOffState, timer);
    }

    public String getActionName(Action action, boolean isAddedToScenario, SDeviceExtra sDeviceExtra) {

        // Refresh commands short-circuit to the shared refresh label, before any on/off state is
        // read.
        if(EliotProductHelper.IsRefreshCommand(this,action))
            return DeviceHelper.getLabelForDeviceView(this, EliotProductHelper.getRefreshLabel(), isAddedToScenario);

        EPOSDevicesStates.OnOffState onOffState = getOnOffStateFromAction(action);
        // The timer for the label comes from DeviceHelper.getTimerFromAction, while
        // createBitmapForAction uses getTimerForAction.
        int timer = DeviceHelper.getTimerFromAction(action);

        String commandText = getCommandLabel(onOffState, timer);
        return DeviceHelper.getLabelForDeviceView(this, commandText, isAddedToScenario);
    }

    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        StatefulOnOffView view = new StatefulOnOffView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    public int getWarningTextId() {
        return -1;
    }

    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    public boolean isImageResource() {
        return false;
    }
    // endregion

    // region Public methods

    public void update(StatefulOnOffView view) {
        int timer = view.getTimerInSeconds();

        String commandLabel = getCommandLabel(view.isOff(), timer);
        String label = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        // The view offers only two choices, so anything not off is sent as ON.
        EPOSDevicesStates.OnOffState onOffState = view.isOff() ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON;

        if(isProtocol(Protocol.ELIOT)){
            List<DelayCommand> commands = new ArrayList<>(1);
            // For ELIOT devices, one refresh-state command with its refresh label is sent together
            // with the switch command.
            commands.add(new DelayCommand(DeviceCommandUtils.getCommandForRefreshState(), Protocol.ELIOT, EliotProductHelper.getRefreshLabel(), 12));
            setOnOffState(onOffState, label, timer, commands);
        }

        else
            setOnOffState(onOffState, label, timer);
    }

    //endregion

    //region Private methods

    static String getCommandLabel(boolean isOff, int time) {
        // Maps the view's boolean to a state so both callers share the same label rules.
        EPOSDevicesStates.OnOffState onOffState = isOff ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON;
        return getCommandLabel(onOffState, time);
    }

    static String getCommandLabel(EPOSDevicesStates.OnOffState state, int time) {

        // OFF returns the off label at once, without any timer text. A state other than ON or OFF
        // keeps -1, so the method returns "" with no timer text.
        int popupLabel = -1;
        switch (state) {
            case ON:
                popupLabel = R.string.vendor_common_common_js_commands_light_on;
                break;
            case OFF:
                return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        }

        String label = "";
        if (popupLabel > 0) {
            label = Tahoma.CONTEXT.getResources().getString(popupLabel);
        }

        // Only ON with a non-zero time gets " - " plus the timer text, and only when the helper
        // returns a label. ON with time 0 gives just the on label.
        if (popupLabel >= 0 && time != 0) {
            String timerLabel = DeviceHelper.getLabelForTimer(time);
            if (timerLabel != null) {
                label += " - " + timerLabel;
            }
        }

        return label;
    }

    //endregion

    //region StatefulOnOffViewInterface
    public boolean showViewTimer() {
        // The timer control is always offered in the view.
        return true;
    }

    public EPOSDevicesStates.OnOffState getViewCurrentOnOffState() {
        return getCurrentState();
    }

    public EPOSDevicesStates.OnOffState getViewOnOffStateFromAction(Action action) {
        return getOnOffStateFromAction(action);
    }

    public int getViewTimer() {
        // Goes through getTimer, so the view sees the same remaining-time value used for the state
        // image.
        return getTimer();
    }

    public int getViewTimerForAction(Action action) {
        return getTimerForAction(action);
    }

    //endregion
}
