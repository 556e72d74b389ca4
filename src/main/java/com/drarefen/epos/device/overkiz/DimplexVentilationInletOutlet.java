/*
 * Maps a ventilation unit's modes to and from device states. getStateFromCommandList turns an auto
 * command, optionally followed by an inc or dec command carrying a level parameter, into an auto
 * state plus a named level state. The getters turn such states back into a
 * DimplexVentilationState. setState sends the command DeviceCommandUtils builds for a chosen mode
 * through applyWithCommand.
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
import java.util.List;

import org.json.JSONObject;

public class DimplexVentilationInletOutlet extends Device {

    public DimplexVentilationInletOutlet(JSONObject deviceValues) {
        super(deviceValues);
    }

    // -- Getters
    public EPOSDevicesStates.DimplexVentilationState getDimplexStateFromAction(Action action) {
        if (action == null) return EPOSDevicesStates.DimplexVentilationState.UNKNOWN;
        List<DeviceState> states = getStateFromAction(action);
        // Fewer than two states, including none, is read as plain auto mode. With two or more, the
        // first inc or dec state, compared ignoring case, picks the mode, and with none of those
        // the result is UNKNOWN.
        if (states.size() < 2) {
            return EPOSDevicesStates.DimplexVentilationState.STATE_AUTO;
        } else {
            for (DeviceState state : states) {
                if (state.getName().equalsIgnoreCase("inc")) {
                    return getDimplexStateFromState(state);
                } else if (state.getName().equalsIgnoreCase("dec")) {
                    return getDimplexStateFromState(state);
                }
            }
        }
        return EPOSDevicesStates.DimplexVentilationState.UNKNOWN;
    }

    public EPOSDevicesStates.DimplexVentilationState getDimplexStateFromState(DeviceState state) {
        if (state == null) return EPOSDevicesStates.DimplexVentilationState.UNKNOWN;
        String stateName = state.getName();
        String value = state.getValue();

        // Names and values are compared exactly here, case included. inc levels 1 to 4 map to
        // STATE_ONE through STATE_FOUR, and dec levels 1 to 3 map to STATE_OFF, STATE_EXHAUST and
        // STATE_SUPPLY. For example, dec with "2" gives STATE_EXHAUST, and any other name or value
        // gives UNKNOWN.
        if (stateName.equals("inc")) {
            switch (value) {
                case "1":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_ONE;
                case "2":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_TWO;
                case "3":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_THREE;
                case "4":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_FOUR;
            }
        } else if (stateName.equals("dec")) {
            switch (value) {
                case "1":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_OFF;
                case "2":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_EXHAUST;
                case "3":
                    return EPOSDevicesStates.DimplexVentilationState.STATE_SUPPLY;
            }
        }

        return EPOSDevicesStates.DimplexVentilationState.UNKNOWN;
    }


    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        final List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) return states;

        Command command1 = commands.get(0), command2 = null;
        if (commands.size() > 1) {
            command2 = commands.get(1);
        }
        // Only a first command named auto produces states; any other first command gives an empty
        // list. The second command is read only after auto, and any further commands are ignored.
        if ("auto".equals(command1.getCommandName())) {
            // The auto state carries only a name, with no type or value set.
            DeviceState deviceState = new DeviceState();
            deviceState.setName("auto");
            states.add(deviceState);

            // The level state is added only when the second command has at least one parameter,
            // and it copies that first parameter's type and value. For example, auto followed by
            // inc with "3" yields [auto, inc 3].
            if (command2 != null && command2.getParameters() != null && !command2.getParameters().isEmpty()) {
                DeviceState deviceState2 = new DeviceState();
                if (command2.getCommandName().equals("inc")) {
                    deviceState2.setName("inc");
                } else if (command2.getCommandName().equals("dec")) {
                    deviceState2.setName("dec");
                }
                deviceState2.setType(command2.getParameters().get(0).getType());
                deviceState2.setValue(command2.getParameters().get(0).getValue());
                states.add(deviceState2);
            }
        }
        return states;
    }

    // -- Setters

    public String setState(EPOSDevicesStates.DimplexVentilationState state, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForDimplexVentilation(state), tag, false);
    }
}
