package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Generic IO device driven by a level
 */
public class IOGeneric extends Device {

    /**
     * The JSON is handed to Device unchanged; this class adds no fields of its own.
     */
    public IOGeneric(JSONObject deviceJSONo) {
        super(deviceJSONo);
    }


    //states
    /**
     * @param state a state from the current device
     * @return the level of the device, 0 if the state is null or not an integer
     */
    public static int getLevelFromState(DeviceState state) {
        if(state == null) {
            return 0;
        }

        // Stays 0 when parsing fails, so a missing state and a non-integer value both read as 0.
        // For example "75" gives 75, but "75.0" or "" gives 0.
        int level = 0;

        try {
            // A null value makes Integer.parseInt throw NumberFormatException, which the catch
            // turns into 0.
            level = Integer.parseInt(state.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return level;
    }

    /**
     * @return the current level of the device level
     */
    public int getCurrentLevel() {
        DeviceState state = findStateWithName("core:LevelState");
        return getLevelFromState(state);
    }

    /**
     * @param action an action from the current device
     * @return the level to be applied by this action, -1 if no level found or action null
     */
    public int getLevelFromAction(Action action) {
        // -1 rather than 0, so that "no level" can be told apart from a real level of 0.
        if(action == null) {
            return -1;
        }

        List<DeviceState> states = getStateFromAction(action);
        // The first state named core:LevelState wins, compared case-insensitively.
        for(DeviceState state : states) {
            if(state.getName().equalsIgnoreCase("core:LevelState")) {
                return getLevelFromState(state);
            }
        }

        return -1;
    }


    //actions
    /**
     * Set the level of the device
     * @param newLevel the new level of the device level
     * 
     */
    public String setLevel(int newLevel, String actionDescription) {

        Command command = DeviceCommandUtils.getCommandForLevel(newLevel);
        return applyWithCommand(command, actionDescription, false);
    }




    /**
     * Special device states methods for manual simulation of command
     *
     */

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {

        // Always returns a new list, never null. The list is empty when there is nothing to
        // simulate.
        List<DeviceState> deviceStateList = new ArrayList<>();

        if(commandList == null || commandList.size() == 0) {
            return deviceStateList;
        }
        DeviceState deviceState = null;
        // Only the first command and its first parameter are read; any later commands or
        // parameters are ignored.
        Command command = commandList.get(0);
        List<CommandParameter> parameterList = command.getParameters();
        if(parameterList != null && parameterList.size() != 0) {
            CommandParameter parameter = parameterList.get(0);
            // Only setLevel yields a state. Any other command name gives an empty list.
            if("setLevel".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:LevelState");
                // The parameter's type and value are copied as they are, so a parameter holding
                // "40" reads back through getLevelFromState as level 40.
                deviceState.setType(parameter.getType());
                deviceState.setValue(parameter.getValue());
            }

            if(deviceState != null) {
                deviceStateList.add(deviceState);
            }
        }
        return deviceStateList;
    }
}
