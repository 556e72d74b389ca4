/*
 * Models an exterior heater that is only switched on or off. switchOn and switchOff send the on
 * and off commands through applyWithCommand. getStateFromCommandList maps a parameterless on or
 * off first command to an on/off state built by DeviceStateCommandUtils. The getters read
 * core:OnOffState either from stored states or from an Action's states.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.DeviceStateCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscreteExteriorHeating extends Device {

    public DiscreteExteriorHeating(JSONObject deviceValues) {
        super(deviceValues);
    }

    // -- Getters

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        final List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }

        DeviceState onOffState = null;
        // Only the first command is read, and only when it has no parameters. A command with
        // parameters, or with any other name, yields an empty list.
        final Command command = commands.get(0);
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("on".equals(command.getCommandName())) {
                onOffState = DeviceStateCommandUtils.getOnOffState(true);
            } else if ("off".equals(command.getCommandName())) {
                onOffState = DeviceStateCommandUtils.getOnOffState(false);
            }
        }

        if (onOffState != null) {
            states.add(onOffState);
        }

        return states;
    }

    public EPOSDevicesStates.OnOffState getCurrentOnOffState() {
        return getOnOffStateFromState(findStateWithName("core:OnOffState"));
    }

    private static EPOSDevicesStates.OnOffState getOnOffStateFromState(DeviceState state) {
        // The exact name, case included, must be core:OnOffState. Otherwise, or for a null state,
        // the result is UNKNOWN; a valid state's value text is converted by OnOffState.fromString.
        if (state == null || !state.getName().equals("core:OnOffState")) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }
        return EPOSDevicesStates.OnOffState.fromString(state.getValue());
    }

    public EPOSDevicesStates.OnOffState getOnOffStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }
        for (final DeviceState state : getStateFromAction(action)) {
            // The first state whose name matches ignoring case is passed on. A null action, or no
            // match, gives UNKNOWN.
            if (state.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(state);
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    // -- Command

    public String switchOn(String tag) {
        return applyWithCommand(DeviceCommandUtils.getOnCommand(), tag, false);
    }

    public String switchOff(String tag) {
        return applyWithCommand(DeviceCommandUtils.getOffCommand(), tag, false);
    }
}
