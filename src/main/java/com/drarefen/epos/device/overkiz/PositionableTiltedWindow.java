/*
 * Drives a tilted window by a closure level in core:ClosureState, where 0 is recorded for open and
 * 100 for closed. Reads of the stored level and of the level an Action would produce share
 * getClosurePositionFromState. setClosurePosition sends a ratio-based command from
 * DeviceCommandUtils through the inherited applyWithCommand with checkState false.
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

public class PositionableTiltedWindow extends Device {
    public PositionableTiltedWindow(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    public int getCurrentClosurePosition() {
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public static int getClosurePositionFromState(final DeviceState state) {
        // A null state gives 0, so an absent state looks the same as fully open.
        return state == null ? 0 : DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Returns -1 for a null action or when no state is named core:ClosureState, which keeps that
     * case apart from a real level of 0.
     */
    public int getClosurePositionFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    public String setClosurePosition(int ratio, String timelineSource) {
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(ratio);
        return applyWithCommand(command, timelineSource, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }

        DeviceState deviceState = null;
        // Only the first command in the list is considered.
        Command command = commands.get(0);
        if (command.getParameters() == null || command.getParameters().size() == 0) {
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
            // The first parameter's type and value are copied as they are, so a setClosure of 40
            // records 40; other commands with parameters add nothing.
            CommandParameter parameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName()) || "setPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(parameter.getType());
                deviceState.setValue(parameter.getValue());
            }
        }
        if (deviceState != null) {
            states.add(deviceState);
        }
        return states;
    }
}
