/*
 * Drives a generic RTS device through commands for up, down, open, close, the my position and
 * tilting, each sent through applyWithCommand with false as the last argument. No position is
 * tracked apart from the slate orientation, which is read from a device state.
 * getStateFromCommandList maps the first parameterless command to a marker state named "up",
 * "down" or "my", and getRTSDeviceStateFromAction turns the first recognised marker into an
 * RTSState.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RTSGeneric extends Device {

    public RTSGeneric(JSONObject jsonObject) {
        super(jsonObject);
    }

    public EPOSDevicesStates.RTSState getRTSDeviceStateFromAction(Action action) {
        if (action == null) return EPOSDevicesStates.RTSState.UNKNOWN;
        List<DeviceState> deviceStateList = getStateFromAction(action);
        // Guards against a null list from getStateFromAction before iterating.
        if (deviceStateList == null) return EPOSDevicesStates.RTSState.UNKNOWN;
        for (DeviceState deviceState : deviceStateList) {
            // The first recognised name decides the result, compared case-insensitively. "open"
            // and "close" are accepted alongside the "up", "down" and "my" markers that
            // getStateFromCommandList produces.
            if (deviceState.getName().equalsIgnoreCase("up") || deviceState.getName().equalsIgnoreCase("open")) {
                return EPOSDevicesStates.RTSState.UP;
            } else if (deviceState.getName().equalsIgnoreCase("down") || deviceState.getName().equalsIgnoreCase("close")) {
                return EPOSDevicesStates.RTSState.DOWN;
            } else if (deviceState.getName().equalsIgnoreCase("my")) {
                return EPOSDevicesStates.RTSState.MY;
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
        // Commands that carry parameters produce no marker, so they read back as UNKNOWN.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            String commandName = command.getCommandName();
            // "off" is grouped with close and down, and "on" with open and up; for example, a
            // parameterless "on" gives the marker "up", which reads back as UP. Comparisons here
            // are case-sensitive.
            if ("close".equals(commandName) || "down".equals(commandName)
                    || "off".equals(commandName)) {
                deviceState = new DeviceState();
                deviceState.setName("down");
            } else if ("open".equals(command.getCommandName()) || "up".equals(commandName)
                    || "on".equals(commandName)) {
                deviceState = new DeviceState();
                deviceState.setName("up");
            } else if ("my".equals(commandName)) {
                deviceState = new DeviceState();
                deviceState.setName("my");
            }
        }
        if (deviceState != null) deviceStateList.add(deviceState);
        return deviceStateList;
    }

    public String setToUp(String execId) {
        return applyWithCommand(DeviceCommandUtils.getUpCommand(), execId, false);
    }

    public String setToDown(String execId) {
        return applyWithCommand(DeviceCommandUtils.getDownCommand(), execId, false);
    }

    public String open(String execId) {
        return applyWithCommand(DeviceCommandUtils.getOpenCommand(), execId, false);
    }

    public String close(String execId) {
        return applyWithCommand(DeviceCommandUtils.getCloseCommand(), execId, false);
    }

    public String tiltNegative(int duration, int stepValue, String execId) {
        // duration and stepValue are passed unchanged to DeviceCommandUtils; this method applies
        // no range check.
        return applyWithCommand(DeviceCommandUtils.getCommandForTiltNegative(duration, stepValue), execId, false);
    }

    public String tiltPositive(int duration, int stepValue, String execId) {
        // Same forwarding as tiltNegative, using the positive tilt command.
        return applyWithCommand(DeviceCommandUtils.getCommandForTiltPositive(duration, stepValue), execId, false);
    }

    public int getCurrentSlateOrientation() {
        // The state may be absent; the toInt extension decides the value returned in that case.
        return DeviceStateExtKt.toInt(findStateWithName("core:SlateOrientationState"));
    }

    public String setMemorizedPosition(String execId) {
        // setMemorizedPosition and startMy send the same my command and differ only in name.
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), execId, false);
    }

    public String startMy(String execId) {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), execId, false);
    }
}
