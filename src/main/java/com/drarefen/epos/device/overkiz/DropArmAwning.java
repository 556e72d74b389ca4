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
 * This device is an awning
 */
public class DropArmAwning extends Device {

    /**
     * public constructor
     *
     * @param object a json object representing the Device
     */
    public DropArmAwning(JSONObject object) {
        // Only hands the JSON to Device.
        super(object);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        // A null or empty list gives an empty list. Only the first command is examined.
        if (commandList == null || commandList.size() == 0) {
            return deviceStates;
        }

        DeviceState deviceState = null;
        Command command = commandList.get(0);

        if (command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter parameter = command.getParameters().get(0);

            // setClosure, setDeployment and setPosition are all predicted as core:ClosureState
            // carrying the parameter as given. For example, setDeployment(30) predicts 30.
            if ("setClosure".equals(command.getCommandName()) ||
                "setDeployment".equals(command.getCommandName()) ||
                "setPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(parameter.getType());
                deviceState.setValue(parameter.getValue());
            }
        } else if ("close".equals(command.getCommandName()) ||
            "down".equals(command.getCommandName()) ||
            "deploy".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("core:ClosureState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            deviceState.setValue("100");
        } else if ("open".equals(command.getCommandName()) ||
            "up".equals(command.getCommandName()) ||
            "undeploy".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("core:ClosureState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            deviceState.setValue("0");
        }

        if (deviceState != null) deviceStates.add(deviceState);

        return deviceStates;
    }

    /**
     * Return the current closure position based on the device state
     * @return int (0-100)
     */
     public int getCurrentClosurePosition() {
        DeviceState state = this.findStateWithName("core:ClosureState");
        return getClosurePositionFromState(state);
    }

    /**
     * Return the current closure position based  on a device state
     * @param state a device state
     * @return int (0-100)
     */
    public static int getClosurePositionFromState(DeviceState state) {
        // The method is static and needs no device. A null state gives -1, outside the 0-100
        // range, so callers can tell that no position is known.
        if (state == null) {
            return -1;
        }
        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Returns the closure position from action, looks for the state core:ClosureState
     * @param action an action
     * @return int (0-100)
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        // Only core:ClosureState is read, matched case-insensitively. The first match wins, and -1
        // means none was found.
        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }
    /**
     * Set the closure position
     * @param position (0-100)
     * @param requestTag a reference for the asynchronous callback
     */
    public String setClosurePosition(int position, String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(position), requestTag, false);
    }

    /**
     * Set the deployment position
     * @param position (0-100)
     * @param requestTag a reference for the asynchronous callback
     */
    public String setDeployment(int position, String requestTag) {
        // Deployment goes through its own command, while setClosurePosition goes through the
        // closure-or-open/close command.
        return applyWithCommand(DeviceCommandUtils.getCommandForDeployement(position), requestTag, false);
    }
}
