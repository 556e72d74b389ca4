/*
 * Maps a sliding gate that also has a pedestrian position between its commands and PortalStates
 * values. getGateStateFromState is the single decoder: it matches the text values pedestrian,
 * unknown, closed and open first, and otherwise treats the value as a level where 0 is OPEN and
 * 100 is CLOSE. The current state and the state an Action would produce both pass through it.
 * getStateFromCommandList writes the same 0, 100 and pedestrian values, so a predicted state
 * decodes the same way. Writes go through DeviceCommandUtils.getCommandForState and the inherited
 * applyWithCommand.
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

public class PositionableSlidingGateWithPedestrianPosition extends Device {

    public PositionableSlidingGateWithPedestrianPosition(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }
        DeviceState deviceState = null;
        // Only the first command in the list is read.
        Command command = commands.get(0);
        // Without parameters, close records level 100 and open records level 0 as INTEGER values,
        // which getGateStateFromState reads back as CLOSE and OPEN; setPedestrianPosition records
        // the text pedestrian.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            } else if ("open".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            } else if ("setPedestrianPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue("pedestrian");
            }
        } else {
            // With parameters, only setClosureOrPedestrianPosition yields a state, copying the
            // type and value of its first parameter; any other command gives an empty list.
            if ("setClosureOrPedestrianPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(command.getParameters().get(0).getType());
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        }
        if (deviceState != null) {
            states.add(deviceState);
        }
        return states;
    }

    public EPOSDevicesStates.PortalStates getCurrentGateState() {
        // core:ClosureOrPedestrianPositionState takes precedence. Only when that lookup gives null
        // is core:OpenClosedPedestrianState used, and if that is absent too the result is UNKNOWN.
        DeviceState state = findStateWithName("core:ClosureOrPedestrianPositionState");
        if (state != null) {
            return getGateStateFromState(state);
        }
        return getGateStateFromState(findStateWithName("core:OpenClosedPedestrianState"));
    }

    public EPOSDevicesStates.PortalStates getClosurePositionFromAction(final Action action) {
        if (action == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }

        // Returns on the first state whose name matches one of the three names, ignoring case, so
        // the order of states in the action decides which one is used.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureOrPedestrianPositionState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedPedestrianState")) {
                return getGateStateFromState(state);
            }
        }

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    public static EPOSDevicesStates.PortalStates getGateStateFromState(final DeviceState state) {
        EPOSDevicesStates.PortalStates retour;
        if (state != null) {
            // Text values are tested before the numeric fallback, so a value such as pedestrian
            // never reaches the level parsing.
            if ("pedestrian".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.PEDESTRIAN;
            } else if ("unknown".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.UNKNOWN;
            } else if ("closed".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.CLOSE;
            } else if ("open".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.OPEN;
            } else {
                // A level of 0 gives OPEN and 100 gives CLOSE; anything in between, such as 50,
                // gives UNKNOWN.
                int currentLevel = DeviceStateUtils.getValueForDeviceStateValue(state);
                if (currentLevel == 0) {
                    retour = EPOSDevicesStates.PortalStates.OPEN;
                } else if (currentLevel == 100) {
                    retour = EPOSDevicesStates.PortalStates.CLOSE;
                } else {
                    retour = EPOSDevicesStates.PortalStates.UNKNOWN;
                }
            }
        } else {
            retour = EPOSDevicesStates.PortalStates.UNKNOWN;
        }
        return retour;
    }

    /**
     * Same as the three-argument form with checkState false.
     */
    public String setClosurePosition(EPOSDevicesStates.PortalStates state, String timelineSource) {
        return setClosurePosition(state, timelineSource, false);
    }

    public String setClosurePosition(EPOSDevicesStates.PortalStates state, String timelineSource, boolean checkState) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(state), timelineSource, checkState);
    }

    @Override
    public List<String> getAssociatedControllables() {
        // The list is returned only when this device's own controllable is one of the two gate
        // opener types; otherwise the result is an empty list.
        List<String> types = Arrays.asList("io:GateOpenerIOComponent", "io:SlidingGateOpenerIOComponent");
        if (types.contains(getControllable())) {
            return types;
        } else {
            return Collections.emptyList();
        }
    }
}
