/*
 * Models a dimmable on/off light as a Device. The getters read the stored core:IntensityState and
 * core:OnOffState through findStateWithName, and the *FromAction methods scan the states that
 * getStateFromAction yields for an Action. The command methods build a command with
 * DeviceCommandUtils, hand it to applyWithCommand with the caller's tag and return its string.
 * getStateFromCommandList works the other way: it turns the first command of a list into the
 * on/off, intensity and timer states that command sets.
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

public class DimmerOnOffLight extends Device {

    public static final Class<DimmerOnOffLight> TAG = DimmerOnOffLight.class;

    public DimmerOnOffLight(JSONObject deviceValues) {
        super(deviceValues);
    }

    // -- Getters
    public int getCurrentIntensity() {
        return getIntensityFromState(findStateWithName("core:IntensityState"));
    }

    public EPOSDevicesStates.OnOffState getCurrentOnOffState() {
        return getOnOffStateFromState(findStateWithName("core:OnOffState"));
    }

    /**
     * Delegates entirely to getExactDeviceStateValue, so how a null or unparsable state is handled
     * is decided by that helper.
     */
    public static int getIntensityFromState(DeviceState state) {
        return com.drarefen.epos.utils.DeviceStateUtils.getExactDeviceStateValue(state);
    }

    public static EPOSDevicesStates.OnOffState getOnOffStateFromState(DeviceState state) {
        if (state != null) {
            // Only a value equal to 100 counts as ON, so 50 or 0 both give OFF. A null state gives
            // UNKNOWN rather than OFF.
            return DeviceStateUtils.getValueForDeviceStateValue(state) == 100 ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public int getIntensityFromAction(Action action) {
        // A null action, or one without core:IntensityState, reads as 0, which cannot be told
        // apart from a light set to 0.
        if (action == null) return 0;
        for (DeviceState state : getStateFromAction(action)) {
            // The name match ignores case, and the first matching state wins.
            if (state.getName().equalsIgnoreCase("core:IntensityState")) {
                return getIntensityFromState(state);
            }
        }
        return 0;
    }

    public EPOSDevicesStates.OnOffState getOnOffStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }
        // Unlike the intensity reader, a missing action or state gives UNKNOWN instead of a
        // default value.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(state);
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public int getTimerForAction(Action action) {
        if (action == null) return 0;
        for (DeviceState state : getStateFromAction(action)) {
            // Only a state named setIntensityWithTimer counts. Its value must be a decimal integer
            // string, or Integer.parseInt throws NumberFormatException. No match, or a null
            // action, gives 0.
            if (state.getName().equalsIgnoreCase("setIntensityWithTimer")) {
                return Integer.parseInt(state.getValue());
            }
        }
        return 0;
    }

    public String setIntensity(EPOSDevicesStates.MemorizeLightIntensity action, int time, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensityWithMemorizedPosition(action,time), tag, false);
    }

    public String setOnOff(EPOSDevicesStates.OnOffState state, String tag) {
        // Only ON and OFF send a command. UNKNOWN falls out of the switch and returns null without
        // calling applyWithCommand.
        switch (state) {
            case ON :
                return applyWithCommand(DeviceCommandUtils.getOnCommand(), tag, false);
            case OFF :
                return applyWithCommand(DeviceCommandUtils.getOffCommand(), tag, false);
        }
        return null;
    }

    public String switchOn(String tag) {
        return setOnOff(EPOSDevicesStates.OnOffState.ON, tag);
    }

    public String switchOff(String tag) {
        return setOnOff(EPOSDevicesStates.OnOffState.OFF, tag);
    }

    public String stepNegative(int value, int time, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForStepNegative(value, time), tag, false);
    }

    public String stepPositive(int value, int time, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForStepPositive(value, time), tag, false);
    }

    public String startMy(String tag) {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), tag, false);
    }


    /**
     * Only the first command is read, and the rest of the list is ignored. A command with
     * parameters is matched against onWithTimer, setIntensity and setIntensityWithTimer, and a
     * parameterless one against on and off. Any other name gives an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        final List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }

        DeviceState intensity = null;
        DeviceState onOff = null;
        DeviceState timer = null;

        Command command = commands.get(0);
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            // The first parameter is the intensity for both setIntensity variants.
            CommandParameter param = command.getParameters().get(0);

            final String commandName = command.getCommandName();
            // For onWithTimer both intensity and onOff end up as core:OnOffState "on", so the
            // returned list holds that state twice, followed by the timer.
            if ("onWithTimer".equals(commandName)) {
                intensity = new DeviceState();
                intensity.setName("core:OnOffState");
                intensity.setType(CommandParameter.Type.STRING);
                intensity.setValue("on");
                // the timer state carries the parameter value as both type and value
                timer = new DeviceState();
                timer.setName("onWithTimer");
                timer.setType(command.getParameters().get(0).getValue());
                timer.setValue(command.getParameters().get(0).getValue());
                onOff = new DeviceState();
                onOff.setName("core:OnOffState");
                onOff.setType(CommandParameter.Type.STRING);
                onOff.setValue("on");
            } else if ("setIntensity".equals(commandName)) {
                intensity = new DeviceState();
                intensity.setName("core:IntensityState");
                intensity.setType(param.getType());
                intensity.setValue(param.getValue());
                onOff = new DeviceState();
                onOff.setName("core:OnOffState");
                onOff.setType(CommandParameter.Type.STRING);
                // Only the exact string "0" gives off; "50", and even "00", give on.
                onOff.setValue(param.getValue().equals("0") ? "off" : "on");
            } else if ("setIntensityWithTimer".equals(commandName)) {
                intensity = new DeviceState();
                intensity.setName("core:IntensityState");
                intensity.setType(param.getType());
                intensity.setValue(param.getValue());
                timer = new DeviceState();
                timer.setName("setIntensityWithTimer");
                // The duration is the second parameter, so this command needs at least two
                // parameters or get(1) throws IndexOutOfBoundsException.
                timer.setType(command.getParameters().get(1).getValue());
                timer.setValue(command.getParameters().get(1).getValue());
                onOff = new DeviceState();
                onOff.setName("core:OnOffState");
                onOff.setType(CommandParameter.Type.STRING);
                onOff.setValue("on");
            }
        } else {
            if ("on".equals(command.getCommandName())) {
                onOff = new DeviceState();
                onOff.setName("core:OnOffState");
                onOff.setType(CommandParameter.Type.STRING);
                onOff.setValue("on");
            } else if ("off".equals(command.getCommandName())) {
                onOff = new DeviceState();
                onOff.setName("core:OnOffState");
                onOff.setType(CommandParameter.Type.STRING);
                onOff.setValue("off");
            }
        }

        // The output order is fixed: on/off first, then intensity, then timer. For example,
        // setIntensity with "40" yields [core:OnOffState on, core:IntensityState 40].
        if (onOff != null) {
            states.add(onOff);
        }
        if (intensity != null) {
            states.add(intensity);
        }
        if (timer != null) {
            states.add(timer);
        }

        return states;
    }
}
