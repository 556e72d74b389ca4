/*
 * Models a door lock that reports a lock state and an open/closed state, and maps either one onto
 * the LockStates and OpenCloseStates enums. Current values come from the device's own states,
 * looked up by name. Action-based values come from scanning the list that getStateFromAction
 * returns for the same names. getStateFromCommandList predicts the states that a first,
 * parameterless command would produce, and lock and unlock send their commands through
 * applyWithCommand.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LockUnlockDoorLockWithUnknownPosition extends Device {

    public LockUnlockDoorLockWithUnknownPosition(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Reads only core:LockedUnlockedState, so a device without that state yields UNKNOWN through
     * the null check below.
     */
    public EPOSDevicesStates.LockStates getCurrentLockState() {
        final DeviceState state = findStateWithName("core:LockedUnlockedState");
        return getLockStateFromState(state);
    }

    /**
     * Yields CLOSE or OPEN only when core:OpenClosedState resolves to exactly 100 or 0. Any other
     * value, and a missing state, give UNKNOWN.
     */
    public EPOSDevicesStates.OpenCloseStates getCurrentOpenCloseState() {
        final DeviceState state = findStateWithName("core:OpenClosedState");
        return getOpenCloseStateStateFromState(state);
    }

    /**
     * Accepts either state name. A lock value is matched case-insensitively, so "LOCKED" gives
     * LOCKED. An open/closed state can only give UNLOCKED, when its exact value is 0, which is the
     * value read as OPEN elsewhere. Any other value, or any other state name, gives UNKNOWN.
     */
    public EPOSDevicesStates.LockStates getLockStateFromState(final DeviceState deviceState) {
        if (deviceState == null) {
            return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        final String value = deviceState.getValue();
        if (deviceState.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
            if (value.equalsIgnoreCase("locked")) {
                return EPOSDevicesStates.LockStates.LOCKED;
            } else if (value.equalsIgnoreCase("unlocked")) {
                return EPOSDevicesStates.LockStates.UNLOCKED;
            }
        } else if (deviceState.getName().equalsIgnoreCase("core:OpenClosedState")) {
            final int exactDeviceStateValue = DeviceStateUtils.getExactDeviceStateValue(deviceState);
            if (exactDeviceStateValue == 0) {
                return EPOSDevicesStates.LockStates.UNLOCKED;
            }
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    public EPOSDevicesStates.OpenCloseStates getOpenCloseStateStateFromState(final DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
        }

        if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
            final int exactDeviceStateValue = DeviceStateUtils.getExactDeviceStateValue(state);
            if (exactDeviceStateValue == 100) {
                return EPOSDevicesStates.OpenCloseStates.CLOSE;
            } else if (exactDeviceStateValue == 0) {
                return EPOSDevicesStates.OpenCloseStates.OPEN;
            }
        }

        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    /**
     * Returns the result for the first core:OpenClosedState among the action's derived states,
     * with names compared case-insensitively. Later matches are ignored, and an action without one
     * gives UNKNOWN.
     */
    public EPOSDevicesStates.OpenCloseStates getOpenCloseStateFromAction(final Action action) {
        if (action == null) {
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
        }

        final List<DeviceState> deviceStatesList = getStateFromAction(action);
        for (final DeviceState state : deviceStatesList) {
            if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getOpenCloseStateStateFromState(state);
            }
        }

        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    /**
     * Scans the derived states in list order and stops at the first one that settles the result. A
     * lock state always returns. An open/closed state returns UNLOCKED only at exact value 0 and
     * otherwise lets the scan go on. For [OpenClosedState 0, LockedUnlockedState locked] the
     * result is UNLOCKED, because the open/closed entry is met first.
     */
    public EPOSDevicesStates.LockStates getLockStateFromAction(final Action action) {
        if (action == null) {
            return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        final List<DeviceState> deviceStatesList = getStateFromAction(action);
        for (final DeviceState state : deviceStatesList) {
            if (state.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
                return getLockStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                final int exactDeviceStateValue = DeviceStateUtils.getExactDeviceStateValue(state);
                if (exactDeviceStateValue == 0) {
                    return EPOSDevicesStates.LockStates.UNLOCKED;
                }
            }
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    public String unlock(final String reason) {
        return applyWithCommand(DeviceCommandUtils.getCommandForUnlock(), reason, false);
    }

    public String lock(final String reason) {
        return applyWithCommand(DeviceCommandUtils.getCommandForLock(), reason, false);
    }

    /**
     * Predicts states only from the first command, and only when it carries no parameters; a
     * command with parameters or an unknown name yields an empty list. "unlock" or "unlocked"
     * gives [OpenClosedState close, LockedUnlockedState unlocked], and "lock" or "locked" gives
     * the same pair with locked, so both predict the door closed.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        final List<DeviceState> deviceStateArrayList = new ArrayList<>();

        if (commandList == null || commandList.size() == 0) {
            return deviceStateArrayList;
        }

        DeviceState state1 = null;
        DeviceState state2 = null;

        final Command command = commandList.get(0);
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())) {
                state1 = new DeviceState();
                state1.setName("core:OpenClosedState");
                state1.setType(CommandParameter.Type.STRING);
                state1.setValue("close");
            } else if ("open".equals(command.getCommandName())) {
                state1 = new DeviceState();
                state1.setName("core:OpenClosedState");
                state1.setType(CommandParameter.Type.STRING);
                state1.setValue("open");
            } else if ("unlock".equals(command.getCommandName()) || "unlocked".equals(command.getCommandName())) {
                state1 = new DeviceState();
                state1.setName("core:LockedUnlockedState");
                state1.setType(CommandParameter.Type.STRING);
                state1.setValue("unlocked");

                state2 = new DeviceState();
                state2.setName("core:OpenClosedState");
                state2.setType(CommandParameter.Type.STRING);
                state2.setValue("close");
            } else if ("lock".equals(command.getCommandName()) || "locked".equals(command.getCommandName())) {
                state1 = new DeviceState();
                state1.setName("core:LockedUnlockedState");
                state1.setType(CommandParameter.Type.STRING);
                state1.setValue("locked");

                state2 = new DeviceState();
                state2.setName("core:OpenClosedState");
                state2.setType(CommandParameter.Type.STRING);
                state2.setValue("close");
            }
        }

        // The open/closed state is added before the lock state, so a scan in list order, such as
        // getLockStateFromAction, meets it first.
        if (state2 != null) {
            deviceStateArrayList.add(state2);
        }
        if (state1 != null) {
            deviceStateArrayList.add(state1);
        }

        return deviceStateArrayList;
    }

    @Override
    public List<String> getAssociatedControllables() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries in the
        // returned value.
        final List<String> associatedControllables = Arrays.asList("io:LockUnlockDoorLockWithUnknownPositionIOComponent",
                "io:UnlockDoorLockWithUnknownPositionIOComponent");

        // Returns both names whenever the device's controllable is either one of them, so the
        // unlock-only component also gets the full pair. Any other controllable gets an empty
        // list.
        if (associatedControllables.contains(getControllable())) {
            return associatedControllables;
        }

        return Collections.emptyList();
    }
}
