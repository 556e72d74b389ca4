/*
 * Models an RTS device driven by cycle and stop commands, with no readable position. getAction
 * accepts only a single cycle or stop command. getStateFromCommandList maps a parameterless cycle
 * command to a marker state named "cycle", and getRTSDeviceStateFromAction reports CYCLE when that
 * marker is among the states derived from an action.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RTSDevice4T extends Device {
    public RTSDevice4T(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Action getAction(List<Command> commands) {
        Action action = null;
        // A null list, a list whose size is not exactly one, or a null command all give null; for
        // example, [cycle, stop] is rejected as a whole.
        if (commands == null || commands.size() != 1) return null;
        Command command = commands.get(0);
        if (command == null) return null;
        // Names are compared case-insensitively here, and any name other than cycle or stop leaves
        // action null.
        if ("cycle".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        } else if ("stop".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        }
        return action;
    }

    public EPOSDevicesStates.RTSState getRTSDeviceStateFromAction(Action action) {
        if (action == null) return EPOSDevicesStates.RTSState.UNKNOWN;
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            // Matching is case-insensitive here, while getStateFromCommandList creates the marker
            // only for the exact name "cycle".
            if (deviceState.getName().equalsIgnoreCase("cycle")) {
                return EPOSDevicesStates.RTSState.CYCLE;
            }
        }
        return EPOSDevicesStates.RTSState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        Command command = commands.get(0);
        DeviceState deviceState = null;
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            // The marker state carries a name only: no type or value is set, and only its name is
            // read back.
            if ("cycle".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("cycle");
            }
        }
        if (deviceState != null) deviceStateList.add(deviceState);
        return deviceStateList;
    }

    public String startCycle(String execId) {
        return applyWithCommand(DeviceCommandUtils.getCycleCommand(), execId, false);
    }

    @Override
    public void stop(String execId) {
        // Overrides the inherited stop. The result of applyWithCommand is discarded because this
        // method returns nothing.
        applyWithCommand(DeviceCommandUtils.getCommandForStop(), execId, false);
    }
}
