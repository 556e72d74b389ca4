package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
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

/**
 * Specialized Garage Door for JSON deserialization.
 */
public class PositionableGarageDoor extends Device
{
    public PositionableGarageDoor(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }

    /**
     * Get current closure position for the device.
     *
     * @return  the current position, or 0 if the position could not be found.
     */
    public int getCurrentClosurePosition()
    {
        // States are tried in order: core:ClosureState, then core:OpenClosedState, then
        // core:OpenClosedUnknownState. When none exists, the null guard in
        // getClosurePositionFromState yields 0.
        DeviceState deviceState = findStateWithName("core:ClosureState");
        int returnedVal;
        if(deviceState != null)
        {
            returnedVal = getClosurePositionFromState(deviceState);
        }
        else
        {
            deviceState = findStateWithName("core:OpenClosedState");
            if(deviceState != null)
            {
                returnedVal = getClosurePositionFromState(deviceState);
            }
            else
            {
                deviceState = findStateWithName("core:OpenClosedUnknownState");
                returnedVal = getClosurePositionFromState(deviceState);
            }
        }

        return returnedVal;
    }

    /**
     * Get position value from a device state. The device state associated with a device
     * should have one of epos open/close value.
     *
     * @return  0 - 100, representing the percentage of closure the state contains, or 0 if state could not be retrived.
     */
    public static int getClosurePositionFromState(DeviceState state)
    {
        int returnedPosition = 0;

        if(state == null)
            return returnedPosition;

        returnedPosition = DeviceStateUtils.getExactDeviceStateValue(state);

        return returnedPosition;
    }

    /**
     * Get closure position from an action.
     *
     * @param action    Action to get closure position from.
     *
     * @return  0 - 100, representing the percentage of closure the action contains, or -1 if it could not be retrived.
     */
    public int getClosurePositionFromAction(Action action)
    {
        if(action == null)
            return -1;

        List<DeviceState> targetStates = getStateFromAction(action);
        // Any of the three names matches, compared without case. The order of states in the list
        // decides which one is read, not the lookup order used for the current position.
        for(DeviceState state : targetStates)
        {
            if(state.getName().equalsIgnoreCase("core:ClosureState"))
            {
                return getClosurePositionFromState(state);
            }
            else if(state.getName().equalsIgnoreCase("core:OpenClosedState"))
            {
                return getClosurePositionFromState(state);
            }
            else if(state.getName().equalsIgnoreCase("core:OpenClosedUnknownState"))
            {
                return getClosurePositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * Set the state of the Garage Door.
     *
     * @param position  Position of the Garage Door. Position has to be between 0 and 100.
     * @param label     Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String setClosurePosition(int position, String label, boolean onlyPersist)
    {
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position);

        // onlyPersist is passed through, so the action can be stored without being sent to the
        // device.
        return applyWithCommand(command, label, onlyPersist);
    }

    /**
     * Goto memorized position of the Garage Door.
     * @param label    Label associated with that action.
     */
    public String goToMemorizedPosition(String label)
    {
        Command command = DeviceCommandUtils.getMyCommand();

        return applyWithCommand(command, label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList)
    {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() == 0)
            return deviceStates;

        DeviceState deviceState = null;
        // Only the first command is read, and at most one state is produced.
        Command lastCommand = commandList.get(0);
        if(lastCommand.getParameters() != null && lastCommand.getParameters().size() != 0)
        {
            CommandParameter commandParameter = lastCommand.getParameters().get(0);
            // When parameters are present, only setClosure and setPosition map. The result goes to
            // core:OpenClosedUnknownState, one of the names getClosurePositionFromAction accepts.
            if("setClosure".equals(lastCommand.getCommandName()) || "setPosition".equals(lastCommand.getCommandName()))
            {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(commandParameter.getType());
                deviceState.setValue(commandParameter.getValue());
            }
        }
        else if("close".equals(lastCommand.getCommandName()) || "down".equals(lastCommand.getCommandName()))
        {
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedUnknownState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            deviceState.setValue("100");
        }
        else if("open".equals(lastCommand.getCommandName()) || "up".equals(lastCommand.getCommandName()))
        {
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedUnknownState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            deviceState.setValue("0");
        }

        if(deviceState != null)
        {
            deviceStates.add(deviceState);
        }

        return deviceStates;
    }

    @Override
    public List<String> getAssociatedControllables()
    {
        // Both controllable names are returned only when this device's own controllable is one of
        // them. Otherwise the list is empty. Neither list can be modified.
        List<String> controllables = Arrays.asList("io:GarageOpenerIOComponent", "io:SlidingGarageOpenerIOComponent");
        if(controllables.contains(getControllable()))
            return controllables;

        return Collections.emptyList();
    }
}
