package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Two roller shutters, upper and lower, each reported through its own closure state.
 */
public class PositionableDualRollerShutter extends Device
{
    public PositionableDualRollerShutter(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }

    /**
     * Get the current position from a state.
     *
     * @param state Device state associated with the position.
     * @return The position, or 0 if the position could not be found.
     */
    public static int getPositionFromState(DeviceState state)
    {
        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Get current upper rollershutter position for the device.
     *
     * @return the current position, or 0 if the position could not be found.
     */
    public int getCurrentUpperPosition()
    {
        return getPositionFromState(findStateWithName("core:UpperClosureState"));
    }

    /**
     * Get current lower rollershutter position for the device.
     *
     * @return the current position, or 0 if the position could not be found.
     */
    public int getCurrentLowerPosition()
    {
        return getPositionFromState(findStateWithName("core:LowerClosureState"));
    }

    /**
     * Get upper position from an action.
     *
     * @param action Action that would contain the Upper position state.
     * @return the position of the shutter, -1 if the position could not be found.
     */
    public int getUpperPositionFromAction(Action action)
    {
        if(action == null)
            return -1;

        // Names are compared without case and the first match wins. -1 means no such state; a
        // found state is read as an exact value. The lower variant below follows the same rules.
        List<DeviceState> targetStates = getStateFromAction(action);
        for(DeviceState state : targetStates)
        {
            if(state.getName().equalsIgnoreCase("core:UpperClosureState"))
            {
                return getPositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * Get lower position from an action.
     *
     * @param action Action that would contain the Lower position state.
     * @return the position of the shutter, -1 if the position could not be found.
     */
    public int getLowerPositionFromAction(Action action)
    {
        if(action == null)
            return -1;

        List<DeviceState> targetStates = getStateFromAction(action);
        for(DeviceState state : targetStates)
        {
            if(state.getName().equalsIgnoreCase("core:LowerClosureState"))
            {
                return getPositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * Set the state of rollershutters.
     *
     * @param upperPosition Position of the upper rollershutter. Position has to be between 0 and 100.
     * @param lowerPosition Position of the lower rollershutter. Position has to be between 0 and 100.
     * @param label         Label associated with that action.
     */
    public String setUpperAndLowerPosition(int upperPosition, int lowerPosition, String label)
    {
        // Both positions go into a single command. The action is always executed, never only
        // persisted.
        Command command = DeviceCommandUtils.getCommandForUpperAndLowerPosition(upperPosition, lowerPosition);

        return applyWithCommand(command, label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList)
    {
        List<DeviceState> deviceStates = new ArrayList<>();

        if(commandList == null || commandList.size() == 0)
            return deviceStates;

        DeviceState upperDeviceState = null;
        DeviceState lowerDeviceState = null;
        // Only the first command is read.
        Command lastCommand = commandList.get(0);
        if(lastCommand.getParameters() != null && lastCommand.getParameters().size() != 0)
        {
            // These commands must carry at least two parameters: index 0 is the upper shutter,
            // index 1 the lower one.
            if(lastCommand.getCommandName().equals("setUpperAndLowerClosure") || lastCommand.getCommandName().equals("setUpperAndLowerPosition"))
            {
                CommandParameter upperPositionParams = lastCommand.getParameters().get(0);
                CommandParameter lowerPositionParams = lastCommand.getParameters().get(1);
                upperDeviceState = new DeviceState();
                upperDeviceState.setName("core:UpperClosureState");
                upperDeviceState.setType(upperPositionParams.getType());
                upperDeviceState.setValue(upperPositionParams.getValue());
                lowerDeviceState = new DeviceState();
                lowerDeviceState.setName("core:LowerClosureState");
                lowerDeviceState.setType(lowerPositionParams.getType());
                lowerDeviceState.setValue(lowerPositionParams.getValue());
            }
            else if(lastCommand.getCommandName().equals("setClosure") || "setPosition".equals(lastCommand.getCommandName()))
            {
                CommandParameter offsetParams = lastCommand.getParameters().get(0);
                // The value must parse as an integer, or parseInt throws NumberFormatException.
                // One offset drives both shutters. From 0 to 50 the upper one moves from 0 to 100
                // while the lower stays at 0. From 50 to 100 the upper stays at 100 and the lower
                // moves from 0 to 100. For example, 30 gives upper 60 and lower 0; 75 gives upper
                // 100 and lower 50.
                int offset = Integer.parseInt(offsetParams.getValue());
                int lowerPosition = 0;
                int upperPosition;
                if(offset > 50)
                {
                    lowerPosition = 2 * (offset - 50);
                    upperPosition = 100;
                }
                else
                {
                    upperPosition = 2 * offset;
                }
                upperDeviceState = new DeviceState();
                upperDeviceState.setName("core:UpperClosureState");
                // Both states take the offset parameter's type, with their values written as
                // decimal text.
                upperDeviceState.setType(offsetParams.getType());
                upperDeviceState.setValue("" + upperPosition);
                lowerDeviceState = new DeviceState();
                lowerDeviceState.setName("core:LowerClosureState");
                lowerDeviceState.setType(offsetParams.getType());
                lowerDeviceState.setValue("" + lowerPosition);
            }
        }
        else if("close".equals(lastCommand.getCommandName()))
        {
            upperDeviceState = new DeviceState();
            upperDeviceState.setName("core:UpperClosureState");
            upperDeviceState.setType(CommandParameter.Type.INTEGER);
            upperDeviceState.setValue("100");
            lowerDeviceState = new DeviceState();
            lowerDeviceState.setName("core:LowerClosureState");
            lowerDeviceState.setType(CommandParameter.Type.INTEGER);
            lowerDeviceState.setValue("100");
        }
        else if("open".equals(lastCommand.getCommandName()))
        {
            upperDeviceState = new DeviceState();
            upperDeviceState.setName("core:UpperClosureState");
            upperDeviceState.setType(CommandParameter.Type.INTEGER);
            upperDeviceState.setValue("0");
            lowerDeviceState = new DeviceState();
            lowerDeviceState.setName("core:LowerClosureState");
            lowerDeviceState.setType(CommandParameter.Type.INTEGER);
            lowerDeviceState.setValue("0");
        }

        // Every branch sets both states together, so checking upper alone is enough. The list
        // holds upper, then lower.
        if(upperDeviceState != null)
        {
            deviceStates.add(upperDeviceState);
            deviceStates.add(lowerDeviceState);
        }

        return deviceStates;
    }

    @Override
    public Action getAction(List<Command> commands)
    {
        Action action = null;
        // Only the first command becomes an action. null is returned for a null or empty list, a
        // null first command, or one of the ignored commands below, so callers must handle null.
        if(commands != null && commands.size() >= 1)
        {
            Command command = commands.get(0);
            // Ignore "my", speed and projection angle closure commands
            if(command != null && !"my".equalsIgnoreCase(command.getCommandName()) && !"setClosureAndLinearSpeed".equalsIgnoreCase(command.getCommandName()) && !"setClosureAndProjectionAngle".equalsIgnoreCase(command.getCommandName()))
            {
                action = new Action(getDeviceUrl());
                action.addCommand(command);
            }
        }
        return action;
    }
}
