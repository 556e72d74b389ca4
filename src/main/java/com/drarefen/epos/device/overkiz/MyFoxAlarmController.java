/*
 * Drives an alarm controller with three modes, armed, disarmed and partial, and maps the
 * myfox:AlarmStatusState value onto the MyFoxAlarmState enum. arm, disarm and partial send
 * parameterless commands named after the mode, while setAlarmState picks a prebuilt command from
 * DeviceCommandUtils. getStateFromCommandList predicts the status from the first command, and
 * getStatusFromAction reads the status from an action's derived states.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFoxAlarmController extends Device {

    public MyFoxAlarmController(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Only builds the refresh command; nothing here sends it, so the caller has to apply it.
     */
    public Command getRefreshAlarmStatusCommand() {
        return new Command("refreshAlarmStatus");
    }

    /**
     * The command carries no parameters, which is the branch getStateFromCommandList uses to
     * predict "armed"; disarm and partial below work the same way.
     */
    public String arm(String reason) {
        final Command command = new Command();
        command.setCommandName("arm");
        return applyWithCommand(command, reason, false);
    }

    public String disarm(String reason) {
        final Command command = new Command();
        command.setCommandName("disarm");
        return applyWithCommand(command, reason, false);
    }

    public String partial(String reason) {
        final Command command = new Command();
        command.setCommandName("partial");
        return applyWithCommand(command, reason, false);
    }

    public EPOSDevicesStates.MyFoxAlarmState getStatus() {
        final DeviceState state = findStateWithName("myfox:AlarmStatusState");
        return getStatusFromState(state);
    }

    /**
     * The switch compares exact strings, so case matters: "Armed" gives UNKNOWN, unlike the
     * case-insensitive name checks elsewhere.
     */
    public EPOSDevicesStates.MyFoxAlarmState getStatusFromState(final DeviceState state) {
        if (state == null || state.getValue() == null) {
            return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
        }

        final String value = state.getValue();
        switch (value) {
            case "armed":
                return EPOSDevicesStates.MyFoxAlarmState.ARMED;
            case "disarmed":
                return EPOSDevicesStates.MyFoxAlarmState.DISARMED;
            case "partial":
                return EPOSDevicesStates.MyFoxAlarmState.PARTIAL;
            default:
                return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
        }
    }

    /**
     * Returns the status of the first myfox:AlarmStatusState among the action's derived states; an
     * action with none gives UNKNOWN.
     */
    public EPOSDevicesStates.MyFoxAlarmState getStatusFromAction(final Action action) {
        if (action == null) {
            return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
        }

        final List<DeviceState> stateList = new ArrayList<DeviceState>();
        getStateFromAction(action);
        stateList.addAll(getStateFromAction(action));
        for (final DeviceState state : stateList) {
            if (state.getName().equalsIgnoreCase("myfox:AlarmStatusState")) {
                return getStatusFromState(state);
            }
        }

        return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
    }

    /**
     * UNKNOWN, or any other value without a case, sends nothing and returns null, so callers must
     * handle a null result.
     */
    public String setAlarmState(EPOSDevicesStates.MyFoxAlarmState alarmState, String reason) {
        Command command = null;

        switch (alarmState) {
            case ARMED:
                command = DeviceCommandUtils.getCommandForArm();
                break;
            case DISARMED:
                command = DeviceCommandUtils.getCommandForDisarm();
                break;
            case PARTIAL:
                command = DeviceCommandUtils.getCommandForPartial();
                break;
            default:
                command = null;
                break;
        }

        if (command != null) {
            return applyWithCommand(command, reason, false);
        }

        return null;
    }

    /**
     * Looks only at the first command and never yields more than one state. With parameters, only
     * setAlarmStatus counts, and its first parameter's type and value are copied unchanged.
     * Without parameters, arm, disarm and partial map to "armed", "disarmed" and "partial". Any
     * other command gives an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        final List<DeviceState> deviceStateArrayList = new ArrayList<>();

        if (commandList == null || commandList.size() == 0) {
            return deviceStateArrayList;
        }

        DeviceState state = null;
        final Command command = commandList.get(0);
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            final CommandParameter commandParameter = command.getParameters().get(0);
            if ("setAlarmStatus".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("myfox:AlarmStatusState");
                state.setType(commandParameter.getType());
                state.setValue(commandParameter.getValue());
            }
        } else {
            if ("arm".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("myfox:AlarmStatusState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("armed");
            } else if ("disarm".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("myfox:AlarmStatusState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("disarmed");
            } else if ("partial".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("myfox:AlarmStatusState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("partial");
            }
        }

        if (state != null) {
            deviceStateArrayList.add(state);
        }

        return deviceStateArrayList;
    }
}
