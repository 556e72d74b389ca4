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

/**
 *
 * Device representing a water tank.
 * It holds a Force Heating State and an Allow Force Heating State.
 *
 */
public class DomesticHotWaterTank extends Device {

    /**
     * Public constructor
     * @param object a JSONObject representing the device
     */
    public DomesticHotWaterTank(JSONObject object) {
        super(object);
    }

    /**
     * Returns the current Allow Force Heating state
     * @return The Allow Force Heating state or unknown if no state
     */
    public EPOSDevicesStates.OnOffState getCurrentState() {
        DeviceState state = findStateWithName("io:AllowForceHeatingState");
        return getStateFromDeviceState(state);
    }

    /**
     * Only io:AllowForceHeatingState is interpreted. Any other name gives UNKNOWN.
     */
    private EPOSDevicesStates.OnOffState getStateFromDeviceState(DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }

        if (state.getName().equals("io:AllowForceHeatingState")) {
            // The match is exact and case-sensitive: only "off" gives OFF, and every other value,
            // such as "Off", gives ON.
            if (state.getValue().equals("off"))
                return EPOSDevicesStates.OnOffState.OFF;
            return EPOSDevicesStates.OnOffState.ON;
        }
        else return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        // A null or empty list gives an empty list. Only the first command is examined.
        if (commandList == null || commandList.size() < 1) {
            return deviceStates;
        }

        DeviceState deviceState = null;
        Command command = commandList.get(0);


        if ("setForceHeating".equals(command.getCommandName())){
            deviceState = new DeviceState();
            deviceState.setName("io:ForceHeatingState");
            // The state is created for setForceHeating even without parameters. In that case its
            // value is left unset.
            deviceState.setType(CommandParameter.Type.STRING);
            if(command.getParameters() != null && command.getParameters().size() > 0) {
                CommandParameter parameter = command.getParameters().get(0);
                deviceState.setValue(parameter.getValue());
            }
        }

        if (deviceState != null) deviceStates.add(deviceState);

        return deviceStates;
    }

    /**
     *
     * @return true if the state value is "on", false otherwise.
     */
    private boolean getBooleanFromState(DeviceState state) {
        // A missing state or value reads as false rather than as unknown.
        if (state == null || state.getValue() == null)
            return false;

        // "on" is compared case-insensitively, so "ON" and "On" both give true. Any other value
        // gives false.
        return state.getValue().toLowerCase().equals("on");
    }

    /**
     * @return The Allow Force Heating state.
     */
    public boolean getAllowForceHeatingState() {
        return getBooleanFromState(findStateWithName("io:AllowForceHeatingState"));
    }

    /**
     *  Sets the forceHeating state of the object.
     * @param newState New forceHeating state.
     */
    public void setForceHeating(boolean newState, String requestTag) {
        applyWithCommand(DeviceCommandUtils.getCommandForForceHeating(newState), requestTag, false);
    }

    /**
     * @return The forceHeating state.
     */
    public boolean getForceHeating() {
        return getBooleanFromState(findStateWithName("io:ForceHeatingState"));
    }

    /**
    * getForceHeatingFromAction returns the forceHeating state from an action
    * @param action
    * @return The boolean forceHeating state from an action
    */
    public boolean getForceHeatingFromAction(Action action) {
        if (action == null)
            return false;

        // The first state named either io:ForceHeatingState or setForceHeating decides the result.
        // False is returned when neither appears.
        for(DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("io:ForceHeatingState"))
                return getBooleanFromState(state);

            if (state.getName().equalsIgnoreCase("setForceHeating"))
                return getBooleanFromState(state);
        }
        return false;
    }

    /**
     * Triggers the refresh force heating mode command
     * @return request Tag or null if failed
     */
    public String refreshForceHeatingMode(String requestTag) {
        return applyWithCommand(DeviceCommandUtils.getRefreshForceHeatingModeCommand(), requestTag , false);
    }
}
