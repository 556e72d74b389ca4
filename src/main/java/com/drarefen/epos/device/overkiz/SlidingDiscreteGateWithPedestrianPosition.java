/*
 * Manages a sliding gate that can be open, closed or at a pedestrian opening, expressed as
 * PortalStates. The current state comes from core:ClosureOrPedestrianPositionState when present,
 * otherwise from core:OpenClosedPedestrianState. Both are converted by getGateStateFromState,
 * which accepts either a word or a numeric closure. The commands for each target state come from
 * DeviceCommandUtils.getCommandForState, and getStateFromCommandList predicts the resulting
 * core:OpenClosedPedestrianState so that getClosurePositionFromAction can read it back. The gate
 * also reports two IO gate controllables as associated when its own controllable is one of them.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Object containing all the information to manage a sliding discrete gate opener with pedestrian position
 */
public class SlidingDiscreteGateWithPedestrianPosition extends Device {

    public SlidingDiscreteGateWithPedestrianPosition(JSONObject jsonObject) {
        super(jsonObject);
    }

    public EPOSDevicesStates.PortalStates getCurrentGateState() {
        // The closure-or-pedestrian state takes priority. If both states are absent, null reaches
        // getGateStateFromState and the result is UNKNOWN.
        DeviceState stateOfType = findStateWithName("core:ClosureOrPedestrianPositionState");
        if(stateOfType != null) return getGateStateFromState(stateOfType);
        stateOfType = findStateWithName("core:OpenClosedPedestrianState");
        return getGateStateFromState(stateOfType);
    }

    /**
     * Despite its name, this returns a PortalStates value. The first derived state carrying either
     * accepted name, compared case-insensitively, decides the result; anything else gives UNKNOWN.
     */
    public EPOSDevicesStates.PortalStates getClosurePositionFromAction(Action action) {
        if (action == null) return EPOSDevicesStates.PortalStates.UNKNOWN;
        List<DeviceState> deviceStateList = getStateFromAction(action);
        if (deviceStateList == null) return EPOSDevicesStates.PortalStates.UNKNOWN;
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ClosureOrPedestrianPositionState")) {
                return getGateStateFromState(deviceState);
            } else if(deviceState.getName().equalsIgnoreCase("core:OpenClosedPedestrianState")) {
                return getGateStateFromState(deviceState);
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    public static EPOSDevicesStates.PortalStates getGateStateFromState(DeviceState deviceState) {
        if (deviceState != null) {
            // Word values are checked first and case-insensitively; note that the closed state is
            // matched by "closed", not "close".
            if ("pedestrian".equalsIgnoreCase(deviceState.getValue())) {
                return EPOSDevicesStates.PortalStates.PEDESTRIAN;
            } else if ("unknown".equalsIgnoreCase(deviceState.getValue())) {
                return EPOSDevicesStates.PortalStates.UNKNOWN;
            } else if ("closed".equalsIgnoreCase(deviceState.getValue())) {
                return EPOSDevicesStates.PortalStates.CLOSE;
            } else if ("open".equalsIgnoreCase(deviceState.getValue())) {
                return EPOSDevicesStates.PortalStates.OPEN;
            }

            // Any other value is read as a numeric closure: 0 gives OPEN, 100 gives CLOSE, and
            // anything else, such as 50, gives UNKNOWN.
            int closureValue = DeviceStateUtils.getValueForDeviceStateValue(deviceState);
            if (closureValue == 0) {
                return EPOSDevicesStates.PortalStates.OPEN;
            } else if (closureValue == 100) {
                return EPOSDevicesStates.PortalStates.CLOSE;
            }
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    public String openGate(String execId) {
        // The single-argument overloads delegate with groupIfPossible set to false.
        return openGate(execId, false);
    }

    public String openGate(String execId, boolean groupIfPossible) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN), execId, groupIfPossible);
    }

    public String closeGate(String execId) {
        return closeGate(execId, false);
    }

    public String closeGate(String execId, boolean groupIfPossible) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE), execId, groupIfPossible);
    }

    public String setPedestrianPosition(String execId) {
        return setPedestrianPosition(execId, false);
    }

    public String setPedestrianPosition(String execId, boolean groupIfPossible) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.PEDESTRIAN), execId, groupIfPossible);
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
            if ("close".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(CommandParameter.Type.STRING);
                // Stores the enum constant's string form, while the pedestrian branch below stores
                // the literal "pedestrian".
                deviceState.setValue(EPOSDevicesStates.PortalStates.CLOSE.toString());
            } else if ("open".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue(EPOSDevicesStates.PortalStates.OPEN.toString());
            } else if ("setPedestrianPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue("pedestrian");
            }
        } else {
            // Only setClosureOrPedestrianPosition is handled, and its parameter 0 is stored under
            // the open-closed name, not the closure-or-pedestrian name. The action reader still
            // converts it with the same function, so a parameter of 100 reads back as CLOSE.
            CommandParameter commandParameter = command.getParameters().get(0);
            if ("setClosureOrPedestrianPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(commandParameter.getType());
                deviceState.setValue(commandParameter.getValue());
            }
        }
        if (deviceState != null) deviceStateList.add(deviceState);
        return deviceStateList;
    }

    @Override
    public List<String> getAssociatedControllables() {
        // Returns the whole fixed-size list only when this gate's controllable matches one entry
        // exactly, since contains uses equals and is case-sensitive; otherwise it returns an empty
        // list. Neither result can be added to.
        final List<String> associatedControllables = Arrays.asList("io:DiscreteGateOpenerIOComponent", "io:SlidingDiscreteGateOpenerIOComponent");
        if (associatedControllables.contains(getControllable())) return associatedControllables;
        return Collections.emptyList();
    }
}
