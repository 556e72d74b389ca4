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
 * Pergola screen whose canvas can be positioned and stretched. Commands are mapped to
 * core:ClosureState or core:ClosureOrTightPositionState.
 */
public class PositionableAndStretchablePergolaScreen extends Device
{

    public PositionableAndStretchablePergolaScreen(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }

    /**
     * Extract device state list from command list.
     *
     * @param commands Commands to extract device state from.
     * @return Device states extracted from the commands.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands)
    {
        List<DeviceState> deviceStates = new ArrayList<>();
        // Only the first command of the list is read, and at most one state is produced. A null or
        // empty list gives an empty list.
        if(commands != null && commands.size() != 0)
        {
            DeviceState deviceState = null;
            Command command = commands.get(0);
            if(command.getParameters() != null && command.getParameters().size() != 0)
            {
                // setClosure and setPosition copy their first parameter's type and value unchanged
                // into core:ClosureState.
                if("setClosure".equals(command.getCommandName()) || "setPosition".equals(command.getCommandName()))
                {
                    CommandParameter commandParameter = command.getParameters().get(0);
                    deviceState = new DeviceState();
                    deviceState.setName("core:ClosureState");
                    deviceState.setType(commandParameter.getType());
                    deviceState.setValue(commandParameter.getValue());
                }
                else
                {
                    CommandParameter commandParameter = command.getParameters().get(0);
                    // Any other command with parameters gives a state only when it is
                    // setClosureOrTightPosition. Otherwise the list stays empty.
                    if("setClosureOrTightPosition".equals(command.getCommandName()))
                    {
                        deviceState = new DeviceState();
                        deviceState.setName("core:ClosureOrTightPositionState");
                        deviceState.setType(commandParameter.getType());
                        deviceState.setValue(commandParameter.getValue());
                    }
                }
            }
            else if("close".equals(command.getCommandName()) || "deploy".equals(command.getCommandName()))
            {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureOrTightPositionState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            }
            else if("open".equals(command.getCommandName()) || "undeploy".equals(command.getCommandName()))
            {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureOrTightPositionState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            }

            if(deviceState != null) deviceStates.add(deviceState);
        }

        return deviceStates;
    }

    /**
     * Get current closure state
     *
     * @return The current closure state, or 0 if state could not be retrived.
     */
    public int getCurrentClosurePosition()
    {
        DeviceState state = findStateWithName("core:ClosureState");
        return getClosurePositionFromState(state);
    }

    /**
     * Get position value from a device state. The device state associated with a device
     * should have one of epos open/close value.
     *
     * @return 0 - 100, representing the percentage of closure the state contains, or 0 if state could not be retrived.
     */
    public static int getClosurePositionFromState(DeviceState state)
    {
        int returnedPosition = 0;

        // A missing state yields 0, the same value as fully open.
        if(state == null)
            return returnedPosition;

        returnedPosition = DeviceStateUtils.getExactDeviceStateValue(state);

        return returnedPosition;
    }

    /**
     * Get closure position from an action.
     *
     * @param action Action to get closure position from.
     * @return 0 - 100, representing the percentage of closure the action contains, or -1 if it could not be retrived.
     */
    public int getClosurePositionFromAction(Action action)
    {
        if(action == null)
            return -1;

        List<DeviceState> targetStates = getStateFromAction(action);
        // Only an INTEGER-typed core:ClosureOrTightPositionState counts. A string state such as
        // tight is passed over, and if nothing else matches, -1 is returned.
        for(DeviceState state : targetStates)
        {
            if(state.getName().equalsIgnoreCase("core:ClosureOrTightPositionState"))
            {
                if(state.getType().equals(CommandParameter.Type.INTEGER))
                    return getClosurePositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * Get current tight position.
     */
    public int getCurrentTightPosition()
    {
        DeviceState deviceState = findStateWithName("core:ClosureOrTightPositionState");
        return getTightPositionFromState(deviceState);
    }

    /**
     * Get tight position value from a device state.
     *
     * @param deviceState Device state to get the tight position value from.
     * @return -1 if the device is tight, 0 if the device is not, an exact value of the tight position if available, 0 otherwise.
     */
    public static int getTightPositionFromState(DeviceState deviceState)
    {
        int tightPosition = 0;
        if(deviceState == null)
            return tightPosition;

        // INTEGER states give their numeric value. String states give -1 for tight, compared
        // without case, and 0 for any other text.
        if(deviceState.getType() == CommandParameter.Type.INTEGER)
        {
            tightPosition = DeviceStateUtils.getValueForDeviceStateValue(deviceState);
        }
        else
        {
            if(deviceState.getValue().equalsIgnoreCase("tight"))
                tightPosition = -1;
        }

        return tightPosition;
    }

    /**
     * Get tight position from an action.
     *
     * @param action Action to get the tight position from.
     * @return The tight position value of the action's state, or -1 if the action has no such state.
     */
    public int getTightPositionFromAction(Action action)
    {
        if(action == null)
            return -1;

        // The first state with the matching name decides. -1 is returned both for a tight state
        // and when no such state exists, so callers cannot tell them apart.
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState state : states)
        {
            if(state.getName().equalsIgnoreCase("core:ClosureOrTightPositionState"))
            {
                return getTightPositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * Set closure of the pergola screen.
     *
     * @param commandType The pergola screen state the command is built for.
     * @param state       The value to set.
     * @param label       Label associated with that action.
     */
    public String setClosure(EPOSDevicesStates.PergolaScreenState commandType, int state, String label)
    {
        // The command is built from commandType and state. The action is always executed, never
        // only persisted.
        Command command = DeviceCommandUtils.getCommandForPositionableAndStretchablePergolaScreen(commandType, state);

        return applyWithCommand(command, label, false);
    }

    /**
     * Deploy the canvas of the device.
     *
     * @param label Label associated with that action.
     */
    public String deploy(String label)
    {
        return applyWithCommand(DeviceCommandUtils.getDeployCommand(), label, false);
    }

    /**
     * Undeploy the canvas of the device.
     *
     * @param label Label associated with that action.
     */
    public String undeploy(String label)
    {
        return applyWithCommand(DeviceCommandUtils.getUnDeployCommand(), label, false);
    }

}
