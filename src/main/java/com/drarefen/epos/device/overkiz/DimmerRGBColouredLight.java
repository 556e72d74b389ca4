/*
 * Models an RGB dimmable light. getStateFromCommandList turns each command of a list into the
 * intensity, on/off and colour states it sets. The readers get intensity, colour, timer and on/off
 * either from stored states via findStateWithName or from the states getStateFromAction yields for
 * an Action. Two senders build commands with DeviceCommandUtils and pass them to applyWithCommand.
 * Intensity lives in core:LightIntensityState, and colour is kept as separate red, green and blue
 * states that the readers reassemble into an int array in that order.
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
import java.util.List;

import org.json.JSONObject;

public class DimmerRGBColouredLight extends Device {

    public DimmerRGBColouredLight(JSONObject deviceValues) {
        super(deviceValues);
    }

    /**
     * Every command in the list is translated, and the results are appended in list order, so one
     * list can set colour and intensity together. A null list returns an empty result, and an
     * empty list simply skips the loop.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        final List<DeviceState> states = new ArrayList<>();
        if (commands == null) {
            return states;
        }
        for (final Command command : commands) {
            final List<CommandParameter> commandParameter = command.getParameters();
            if (commandParameter == null || commandParameter.size() == 0) {
                // Parameterless on and off are expressed as light intensity 100 and 0, not as an
                // on/off state.
                if ("on".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:LightIntensityState");
                    deviceState.setType(CommandParameter.Type.INTEGER);
                    deviceState.setValue("100");
                    states.add(deviceState);
                } else if ("off".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:LightIntensityState");
                    deviceState.setType(CommandParameter.Type.INTEGER);
                    deviceState.setValue("0");
                    states.add(deviceState);
                }

            } else {
                // setOnOff copies its first parameter's value verbatim into core:OnOffState, typed
                // STRING.
                if ("setOnOff".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:OnOffState");
                    deviceState.setType(CommandParameter.Type.STRING);
                    deviceState.setValue(command.getParameters().get(0).getValue());
                    states.add(deviceState);
                } else if ("setIntensity".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:LightIntensityState");
                    deviceState.setType(commandParameter.get(0).getType());
                    deviceState.setValue(commandParameter.get(0).getValue());
                    states.add(deviceState);
                } else if ("setRGB".equals(command.getCommandName()) || "setRGBWithTimer".equals(command.getCommandName())) {
                    // Fewer than three parameters add nothing. Exactly three give red, green and
                    // blue from positions 0, 1 and 2.
                    if (command.getParameters().size() > 2) {
                        DeviceState deviceState = new DeviceState();
                        deviceState.setName("core:RedColorIntensityState");
                        deviceState.setType(commandParameter.get(0).getType());
                        deviceState.setValue(commandParameter.get(0).getValue());
                        states.add(deviceState);

                        DeviceState deviceState1 = new DeviceState();
                        deviceState1.setName("core:GreenColorIntensityState");
                        deviceState1.setType(commandParameter.get(1).getType());
                        deviceState1.setValue(commandParameter.get(1).getValue());
                        states.add(deviceState1);

                        DeviceState deviceState2 = new DeviceState();
                        deviceState2.setName("core:BlueColorIntensityState");
                        deviceState2.setType(commandParameter.get(2).getType());
                        deviceState2.setValue(commandParameter.get(2).getValue());
                        states.add(deviceState2);

                        // A fourth parameter becomes a timer state named setRGBWithTimer, even
                        // when the command was plain setRGB. For example, setRGBWithTimer with
                        // 255, 128, 0, 10 yields red 255, green 128, blue 0 and timer 10.
                        if (commandParameter.size() > 3) {
                            DeviceState timer = new DeviceState();
                            timer.setName("setRGBWithTimer");
                            timer.setType(commandParameter.get(3).getType());
                            timer.setValue(commandParameter.get(3).getValue());
                            states.add(timer);
                        }
                    }
                } else if ("setRedColorIntensity".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:RedColorIntensityState");
                    deviceState.setType(commandParameter.get(0).getType());
                    deviceState.setValue(commandParameter.get(0).getValue());
                    states.add(deviceState);
                } else if ("setGreenColorIntensity".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:GreenColorIntensityState");
                    deviceState.setType(commandParameter.get(0).getType());
                    deviceState.setValue(commandParameter.get(0).getValue());
                    states.add(deviceState);
                } else if ("setBlueColorIntensity".equals(command.getCommandName())) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("core:BlueColorIntensityState");
                    deviceState.setType(commandParameter.get(0).getType());
                    deviceState.setValue(commandParameter.get(0).getValue());
                    states.add(deviceState);
                }

            }
        }

        return states;
    }

    // -- Getters
    public int[] getCurrentRGBIntensity() {
        // Each channel is looked up separately by exact name, and the array is returned as red,
        // green, blue.
        int red = DeviceStateUtils.getExactDeviceStateValue(findStateWithName("core:RedColorIntensityState"));
        int green = DeviceStateUtils.getExactDeviceStateValue(findStateWithName("core:GreenColorIntensityState"));
        int blue = DeviceStateUtils.getExactDeviceStateValue(findStateWithName("core:BlueColorIntensityState"));

        return new int[]{red, green, blue};
    }

    public int[] getRGBIntensityFromAction(Action action) {
        if (action == null) {
            return new int[]{0, 0, 0};
        }
        // Channels start at 0, so a colour absent from the action's states stays 0.
        int red = 0, green = 0, blue = 0;

        // There is no break, so if a channel appears more than once the last matching state wins.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:RedColorIntensityState")) {
                red = DeviceStateUtils.getExactDeviceStateValue(state);
            } else if (state.getName().equalsIgnoreCase("core:GreenColorIntensityState")) {
                green = DeviceStateUtils.getExactDeviceStateValue(state);
            } else if (state.getName().equalsIgnoreCase("core:BlueColorIntensityState")) {
                blue = DeviceStateUtils.getExactDeviceStateValue(state);
            }
        }
        return new int[]{red, green, blue};
    }

    public int getCurrentIntensity() {
        return getIntensityFromState(findStateWithName("core:LightIntensityState"));
    }

    public int getIntensityFromAction(Action action) {
        // The first core:LightIntensityState match, ignoring case, wins. A null action, or no
        // match, gives 0.
        if (action == null) return 0;
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:LightIntensityState")) {
                return getIntensityFromState(state);
            }
        }
        return 0;
    }

    public static int getIntensityFromState(DeviceState state) {
        return DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * This overload takes a plain list of states. It stops at the first state whose name equals
     * core:LightIntensityState exactly, case included, and returns 0 for a null or empty list or
     * when nothing matches.
     */
    public static int getIntensityFromState(List<DeviceState> state) {
        final String intensityState = "core:LightIntensityState";
        int intensity = 0;
        if (state != null && state.size() > 0) {
            for (DeviceState deviceState : state) {
                if (intensityState.equals(deviceState.getName())) {
                    intensity = getIntensityFromState(deviceState);
                    break;
                }
            }
        }

        return intensity;
    }

    public int getTimerForAction(Action action) {
        if (action == null) return 0;
        for (DeviceState state : getStateFromAction(action)) {
            // Looks only for the setRGBWithTimer state built from a fourth RGB parameter. Its
            // value must parse as an int, or NumberFormatException is thrown.
            if (state.getName().equalsIgnoreCase("setRGBWithTimer")) {
                return Integer.parseInt(state.getValue());
            }
        }
        return 0;
    }

    public EPOSDevicesStates.OnOffState getCurrentOnOffState() {
        return getOnOffStateFromState(findStateWithName("core:OnOffState"));
    }

    public static EPOSDevicesStates.OnOffState getOnOffStateFromState(DeviceState state) {
        if (state != null) {
            // ON only when the value compares equal to 100, otherwise OFF. A null state gives
            // UNKNOWN.
            return DeviceStateUtils.getValueForDeviceStateValue(state) == 100 ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public EPOSDevicesStates.OnOffState getOnOffStateFromAction(Action action) {
        // The first core:OnOffState match, ignoring case, decides the result. With no match the
        // result is UNKNOWN.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(state);
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public String setIntensity(int level, String tag) {
        // The level goes straight to getCommandForIntensity, and the returned string is whatever
        // applyWithCommand returns.
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensity(level), tag, false);
    }

    public String setRGBWithTimer(int[] rgb, int time, String tag) {
        // rgb needs at least three elements, read as red, green, blue. A shorter array throws
        // ArrayIndexOutOfBoundsException, and any extra elements are ignored.
        return applyWithCommand(DeviceCommandUtils.getCommandForRGB(rgb[0], rgb[1], rgb[2], time), tag, false);
    }
}
