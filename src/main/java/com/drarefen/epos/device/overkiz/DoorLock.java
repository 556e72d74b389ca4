/*
 * Models a door lock with two separate state families: an open/close position and a
 * locked/unlocked state. getStateFromCommandList predicts the state a parameterless command would
 * produce, and the action readers run getStateFromAction's results through the same state-to-enum
 * mappers that read the device's own stored states. Position states become PortalStates only
 * through their integer value, 100 or 0. Lock states are matched by name and by the strings
 * "locked" and "unlocked". Commands are sent through applyWithCommand with normal priority, and
 * each method returns its result, except lock and unlock order.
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

/**
 * An helper class for lock with a state (open, close, unknown)
 */
public class DoorLock extends Device {

    /**
     * Public constructor
     * @param object a json object representing the Device
     */
    public DoorLock(JSONObject object) {
        // All JSON handling is left to Device; this class adds no fields of its own.
        super(object);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        // A null or empty list yields an empty, modifiable list, never null, so callers can
        // iterate without checks.
        if (commandList == null || commandList.size() == 0) {
            return deviceStates;
        }

        DeviceState deviceState = null;
        // Only the first command is examined; any later commands in the list have no effect on the
        // result.
        Command command = commandList.get(0);

        // Only parameterless commands are translated, so a "close" command carrying a parameter
        // yields an empty list.
        if(command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())){
                deviceState = new DeviceState();
                deviceState.setName("core:OpenCloseState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue("close");
            }
            else if("open".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenCloseState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue("open");
            }
            else if("unlock".equals(command.getCommandName()) || "unlocked".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:LockedUnlockedState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue("unlocked");
            }
            else if("lock".equals(command.getCommandName()) || "locked".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:LockedUnlockedState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue("locked");
            }
        }

        // At most one state is returned, and an unrecognised command name leaves the list empty.
        if (deviceState != null) deviceStates.add(deviceState);

        return deviceStates;
    }

    /**
     * Returns the door lock position
     * @return PortalStates
     */
    public EPOSDevicesStates.PortalStates getCurrentDoorLockPosition() {
        DeviceState state = this.findStateWithName("core:OpenClosedState");
        return getDoorLockStateFromState(state);
    }

    /**
     * Returns the door lock position based on a state value
     * @param state a device state
     * @return PortalStates
     */
    private EPOSDevicesStates.PortalStates getDoorLockStateFromState(DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }

        // The state's value is read as an integer, so the state's name plays no part in this
        // mapping.
        int position = DeviceStateUtils.getExactDeviceStateValue(state);

        // Only the exact ends of the range are mapped: a value of 100 gives CLOSE, 0 gives OPEN,
        // and 50 gives UNKNOWN.
        if (position == 100) {
            return EPOSDevicesStates.PortalStates.CLOSE;
        }
        else if (position == 0)
            return EPOSDevicesStates.PortalStates.OPEN;

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Returns the door lock position based on an action
     * @param action an action
     * @return PortalStates
     */
    public EPOSDevicesStates.PortalStates getDoorLockStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }
        // The first state whose name is accepted decides the result. Every accepted name,
        // including the plain "open" and "close" forms, goes through the same numeric 0/100
        // mapping.
        for(DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getDoorLockStateFromState(deviceState);
            }
            if (deviceState.getName().equalsIgnoreCase("core:OpenCloseState")) {
                return getDoorLockStateFromState(deviceState);
            }
            if (deviceState.getName().equalsIgnoreCase("open") || deviceState.getName().equalsIgnoreCase("opened")) {
                return getDoorLockStateFromState(deviceState);
            }
            if (deviceState.getName().equalsIgnoreCase("close") || deviceState.getName().equalsIgnoreCase("closed")) {
                return getDoorLockStateFromState(deviceState);
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Opens the door lock
     * @param requestTag the request tag for the command
     * @return request tag or null if not success
     */
    public String doorOpen(String requestTag) {
        // Returns applyWithCommand's result unchanged, which the doc above describes as the
        // request tag or null.
        return applyWithCommand(DeviceCommandUtils.getOpenCommand(), requestTag, false);
    }

    /**
     * Closes the door lock
     * @param requestTag the request tag for the command
     */
    public String doorClose(String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getCloseCommand(), requestTag, false);
    }

    /**
     * Returns the current lock state
     * @return LockStates
     */
    public EPOSDevicesStates.LockStates getCurrentLockState() {
        DeviceState state = this.findStateWithName("core:LockedUnlockedState");
        // Reads the stored lock state; if no state has that name, the null lookup result is mapped
        // to UNKNOWN.
        EPOSDevicesStates.LockStates block = getLockStateFromState(state);

        return block;
    }

    /**
     * Returns the lock state based on a state value
     * @param state a device state
     * @return LockStates
     */
    public EPOSDevicesStates.LockStates getLockStateFromState(DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        // The name check is case-insensitive, and so are the value checks, so a value of "Locked"
        // gives LOCKED. Any other value, or any other state name, falls through to UNKNOWN.
        String value = state.getValue();
        if (state.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
            if (value.equalsIgnoreCase("locked")) {
                return EPOSDevicesStates.LockStates.LOCKED;
            } else if (value.equalsIgnoreCase("unlocked")) {
                return EPOSDevicesStates.LockStates.UNLOCKED;
            }
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    /**
     * Returns the current battery state
     * @return BatteryState
     */
    public EPOSDevicesStates.BatteryState getCurrentBatteryState() {
        // UNKNOWN is the default, kept for a missing or empty value and for any unlisted string
        // such as "critical".
        EPOSDevicesStates.BatteryState block = EPOSDevicesStates.BatteryState.UNKNOWN;

        String value = this.getValueForDeviceStateName("core:BatteryState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("full")) {
                block = EPOSDevicesStates.BatteryState.FULL;
            }
            else if (value.equalsIgnoreCase("normal")) {
                block = EPOSDevicesStates.BatteryState.NORMAL;
            }
            else if (value.equalsIgnoreCase("low")) {
                block = EPOSDevicesStates.BatteryState.LOW;
            }
            else if (value.equalsIgnoreCase("verylow")) {
                // The value is matched as one word without a separator, case-insensitively, so
                // "VeryLow" also gives VERY_LOW.
                block = EPOSDevicesStates.BatteryState.VERY_LOW;
            }
        }

        return block;
    }

    /**
     * Map an Action on a LockStates
     * @param action an Action
     * @return LockStates
     */
    public EPOSDevicesStates.LockStates getLockStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        // Only lock states are considered here; position states in the same action are skipped,
        // and the first lock state found decides the result.
        for(DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
                return getLockStateFromState(deviceState);
            }
        }
        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    /**
     * Issue the command to unlock
     */
    public String unlock(String requestTag) {
        // The command is sent with normal priority, and applyWithCommand's result is returned
        // unchanged.
        return applyWithCommand(DeviceCommandUtils.getCommandForUnlock(), requestTag, false);
    }

    /**
     * Issue the command to lock
     */
    public String lock(String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForLock(), requestTag, false);
    }
}
