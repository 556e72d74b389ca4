/*
 * Models a horizontal pergola awning whose deployment is the integer core:DeploymentState. That
 * value is read either from the device or from the states derived from an action, and it is set
 * through a deployment command from DeviceCommandUtils. getStateFromCommandList predicts the
 * deployment that a first command would produce. getAction builds actions that carry at most one
 * command.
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

public class PergolaHorizontalAwning extends Device {

    public PergolaHorizontalAwning(final JSONObject jsonObject) {
        super(jsonObject);
    }

    public static int getDeployementFromState(final DeviceState state) {
        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    public int getCurrentDeployement() {
        final DeviceState state = findStateWithName("core:DeploymentState");

        return getDeployementFromState(state);
    }

    /**
     * Returns -1 for a null action, or when no derived state is named core:DeploymentState, so -1
     * means no known position rather than an actual deployment value.
     */
    public int getDeployementPositionFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        for (final DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:DeploymentState")) {
                return getDeployementFromState(state);
            }
        }

        return -1;
    }

    /**
     * Unlike PergolaSideScreen.setDeployment, this lets the caller choose the last argument passed
     * to applyWithCommand.
     */
    public String setDeployement(final int deployementPosition,
                                 final String reason,
                                 final boolean waitForExecution) {
        final Command command = DeviceCommandUtils.getCommandForDeployement(deployementPosition);
        return applyWithCommand(command, reason, waitForExecution);
    }

    /**
     * Only the first command counts. With parameters, setDeployment and setPosition both copy
     * their first parameter's type and value into the deployment state, so a position is treated
     * as a deployment. Without parameters, open and undeploy predict 0, and close and deploy
     * predict 100. Other names give an empty list.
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
            if ("setDeployment".equals(command.getCommandName())
                    || "setPosition".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:DeploymentState");
                state.setType(commandParameter.getType());
                state.setValue(commandParameter.getValue());
            }
        } else {
            if ("open".equals(command.getCommandName())
                    || "undeploy".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:DeploymentState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("0");
            } else if ("close".equals(command.getCommandName())
                    || "deploy".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:DeploymentState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("100");
            }
        }

        if (state != null) {
            deviceStateArrayList.add(state);
        }

        return deviceStateArrayList;
    }

    /**
     * Wraps only the first command in a new action for this device URL, and later commands are
     * dropped. A null first command, or one named "my" in any case, gives a null action. For
     * [deploy, open] the action holds deploy alone.
     */
    @Override
    public Action getAction(final List<Command> commandList) {
        Action action = null;
        if (commandList != null && commandList.size() >= 1) {
            final Command command = commandList.get(0);
            if (command != null &&
                    !"my".equalsIgnoreCase(command.getCommandName())) {
                action = new Action(getDeviceUrl());
                action.addCommand(command);
            }
        }
        return action;
    }
}
