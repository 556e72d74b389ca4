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
 * Domestic Hot Water Production (a boiler) in a housing
 *
 */
public class LPBDHW extends Device {


    public LPBDHW(JSONObject deviceJSONo) {
        super(deviceJSONo);
    }


    /**
     * Special device states methods for manual simulation of command
     *
     */

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {

        List<DeviceState> deviceStateList = new ArrayList<>();

        if(commandList == null || commandList.size() < 1) {
            return deviceStateList;
        }
        DeviceState deviceState = null;
        Command command = commandList.get(0);

        // Only setOperatingMode is simulated. The first parameter's value is copied as is, or left
        // null when there are no parameters.
        if("setOperatingMode".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("lpb:OperatingModeState");
            deviceState.setType(CommandParameter.Type.STRING);
            if(command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        }

        if(deviceState != null) {
            deviceStateList.add(deviceState);
        }
        return deviceStateList;
    }


    /**
     * -1 for a null state, a null value or a non-integer value.
     */
    public static int getIntegerValueFromState(DeviceState status) {
        int value = -1;
        if(status == null || status.getValue() == null) {
            return value;
        }
        try {
            value = Integer.parseInt(status.getValue());
        } catch(NumberFormatException e) {
        }
        return value;
    }

    /**
     * Only "on", in any letter case, is true. A null state, a null value, "off" or any other text
     * is false.
     */
    private boolean getBooleanFromState(DeviceState status) {
        if(status == null || status.getValue() == null) {
            return false;
        }
        return status.getValue().equalsIgnoreCase("on");
    }



    /**
     * @return the operating mode state of the device
     */
    public boolean getOperatingModeState() {
        DeviceState status = findStateWithName("lpb:OperatingModeState");
        return getBooleanFromState(status);

    }


    /**
     * Set the operating mode state of the DHW
     * @param newOperatingModeState new operating mode state of the DHW
     *
     */
    public void setOperatingModeState(boolean newOperatingModeState, String actionDescription) {

        // How the boolean becomes a command parameter is left to DeviceCommandUtils.
        Command command = DeviceCommandUtils.getCommandForLPBDWHOperatingModeState(newOperatingModeState);
        applyWithCommand(command, actionDescription, false);

    }

    /**
     * @return the operating mode state extract from the action
     */
    public boolean getOperatingModeStateFromAction(Action action) {

        List<DeviceState> states = getStateFromAction(action);
        // The first entry that matches either the state name or the command name decides the
        // result. If neither is present, the result is false.
        for(DeviceState state : states) {
            if(state.getName().equalsIgnoreCase("lpb:OperatingModeState")) {
                return getBooleanFromState(state);
            }

            //For Set operating mode side
            if(state.getName().equalsIgnoreCase("setOperatingMode")) {
                return getBooleanFromState(state);
            }
        }

        return false;
    }

    /**
     * Set the DHW on push or not according the newDHWPushState parameter
     * @param newDHWPushState new DHW Push state of the DHW
     * 
     */
    public void setDHWPush(boolean newDHWPushState, String actionDescription) {

        Command command = DeviceCommandUtils.getCommandForLPBDWHPushState(newDHWPushState);
        applyWithCommand(command, actionDescription, false);

    }


    //No push state is read, always reports true
    public boolean getDHWPushState() {
        return true;
    }

    //No push state is read from the action, always reports true
    public boolean getDHWPushStateFromAction(Action action) {
        return true;
    }


}
