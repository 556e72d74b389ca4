/*
 * Maps a sliding garage door that has a partial position between its commands and the discrete
 * PortalStates values. Reads come from the stored core:OpenClosedPartialState or from the states
 * an Action would produce. Both go through getStateFromState, which turns the text values open,
 * closed and partial into OPEN, CLOSE and PARTIAL. Writes turn a PortalStates value into a command
 * with DeviceCommandUtils.getCommandForState and pass it to the inherited applyWithCommand.
 * getStateFromCommandList works the other way and predicts the state that one command would leave
 * behind.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PositionableSlidingGarageDoorWithPartialPosition extends Device {

    public PositionableSlidingGarageDoorWithPartialPosition(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    /**
     * Reads the stored core:OpenClosedPartialState; when it is absent, getStateFromState receives
     * null and the result is UNKNOWN.
     */
    public EPOSDevicesStates.PortalStates getCurrentState() {
        return getStateFromState(findStateWithName("core:OpenClosedPartialState"));
    }

    public EPOSDevicesStates.PortalStates getOpenClosedPartialStateFromAction(final Action action) {
        if (action == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }

        // The first state named core:OpenClosedState or core:OpenClosedPartialState wins, compared
        // without regard to case; an action whose states carry neither name gives UNKNOWN.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedPartialState")) {
                return getStateFromState(state);
            }
        }

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Matching ignores case, so "Closed" also gives CLOSE; any other value, and a null state,
     * stays UNKNOWN.
     */
    public static EPOSDevicesStates.PortalStates getStateFromState(final DeviceState state) {
        EPOSDevicesStates.PortalStates retour = EPOSDevicesStates.PortalStates.UNKNOWN;
        if (state != null) {
            if ("open".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.OPEN;
            } else if ("closed".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.CLOSE;
            } else if ("partial".equalsIgnoreCase(state.getValue())) {
                retour = EPOSDevicesStates.PortalStates.PARTIAL;
            }
        }
        return retour;
    }

    /**
     * timelineSource and checkState go to applyWithCommand unchanged; open and close below are
     * this same call with the state fixed.
     */
    public String setState(EPOSDevicesStates.PortalStates state, String timelineSource, boolean checkState) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(state), timelineSource, checkState);
    }

    public String open(String timelineSource, boolean checkState) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN), timelineSource, checkState);
    }

    public String close(String timelineSource, boolean checkState) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE), timelineSource, checkState);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }
        DeviceState deviceState = null;
        // Only the first command is read; later commands in the list are ignored.
        Command command = commands.get(0);
        // Commands that carry parameters produce no state, so the list comes back empty. Without
        // parameters, close and down both record closed, open and up record open, and
        // partialPosition records partial, all as STRING values.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "closed");
            } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "open");
            } else if ("partialPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "partial");
            }
        }
        if (deviceState != null) {
            states.add(deviceState);
        }
        return states;
    }

    @Override
    public List<String> getAssociatedControllables() {
        // Returns both controllable types whatever this device's own controllable is.
        return Arrays.asList(
                "io:DiscreteGarageOpenerWithPartialPositionIOComponent",
                "io:SlidingDiscreteGarageOpenerWithPartialPositionIOComponent");
    }
}
