/*
 * Models a set-point heating regulator whose temperatures are read from named states and
 * attributes and converted to Celsius according to the device's measured temperature type. Every
 * temperature getter goes through the two static converters, which parse the value, fall back to
 * -Float.MAX_VALUE and subtract 273.15 for Kelvin sources. Command handling looks only at the
 * first command, both when deriving the resulting state and when building an Action, and
 * setTargetTemperature sends a target-temperature command through the inherited applyWithCommand.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Setpoint Temperature Regulation Heating System
 */
public class HeatingSetPoint extends Device {

    public HeatingSetPoint(JSONObject jsDevice) {
        super(jsDevice);
    }

    /**
     * Defaults to -Float.MAX_VALUE when the state is null or its value fails to parse; the
     * exception is printed and swallowed. For a Kelvin source, 294.15 becomes about 21.0. The
     * Kelvin offset is also subtracted from the default, which at that magnitude leaves
     * -Float.MAX_VALUE unchanged.
     */
    public static float getTemperatureInCelsiusFromState(final DeviceState deviceState, EPOSDevicesStates.TemperatureMeasuredType sourceType) {
        float temperature = -Float.MAX_VALUE;
        if (deviceState != null) {
            try {
                temperature = Float.parseFloat(deviceState.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sourceType == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
            temperature -= 273.15F;
        }

        return temperature;
    }

    /**
     * Applies the same parsing, default and Kelvin conversion as the state version, but to an
     * attribute value.
     */
    public static float getTemperatureInCelsiusFromAttributes(final DeviceAttribute deviceAttribute, EPOSDevicesStates.TemperatureMeasuredType sourceType) {
        float temperature = -Float.MAX_VALUE;
        if (deviceAttribute != null) {
            try {
                temperature = Float.parseFloat(deviceAttribute.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sourceType == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
            temperature -= 273.15F;
        }

        return temperature;
    }

    public String setTargetTemperature(float newTemperature, String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(newTemperature), callFrom, false);
    }

    /**
     * Both settable bounds are read as attributes rather than states and converted with the
     * device's measured type, so a missing attribute gives -Float.MAX_VALUE.
     */
    public float getMaxSettableValue() {
        DeviceAttribute attribute = findAttributeWithName("core:MaxSettableValue");
        return getTemperatureInCelsiusFromAttributes(attribute, getTemperatureMeasuredType());
    }

    public float getMinSettableValue() {
        DeviceAttribute attribute = findAttributeWithName("core:MinSettableValue");
        return getTemperatureInCelsiusFromAttributes(attribute, getTemperatureMeasuredType());
    }

    /**
     * The temperature for the device's main sensor
     */
    public float getCurrentTemperature() {
        DeviceState currentTemperatureState = findStateWithName("core:TemperatureState");
        return getTemperatureInCelsiusFromState(currentTemperatureState, getTemperatureMeasuredType());
    }

    /**
     * The temperature for the target requested by the user
     */
    public float getCurrentTargetTemperature() {
        DeviceState currentTargetTemperatureState = findStateWithName("core:TargetTemperatureState");
        return getTemperatureInCelsiusFromState(currentTargetTemperatureState, getTemperatureMeasuredType());
    }

    /**
     * The temperature for the device's main sensor from an action.
     *
     * @param action the action to read.
     * @return the temperature from the action.
     */
    public float getTemperatureFromAction(final Action action) {
        // Unlike getCurrentTemperature, a null action or no matching state gives -1 rather than
        // -Float.MAX_VALUE, while a matching state is still converted to Celsius.
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:TemperatureState")) {
                return getTemperatureInCelsiusFromState(deviceState, getTemperatureMeasuredType());
            }
        }
        return -1;
    }

    /**
     * The temperature for the device's target from an action.
     *
     * @param action the action to read.
     * @return the temperature target from the action.
     */
    public float getTargetTemperatureFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:TargetTemperatureState")) {
                return getTemperatureInCelsiusFromState(deviceState, getTemperatureMeasuredType());
            }
        }
        return -1;
    }

    /**
     * Only the first command is inspected. A first command named setTargetTemperature with at
     * least one parameter yields one core:TargetTemperatureState carrying that parameter's type
     * and value, and anything else yields an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        ArrayList<DeviceState> result = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return result;
        }

        // The first element must be non-null, because the list itself is checked only for null and
        // emptiness.
        Command c = commands.get(0);
        if (c.getParameters() == null || c.getParameters().size() == 0) {
            return result;
        }

        CommandParameter commandParameter = c.getParameters().get(0);

        DeviceState tempState = null;
        if ("setTargetTemperature".equals(c.getCommandName())) {
            tempState = new DeviceState();
            tempState.setName("core:TargetTemperatureState");
            tempState.setType(commandParameter.getType());
            tempState.setValue(commandParameter.getValue());
        }

        if (tempState != null) {
            result.add(tempState);
        }

        return result;
    }

    /**
     * Wraps only the first command in an Action addressed to this device's URL. Null is returned
     * for a null or empty list, a null first command, or a first command named "my" in any letter
     * case.
     */
    @Override
    public Action getAction(List<Command> commands) {
        Action action = null;
        if (commands != null && commands.size() >= 1) {
            Command command = commands.get(0);
            if (command != null && !"my".equalsIgnoreCase(command.getCommandName())) {
                action = new Action(getDeviceUrl());
                action.addCommand(command);
            }
        }
        return action;
    }
}
