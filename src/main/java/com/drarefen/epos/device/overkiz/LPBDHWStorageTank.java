/*
 * Models a hot water storage tank. It reads its forced-charging state as an on/off flag, sends
 * forced-charging commands through applyWithCommand, and simulates the state entry that a
 * setOperatingMode or setDHWForcedCharging command would produce, so that
 * getDHWForcedChargingStateFromAction can read it.
 */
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
 * Domestic Hot Water Tank of the dhw (a boiler)
 *
 */
public class LPBDHWStorageTank extends Device {



    public LPBDHWStorageTank(JSONObject deviceJSONo) {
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

        // Only commands named setOperatingMode and setDHWForcedCharging are simulated. Any other
        // command name yields an empty list.
        boolean operatingMode = "setOperatingMode".equals(command.getCommandName());
        if(operatingMode || "setDHWForcedCharging".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            // The state name follows the command: lpb:OperatingModeState for setOperatingMode,
            // otherwise lpb:DHWForcedChargingState.
            deviceState.setName(operatingMode ? "lpb:OperatingModeState" : "lpb:DHWForcedChargingState");
            deviceState.setType(CommandParameter.Type.STRING);
            // Without parameters the entry is still added but has no value, which
            // getBooleanFromState reads as false.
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
     * Returns -1 for a null state, a null value or a non-integer value. For example "12" gives 12
     * and "on" gives -1.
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

    private boolean getBooleanFromState(DeviceState status) {
        if(status == null || status.getValue() == null) {
            return false;
        }
        // Only "on", in any case, counts as true. "off", "1" and the empty string all give false.
        return status.getValue().toLowerCase().equals("on");
    }

    /**
     * @return the state of the DHW ForcedCharging
     */
    public boolean getDHWForcedChargingState() {
        DeviceState status = findStateWithName("lpb:DHWForcedChargingState");
        return getBooleanFromState(status);
    }

    /**
     * Set the DHW on forcedCharging or not according the dhwForcedCharging parameter
     *
     */
    public void setDHWForcedCHarging(boolean dhwForcedCharging, String actionDescription) {

        Command command = DeviceCommandUtils.getCommandForDWHForcedChargingState(dhwForcedCharging);
        applyWithCommand(command, actionDescription, false);
    }


    public boolean getDHWForcedChargingStateFromAction(Action action) {

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states) {
            // The first entry named either lpb:DHWForcedChargingState or setDHWForcedCharging
            // decides the result. With neither present, the result is false.
            if(state.getName().equalsIgnoreCase("lpb:DHWForcedChargingState")) {
                return getBooleanFromState(state);
            }

            //For Set forced charging side
            if(state.getName().equalsIgnoreCase("setDHWForcedCharging")) {
                return getBooleanFromState(state);
            }
        }

        return false;
    }
}
