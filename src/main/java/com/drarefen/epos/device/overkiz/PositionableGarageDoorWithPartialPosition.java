package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Object that represents a GARAGE DOOR WITH PARTIAL POSITION for JSON deserialization.
 */
public class PositionableGarageDoorWithPartialPosition extends Device
{
    public PositionableGarageDoorWithPartialPosition(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }

    /**
     * Get current state of the device.
     *
     * @return The current state of the device based on states.
     */
    public EPOSDevicesStates.PortalStates getCurrentState()
    {
        // A missing state gives UNKNOWN.
        DeviceState deviceState = findStateWithName("core:OpenClosedPartialState");
        return getStateFromState(deviceState);
    }

    /**
     * Get the Portal state from an action.
     *
     * @param action Action to get the state OPEN/PARTIAL/CLOSE from.
     * @return The state of and action, or UNKNOWN if state could not be retrieved.
     */
    public EPOSDevicesStates.PortalStates getOpenClosedPartialStateFromAction(Action action)
    {
        if(action == null)
            return EPOSDevicesStates.PortalStates.UNKNOWN;

        List<DeviceState> targetStates = getStateFromAction(action);
        // core:OpenClosedState is accepted as well. The first matching state in list order
        // decides.
        for(DeviceState state : targetStates)
        {
            if(state.getName().equalsIgnoreCase("core:OpenClosedState"))
            {
                return getStateFromState(state);
            }
            else if(state.getName().equalsIgnoreCase("core:OpenClosedPartialState"))
            {
                return getStateFromState(state);
            }
        }

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Get state value from a device state. The device state associated with a device
     * should have one of epos open/close/partial value.
     *
     * @return The state the state contains, or UNKNOWN if state could not be retrieved.
     */
    public static EPOSDevicesStates.PortalStates getStateFromState(DeviceState state)
    {
        EPOSDevicesStates.PortalStates returnedState = EPOSDevicesStates.PortalStates.UNKNOWN;
        // Values are compared without case. Only closed, not close, maps to CLOSE. Any other
        // value, including null, leaves UNKNOWN.
        if(state != null)
        {
            if("open".equalsIgnoreCase(state.getValue()))
                returnedState = EPOSDevicesStates.PortalStates.OPEN;
            else if("closed".equalsIgnoreCase(state.getValue()))
                returnedState = EPOSDevicesStates.PortalStates.CLOSE;
            else if("partial".equalsIgnoreCase(state.getValue()))
                returnedState = EPOSDevicesStates.PortalStates.PARTIAL;
        }
        return returnedState;
    }

    /**
     * Set the state of the Garage Door. The state can only be open, close or partial.
     *
     * @param state  The new state of the Garage with a partial position.
     *                    State has to be open/partial/closed.
     * @param label    Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String setState(EPOSDevicesStates.PortalStates state, String label, boolean onlyPersist)
    {
        // DeviceCommandUtils builds the command from state, and onlyPersist is passed through
        // unchanged.
        Command command = DeviceCommandUtils.getCommandForState(state);

        return applyWithCommand(command, label, onlyPersist);
    }

    /**
     * Open the Garage Door.
     * @param label Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String open(String label, boolean onlyPersist)
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN), label, onlyPersist);
    }

    /**
     * Close the Garage Door.
     * @param label Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String close(String label, boolean onlyPersist)
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE), label, onlyPersist);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList)
    {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() == 0)
            return deviceStates;

        DeviceState deviceState = null;
        // Only the first command is read.
        Command lastCommand = commandList.get(0);
        // Only parameterless commands map to a state. Any command with parameters yields an empty
        // list.
        if(lastCommand.getParameters() == null || lastCommand.getParameters().size() == 0)
        {
            if("close".equals(lastCommand.getCommandName()) || "down".equals(lastCommand.getCommandName()))
            {
                // closed, open and partial are the same texts getStateFromState parses. States
                // built here therefore read back as CLOSE, OPEN and PARTIAL.
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "closed");
            }
            else if("open".equals(lastCommand.getCommandName()) || "up".equals(lastCommand.getCommandName()))
            {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "open");
            }
            else if("partialPosition".equals(lastCommand.getCommandName()))
            {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "partial");
            }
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
        // Unlike PositionableGarageDoor, both names are returned whatever this device's
        // controllable is. The list is fixed-size.
        return Arrays.asList("io:DiscreteGarageOpenerWithPartialPositionIOComponent", "io:SlidingDiscreteGarageOpenerWithPartialPositionIOComponent");
    }
}
