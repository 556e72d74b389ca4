/*
 * Models a window lock whose state is read from its open/closed and locked states, or predicted
 * from actions and commands. getCurrentState gives OPEN precedence: when the open/closed state
 * maps to OPEN that is returned, otherwise the locked state decides. The action path turns the
 * first relevant state into a WindowLockState. The command path builds a single synthetic
 * core:OpenCloseState. setState sends a command built from a WindowLockState.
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

public class WindowLock extends Device {

    public WindowLock(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    public static EPOSDevicesStates.WindowLockState getLockStateFromDeviceState(final DeviceState state) {
        // A missing state maps to UNKNOWN rather than being passed to fromString.
        if (state == null)
            return EPOSDevicesStates.WindowLockState.UNKNOWN;
        String lockState = state.getValue();
        return EPOSDevicesStates.WindowLockState.fromString(lockState);
    }

    public EPOSDevicesStates.WindowLockState getCurrentState() {
        DeviceState openClosedState = findStateWithName("core:OpenClosedState");
        // An open window wins over its lock. A closed or unknown one falls through to
        // core:WindowLockedState, which may itself be absent and then yields UNKNOWN.
        if (EPOSDevicesStates.WindowLockState.OPEN == getLockStateFromDeviceState(openClosedState))
            return EPOSDevicesStates.WindowLockState.OPEN;

        return getLockStateFromDeviceState(findStateWithName("core:WindowLockedState"));
    }

    public EPOSDevicesStates.WindowLockState getLockStateFromAction(final Action action) {
        if (action == null)
            return EPOSDevicesStates.WindowLockState.UNKNOWN;
        // The first matching state in the action's list decides. Both spellings of the open/close
        // state name are accepted, compared without case, as is the locked-state name.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:OpenClosedState") || state.getName().equalsIgnoreCase("core:OpenCloseState"))
                return getLockStateFromDeviceState(state);
            else if (state.getName().equalsIgnoreCase("core:WindowLockedState"))
                return getLockStateFromDeviceState(state);
        }
        return EPOSDevicesStates.WindowLockState.UNKNOWN;
    }

    public String setState(EPOSDevicesStates.WindowLockState state, String executionName) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(state), executionName, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateUpdated = new ArrayList<>();
        if (commands == null || commands.size() == 0)
            return deviceStateUpdated;

        DeviceState deviceStateCore = null;
        // Only the first command is inspected; any later commands add nothing.
        Command command = commands.get(0);
        // Parameterless open and close give a state holding that same word; for example, a close
        // command yields core:OpenCloseState = close. Any other parameterless command yields an
        // empty list.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())) {
                deviceStateCore = new DeviceState();
                deviceStateCore.setName("core:OpenCloseState");
                deviceStateCore.setType(CommandParameter.Type.STRING);
                deviceStateCore.setValue("close");
            } else if ("open".equals(command.getCommandName())) {
                deviceStateCore = new DeviceState();
                deviceStateCore.setName("core:OpenCloseState");
                deviceStateCore.setType(CommandParameter.Type.STRING);
                deviceStateCore.setValue("open");
            }
        } else {
            // With parameters, only setLockPosition produces a state, taking the first parameter's
            // value as it is.
            if ("setLockPosition".equals(command.getCommandName())) {
                deviceStateCore = new DeviceState();
                deviceStateCore.setName("core:OpenCloseState");
                deviceStateCore.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null)
                    deviceStateCore.setValue(command.getParameters().get(0).getValue());
            }
        }

        if (deviceStateCore != null)
            deviceStateUpdated.add(deviceStateCore);
        return deviceStateUpdated;
    }
}
