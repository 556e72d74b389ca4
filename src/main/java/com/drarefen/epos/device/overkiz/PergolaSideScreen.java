/*
 * Models a pergola side screen whose position is the integer core:ClosureState, read from the
 * device or from an action's derived states, with -1 standing for no known position. The closure
 * and deployment setters both send commands built by DeviceCommandUtils. getStateFromCommandList
 * folds closure and deployment command names into that single closure state.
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

public class PergolaSideScreen extends Device {

    public PergolaSideScreen(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Only the first command counts. With parameters, setClosure and setDeployment copy their
     * first parameter's type and value into the closure state. Without parameters, close, down and
     * deploy predict 100, while open, up and undeploy predict 0. Any other name gives an empty
     * list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        List<DeviceState> deviceStateArrayList = new ArrayList<>();

        if (commandList == null || commandList.size() == 0) {
            return deviceStateArrayList;
        }

        DeviceState state = null;
        final Command command = commandList.get(0);
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            final CommandParameter commandParameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName())
                    || "setDeployment".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(commandParameter.getType());
                state.setValue(commandParameter.getValue());
            }
        } else {
            if ("close".equals(command.getCommandName())
                    || "down".equals(command.getCommandName())
                    || "deploy".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("100");
            } else if ("open".equals(command.getCommandName())
                    || "up".equals(command.getCommandName())
                    || "undeploy".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("0");
            }
        }

        if (state != null) {
            deviceStateArrayList.add(state);
        }

        return deviceStateArrayList;
    }

    public int getCurrentClosurePosition() {
        final DeviceState state = findStateWithName("core:ClosureState");

        return getClosurePositionFromState(state);
    }

    /**
     * A null state gives -1 before reaching the shared parser, so callers can tell a missing state
     * from a real position such as 0.
     */
    public static int getClosurePositionFromState(final DeviceState state) {
        if (state == null) {
            return -1;
        }

        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Returns the position from the first core:ClosureState among the action's derived states,
     * compared case-insensitively, or -1 when the action is null or has no such state.
     */
    public int getClosurePositionFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStatesList = getStateFromAction(action);
        for (final DeviceState state : deviceStatesList) {
            if (state.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * The label is passed on as the reason, with false as the last argument of applyWithCommand.
     */
    public String setClosurePosition(final int closurePosition, final String label) {
        final Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(closurePosition);
        return applyWithCommand(command, label, false);
    }

    /**
     * Deployment and closure share one state on this device, because a command named setDeployment
     * is predicted as core:ClosureState.
     */
    public String setDeployment(final int deployementPosition, final String source) {
        final Command command = DeviceCommandUtils.getCommandForDeployement(deployementPosition);
        return applyWithCommand(command, source, false);
    }
}
