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
import java.util.List;

import org.json.JSONObject;

/**
 * Device representing a garage door. It is able to hold a state for
 * a closure position (int) and going open/close
 *
 */
public class DiscretePositionableGarageDoor extends Device {

    /**
     * Public constructor
     * @param object a json object representing the Device
     */
    public DiscretePositionableGarageDoor(JSONObject object) {
        // Only hands the JSON to Device. The states read below are looked up by name on each call,
        // not cached here.
        super(object);
    }

    /**
     * Returns the closure position from an Action object. Looks for the state to find the position.
     * @param action an Action object
     * @return The closure position
     */
    public int getClosurePositionFromAction(Action action) {
        //no action? -1
        if (action == null)
            return -1;

        // The first state matching either name wins, so the order of the action's states decides
        // which value is used. Names match case-insensitively.
        for(DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureState"))
                return getClosurePositionFromState(state);
            if (state.getName().equalsIgnoreCase("core:OpenClosedUnknownState"))
                return getClosurePositionFromState(state);
        }
        //no state found? -1
        return -1;
    }

    /**
     * Returns a state for Open/Close state
     * @return the public state
     */
    public EPOSDevicesStates.OpenCloseStates getOpenedClosedState() {
        DeviceState state = findStateWithName("core:OpenedClosedState");
        if (state != null)
            return EPOSDevicesStates.OpenCloseStates.fromString(state.getValue());
        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    /**
     * Returns the closure position from a state
     * @param state a DeviceState
     * @return the closure position, 0 being open
     */
    public int getClosurePositionFromState(DeviceState state) {
        if (state == null) {
            return 0;
        }
        // A null state gives 0 (open), not the -1 that the other lookups in this class use for
        // "nothing found".
        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Returns the current closure position of the garage door
     * @return an integer indicating the closure position
     */
    public int getCurrentClosurePosition() {
        // core:ClosureState takes priority. core:OpenClosedUnknownState is read only when no
        // ClosureState exists, and -1 means neither is present.
        DeviceState state = findStateWithName("core:ClosureState");
        if (state != null) {
            return getClosurePositionFromState(state);
        }
        DeviceState unknownState =  findStateWithName("core:OpenClosedUnknownState");
        if (unknownState != null) {
            return getClosurePositionFromState(unknownState);
        }
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        // A null or empty list gives an empty list, never null.
        if (commandList == null || commandList.size() == 0) {
            return deviceStates;
        }

        DeviceState deviceState = null;
        // Only the first command is turned into a state. Any later commands in the list are
        // ignored.
        Command command = commandList.get(0);

        // A command with parameters yields a state only if it is setClosure. An open or close that
        // carries parameters falls through and yields nothing.
        if(command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter parameter = command.getParameters().get(0);

            if ("setClosure".equals(command.getCommandName())){
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(parameter.getType());
                // The position is copied as given. For example, setClosure(40) predicts
                // OpenClosedUnknownState = 40, with the parameter's own type.
                deviceState.setValue(parameter.getValue());
            }
        }
        else if ("close".equals(command.getCommandName())){
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedUnknownState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            // A bare close predicts fully closed (100), and a bare open predicts 0, matching the
            // scale where 0 is open.
            deviceState.setValue("100");
        }
        else if("open".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedUnknownState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            deviceState.setValue("0");
        }

        if (deviceState != null) deviceStates.add(deviceState);

        return deviceStates;
    }


    /**
     * Sets the closure position.
     * @param position Closure position, 0-100
     * @param requestTag The request tag
     */
    public void setClosurePosition(int position, String requestTag) {
        setClosurePosition(position, requestTag, false);
    }

    /**
     * Sets the closure position.
     * @param position Closure position, 0-100
     * @param requestTag The request tag
     * @param isLowPriority True if it should be executed with lowPriority
     * @return the result of applying the command
     */
    public String setClosurePosition(int position, String requestTag, boolean isLowPriority) {
        return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(position), requestTag, isLowPriority);
    }

    /**
     * Opens the garage door by issuing the open command.
     * @param requestTag The request tag.
     */
    public String open(String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getOpenCommand(), requestTag, false);
    }

    /**
     * Closes the garage door by issuing the close command.
     * @param requestTag The request tag
     */
    public String close(String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getCloseCommand(), requestTag, false);
    }

    /**
     * Refreshes the device state with the refresh command. See
     * {@link com.drarefen.epos.device.DeviceCommandUtils#getCommandForRefreshState()}
     * @param requestTag The request tag
     */
    public String refreshState(String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), requestTag, false);
    }

    @Override
    public void stop(String requestTag) {
        applyWithCommand(DeviceCommandUtils.getCommandForStop(), requestTag, false);
    }

    /**
     * Returns the Open/Close state from an Action
     * @param action The command
     * @return An OpenCloseStates.
     */
    public EPOSDevicesStates.OpenCloseStates getOpenCloseStateFromAction(Action action) {
        if (action == null)
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN;

        for (DeviceState deviceState : getStateFromAction(action)) {
            // The name match here is case-sensitive, unlike the closure lookups above.
            if (deviceState.getName().equals("core:OpenedClosedState")) {
                return EPOSDevicesStates.OpenCloseStates.fromString(deviceState.getValue());
            }
        }
        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }
}
