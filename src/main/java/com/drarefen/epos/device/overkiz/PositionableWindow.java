/*
 * Represents a window whose only tracked value is its closure percentage. The current closure is
 * read from core:ClosureState, and setClosurePosition sends a closure-based command.
 * getStateFromCommandList predicts the closure state that a command would produce, so
 * getClosurePositionFromAction can read it back from an action.
 */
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

public class PositionableWindow extends Device {

    public PositionableWindow(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Used to get the closure position of the current window
     * @return closure position
     */
    public int getCurrentClosurePosition() {
        // A missing core:ClosureState becomes null, which getClosurePositionFromState maps to 0.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public static int getClosurePositionFromState(DeviceState state) {
        if (state == null) return 0;
        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Returns -1 for a null action or when no derived state is named core:ClosureState, compared
     * case-insensitively; otherwise the first match is converted.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) return -1;
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    /**
     * Use to set the closure position of the current positionable window
     *
     * @param closurePosition closure percentage
     */
    public String setClosurePosition(int closurePosition, String execId) {
        // DeviceCommandUtils.getCommandForClosureOrOpenClose chooses the command from the
        // percentage; this method only forwards it with execId and false.
        return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(closurePosition), execId, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        // Null or empty input yields an empty list rather than null.
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        Command command = commands.get(0);
        DeviceState deviceState = null;
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            // Only the exact names "close" (100) and "open" (0) are recognised, so unlike the
            // venetian blind, "up", "down" and others give an empty list.
            if ("close".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            } else if ("open".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            }
        } else {
            // Parameter 0 is copied as the closure only for setClosure or setPosition. For
            // example, setClosure with a first parameter of 40 yields a core:ClosureState holding
            // that same value and type; any other parameterised command gives nothing.
            CommandParameter commandParameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName())
                    || "setPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(commandParameter.getType());
                deviceState.setValue(commandParameter.getValue());
            }
        }
        if (deviceState != null) deviceStateList.add(deviceState);
        return deviceStateList;
    }
}
