/*
 * Wraps a dimmable on/off device whose values come from named device states. Getters read the live
 * states through findStateWithName, and the *FromAction methods read the states that
 * getStateFromAction predicts for a pending action. getStateFromCommandList turns the first
 * command of a list into on/off, intensity and timer states, naming each timer state after its
 * command so that getTimerForAction can find it again. Setters build commands mostly through
 * DeviceCommandUtils and send them with applyWithCommand. The memorized-position methods map slots
 * 1 to 3 onto fixed state names.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DimmerOnOff extends Device {

    public static final Class<DimmerOnOff> TAG = DimmerOnOff.class;

    /**
     * Builds a DimmerOnOff from a JSONObject
     *
     * @param deviceJSON is the JSONObject containing the device from the API
     */
    public DimmerOnOff(JSONObject deviceJSON) {
        super(deviceJSON);
    }

    /**
     * @return the current DimerOnOff intensity
     */
    public int getCurrentIntensity() {
        DeviceState deviceState = this.findStateWithName("core:IntensityState");
        return getIntensityFromState(deviceState);
    }

    /**
     * @return the current DimmerOnOff state
     */
    public EPOSDevicesStates.OnOffState getCurrentOnOffState() {
        DeviceState deviceState = this.findStateWithName("core:OnOffState");
        return getOnOffStateFromState(deviceState);
    }

    /**
     * Static so callers can decode a state they already hold. The conversion is left wholly to
     * DeviceStateUtils.getExactDeviceStateValue.
     */
    public static int getIntensityFromState(DeviceState currentIntensityState) {
        return DeviceStateUtils.getExactDeviceStateValue(currentIntensityState);
    }

    /**
     * A null state gives UNKNOWN. Otherwise the result is ON only when DeviceStateUtils reduces
     * the value to exactly 100, so 99 or any other number counts as OFF.
     */
    public static EPOSDevicesStates.OnOffState getOnOffStateFromState(DeviceState currentOnOffState) {
        if (currentOnOffState != null) {
            return (DeviceStateUtils.getValueForDeviceStateValue(currentOnOffState) == 100) ?
                    EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Returns the first predicted state named core:IntensityState, matched ignoring case. A null
     * action and an action without that state both give 0, which a caller cannot tell apart from a
     * real intensity of 0.
     */
    public int getIntensityFromAction(Action dimmerOnOffAction) {
        if (dimmerOnOffAction == null) {
            return 0;
        }
        List<DeviceState> deviceStates = getStateFromAction(dimmerOnOffAction);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:IntensityState")) {
                return getIntensityFromState(deviceState);
            }
        }
        return 0;
    }

    /**
     * Works like getIntensityFromAction but for core:OnOffState. UNKNOWN stands in for both a null
     * action and a missing state.
     */
    public EPOSDevicesStates.OnOffState getOnOffStateFromAction(Action dimmerOnOffAction) {
        if (dimmerOnOffAction == null) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }
        List<DeviceState> deviceStates = getStateFromAction(dimmerOnOffAction);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(deviceState);
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Reads the timer state of setIntensityWithTimer or onWithTimer. The value must be an integer,
     * or Integer.parseInt throws.
     */
    public int getTimerForAction(Action dimmerOnOffAction) {
        if (dimmerOnOffAction == null) {
            return 0;
        }
        // The names matched here are the command names that getStateFromCommandList gives to timer
        // states. A null action or no such state gives 0.
        List<DeviceState> deviceStates = getStateFromAction(dimmerOnOffAction);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("setIntensityWithTimer") || deviceState.getName().equalsIgnoreCase("onWithTimer")) {
                return Integer.parseInt(deviceState.getValue());
            }
        }
        return 0;
    }

    /**
     * set DimmerOnOff intensity
     *
     * @param newIntensity is the new intensity
     * @param duration     is the time period
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setIntensity(int newIntensity, int duration, String deviceUrl) {
        // Intensity and duration both go into the single command built by
        // DeviceCommandUtils.getCommandForDimmerOnOff.
        Command command = DeviceCommandUtils.getCommandForDimmerOnOff(newIntensity, duration);
        return applyWithCommand(command, deviceUrl, false);
    }

    /**
     * Set DimmerOnOff state to on or off
     *
     * @param onOffState is DimmerOnOff state (ON or OFF)
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setOnOff(EPOSDevicesStates.OnOffState onOffState, int duration, String deviceUrl) {
        // Only ON and OFF send a command. Any other value, such as UNKNOWN, returns null, just as
        // a rejected transaction does. A null onOffState throws NullPointerException from the enum
        // switch.
        switch (onOffState) {
            case ON:
                return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON, duration), deviceUrl, false);
            case OFF:
                return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF, duration), deviceUrl, false);
        }
        return null;
    }

    /**
     * set the light or switch state to on
     *
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String switchOn(String deviceUrl, int duration) {
        // Unlike setOnOff, the device URL comes first here and the duration second.
        return setOnOff(EPOSDevicesStates.OnOffState.ON, duration, deviceUrl);
    }

    /**
     * set the light or switch state to off
     *
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String switchOff(String deviceUrl, int duration) {
        return setOnOff(EPOSDevicesStates.OnOffState.OFF, duration, deviceUrl);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Null or empty input gives an empty, modifiable list. Only the first command is
        // converted, and any later ones are ignored.
        List<DeviceState> deviceStates = new ArrayList<>();
        if ((commands == null) || (commands.size() == 0)) {
            return deviceStates;
        }
        Command command = commands.get(0);
        DeviceState currentOnOffState = null;
        DeviceState currentIntensityState = null;
        DeviceState currentTimerState = null;
        // Without parameters only the names "on" and "off" produce a state. Any other
        // parameterless command gives an empty list.
        if ((command.getParameters() == null) || (command.getParameters().size() == 0)) {
            if ("on".equals(command.getCommandName())) {
                currentOnOffState = new DeviceState();
                currentOnOffState.setName("core:OnOffState");
                currentOnOffState.setType(CommandParameter.Type.STRING);
                currentOnOffState.setValue("on");
            } else if ("off".equals(command.getCommandName())) {
                currentOnOffState = new DeviceState();
                currentOnOffState.setName("core:OnOffState");
                currentOnOffState.setType(CommandParameter.Type.STRING);
                currentOnOffState.setValue("off");
            }
        } else {
            // Parameter 0 means different things per command: the intensity for setIntensity and
            // setIntensityWithTimer, the timer for onWithTimer.
            CommandParameter commandParameter = command.getParameters().get(0);
            if ("onWithTimer".equals(command.getCommandName())) {
                // The intensity, when there is one, follows the timer.
                if (command.getParameters().size() > 1) {
                    currentIntensityState = new DeviceState();
                    currentIntensityState.setName("core:IntensityState");
                    currentIntensityState.setType(command.getParameters().get(1).getType());
                    currentIntensityState.setValue(command.getParameters().get(1).getValue());
                }
                currentTimerState = new DeviceState();
                currentTimerState.setName("onWithTimer");
                currentTimerState.setType(command.getParameters().get(0).getValue());
                currentTimerState.setValue(command.getParameters().get(0).getValue());
                currentOnOffState = new DeviceState();
                currentOnOffState.setName("core:OnOffState");
                currentOnOffState.setType(CommandParameter.Type.STRING);
                currentOnOffState.setValue("on");
            } else if ("setIntensity".equals(command.getCommandName())) {
                currentIntensityState = new DeviceState();
                currentIntensityState.setName("core:IntensityState");
                currentIntensityState.setType(commandParameter.getType());
                currentIntensityState.setValue(commandParameter.getValue());
                currentOnOffState = new DeviceState();
                currentOnOffState.setName("core:OnOffState");
                currentOnOffState.setType(CommandParameter.Type.STRING);
                // On/off follows the intensity string. Exactly "0" gives "off", and anything else,
                // such as "50" or "0.0", gives "on". For example, setIntensity("0") yields
                // core:OnOffState "off" and core:IntensityState "0".
                currentOnOffState.setValue(commandParameter.getValue().equals("0") ? "off" : "on");
            } else if ("setIntensityWithTimer".equals(command.getCommandName())) {
                currentIntensityState = new DeviceState();
                currentIntensityState.setName("core:IntensityState");
                currentIntensityState.setType(commandParameter.getType());
                currentIntensityState.setValue(commandParameter.getValue());
                currentTimerState = new DeviceState();
                currentTimerState.setName("setIntensityWithTimer");
                currentTimerState.setType(command.getParameters().get(1).getValue());
                currentTimerState.setValue(command.getParameters().get(1).getValue());
                currentOnOffState = new DeviceState();
                currentOnOffState.setName("core:OnOffState");
                currentOnOffState.setType(CommandParameter.Type.STRING);
                currentOnOffState.setValue("on");
            }
        }
        // States are added in a fixed order: on/off, then intensity, then timer, skipping any that
        // stay null. For example, onWithTimer with parameters [600, 80] gives OnOff "on",
        // Intensity "80", then a state named onWithTimer with value "600".
        if (currentOnOffState != null) {
            deviceStates.add(currentOnOffState);
        }
        if (currentIntensityState != null) {
            deviceStates.add(currentIntensityState);
        }
        if (currentTimerState != null) {
            deviceStates.add(currentTimerState);
        }
        return deviceStates;
    }

    /**
     * The ID returned by applyWithCommand is discarded, so the caller cannot learn whether the
     * transaction was accepted.
     */
    public void goToMemorizedPosition(int toPosition, String deviceUrl) {
        applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(toPosition), deviceUrl, false);
    }

    /**
     * Return the memorized position. Position is 1, 2 or 3
     *
     * @param position is the memorized position
     *
     * @return the memorized position
     */
    public int getMemorizedPosition(int position) {
        // The range check runs first, so the switch below always assigns a state name.
        if ((position < 1) || (position > 3)) {
            return -1;
        }
        String memorizedStateName = null;
        switch (position) {
            case 1:
                memorizedStateName = "core:Memorized1PositionState";
                break;
            case 2:
                memorizedStateName = "core:Memorized2PositionState";
                break;
            case 3:
                memorizedStateName = "core:Memorized3PositionState";
                break;
        }
        // TextUtils.isEmpty treats null and "" alike, and both give -1. Any other value is parsed
        // as an integer, so a non-numeric value throws NumberFormatException.
        String memorizedPosition = getValueForDeviceStateName(memorizedStateName);
        if (!TextUtils.isEmpty(memorizedPosition)) {
            return Integer.parseInt(memorizedPosition);
        }
        return -1;
    }

    /**
     * Return the memorized position name. Position is 1, 2 or 3
     *
     * @param position is the memorized position name
     *
     * @return the memorized position name
     */
    public String getMemorizedPositionName(int position) {
        // Uses the same 1 to 3 slot numbering as getMemorizedPosition, but reads the ...NameState
        // states and returns the raw string value.
        if ((position < 1) || (position > 3)) {
            return null;
        }
        String memorizedStateName = null;
        switch (position) {
            case 1:
                memorizedStateName = "core:Memorized1PositionNameState";
                break;
            case 2:
                memorizedStateName = "core:Memorized2PositionNameState";
                break;
            case 3:
                memorizedStateName = "core:Memorized3PositionNameState";
                break;
        }
        return getValueForDeviceStateName(memorizedStateName);
    }

    public String setMemorizedPosition(int memorizedPosition, int position, String deviceUrl) {
        // Both the value to store and the slot number go to
        // DeviceCommandUtils.setMemorizedPositionCommand. This is the only setter here that calls
        // the four-argument applyWithCommand, with a trailing true.
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(memorizedPosition, position), deviceUrl, false, true);
    }

    /**
     * Return the memorized position. Position is 1, 2 or 3
     *
     * @param position is the memorized position
     *
     * @return the memorized position
     */
    public int getMomorizedPosition(int position) {
        // Gives the same results as getMemorizedPosition for every input. The range check already
        // excludes other values, and the default branch below is there so the compiler sees
        // memorizedStateName as definitely assigned, since it has no initial value.
        if ((position < 1) || (position > 3)) {
            return -1;
        }

        String memorizedStateName;
        switch (position) {
            case 1:
                memorizedStateName = "core:Memorized1PositionState";
                break;
            case 2:
                memorizedStateName = "core:Memorized2PositionState";
                break;
            case 3:
                memorizedStateName = "core:Memorized3PositionState";
                break;
            default:
                return -1;
        }
        String memorizedPosition = getValueForDeviceStateName(memorizedStateName);
        // As in getMemorizedPosition, an empty or missing value gives -1. Any other value goes
        // straight to Integer.parseInt.
        if (!TextUtils.isEmpty(memorizedPosition)) {
            return Integer.parseInt(memorizedPosition);
        }
        return -1;
    }
}
