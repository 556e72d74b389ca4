/*
 * Models a Pass APC zone that can cool as well as heat, adding cooling setters and getters on top
 * of the heating zone it extends. Enum getters look up a named device state and map its value,
 * falling back to an UNKNOWN value when the state or its value is absent. Setters build a command
 * through DeviceCommandUtils and send it; some also record the states the device should reach, as
 * predicted by getStateFromCommandList. That prediction defers to the heating zone when the main
 * heat pump reports the HEATING operating mode, and otherwise maps each cooling command to the
 * states it should produce.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtlanticPassAPCHeatingAndCoolingZone
        extends AtlanticPassAPCHeatingZone {


    public AtlanticPassAPCHeatingAndCoolingZone(JSONObject json) {
        super(json);
    }

    public AtlanticPassAPCHeatingAndCoolingZone() {
        super();
    }


    /**
     * Set the cooling target temperature for comfort mode
     * @param temperature the comfort cooling target temperature
     */
    public String setComfortCoolingTargetTemperature(float temperature, String label) {
        Command command = DeviceCommandUtils.getCommandForSetComfortCoolingTargetTemperature(temperature);
        // The expected state is recorded only under zone control. The single command is wrapped in
        // a list because getStateFromCommandList takes a list. The command is sent either way.
        if(isZoneControl()) {
            List<Command> commands = new ArrayList<>();
            commands.add(command);
            addExpectedState(getStateFromCommandList(commands));
        }
        return applyWithCommand(command, label, false);
    }

    /**
     * Set the cooling target temperature for eco mode
     * @param temperature the eco cooling target temperature
     */
    public String setEcoCoolingTargetTemperature(float temperature, String label) {
        Command command = DeviceCommandUtils.getCommandForSetEcoCoolingTargetTemperature(temperature);
        // Same pattern as the comfort setter: the prediction is recorded only under zone control,
        // and the command is always sent.
        if(isZoneControl()) {
            List<Command> commands = new ArrayList<>();
            commands.add(command);
            addExpectedState(getStateFromCommandList(commands));
        }
        return applyWithCommand(command, label, false);

    }

    /**
     * Set the On/Off state for the cooling zone
     */
    public String setCoolingOnOffState(EPOSDevicesStates.OnOffState onOffState, String label) {
        Command command = DeviceCommandUtils.getCommandForSetCoolingOnOffState(onOffState);
        // Unlike the temperature setters, there is no zone-control check here; the combined helper
        // sends the command and records its expected state.
        return applyWithCommandAndAddExpectedState(command, label, false);
    }

    public String setPassAPCCoolingMode(EPOSDevicesStates.PassAPCModeState mode,String label){
        Command command = DeviceCommandUtils.getCommandForSetPassAPCCoolingModeState(mode);
        return applyWithCommandAndAddExpectedState(command, label, false);
    }

    /**
     * Return the comfort cooling target temperature
     */
    public float getComfortCoolingTargetTemperature() {
        // Looks up the device state by its name and converts it with the inherited parseFloat. The
        // comfort and eco values also supply the predicted target temperature in
        // getStateFromCommandList.
        DeviceState state = findStateWithName("core:ComfortCoolingTargetTemperatureState");
        float temperature = parseFloat(state);
        return temperature;
    }

    /**
     * Return the eco cooling target temperature
     */
    public float getEcoCoolingTargetTemperature() {
        DeviceState state = findStateWithName("core:EcoCoolingTargetTemperatureState");
        float temperature = parseFloat(state);
        return temperature;
    }

    /**
     * Return the maximum cooling target temperature
     */
    public float getMaxCoolingTargetTemperature() {
        DeviceState state = findStateWithName("core:MaximumCoolingTargetTemperatureState");
        float temperature = parseFloat(state);
        return temperature;
    }

    /**
     * Return the minimum cooling target temperature
     */
    public float getMinCoolingTargetTemperature() {
        DeviceState state = findStateWithName("core:MinimumCoolingTargetTemperatureState");
        float temperature = parseFloat(state);
        return temperature;
    }

    /**
     * Return the on/off state of the cooling zone
     */
    public EPOSDevicesStates.OnOffState getCoolingOnOffState() {
        DeviceState state = findStateWithName("core:CoolingOnOffState");
        // A missing state and a state with no value both give UNKNOWN rather than an exception.
        if(state!=null && state.getValue()!=null) {
            String value = state.getValue();
            return EPOSDevicesStates.OnOffState.fromString(value);
        }

        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Reads the active cooling time program as an int. getStateFromCommandList passes it to
     * getCurrentProfileFromProg to predict the profile under internal scheduling.
     */
    public int getActiveCoolingTimeProgram() {
        return parseInt(findStateWithName("core:ActiveCoolingTimeProgramState"));
    }

    /**
     * Get the cooling scheduling availability state.
     */
    public EPOSDevicesStates.AvailabilityState getCoolingInternalSchedulingAvailabilityState() {
        DeviceState state = findStateWithName("io:CoolingInternalSchedulingAvailabilityState");
        if(state != null && state.getValue() != null) {
            String value = state.getValue();
            return EPOSDevicesStates.AvailabilityState.fromString(value);
        }

        return EPOSDevicesStates.AvailabilityState.UNKNOWN;
    }

    /**
     * Get the PassAPC cooling mode
     */
    public EPOSDevicesStates.PassAPCModeState getPassAPCCoolingMode() {
        DeviceState state = findStateWithName("io:PassAPCCoolingModeState");
        if(state!=null && state.getValue()!=null) {
            String value = state.getValue();
            return EPOSDevicesStates.PassAPCModeState.fromString(value);
        }

        return EPOSDevicesStates.PassAPCModeState.UNKNOWN;
    }

    /**
     * Get the PassAPC cooling mode expected by the given action
     */
    public EPOSDevicesStates.PassAPCModeState getPassAPCCoolingModeFromAction(Action action) {
        // A null action yields UNKNOWN without looking at any states.
        if(action==null )
            return EPOSDevicesStates.PassAPCModeState.UNKNOWN;

        // Scans the states the action is expected to produce. Names are matched ignoring case, and
        // the first match wins.
        for(DeviceState state1 : getStateFromAction(action)){
            if(state1.getName().equalsIgnoreCase("io:PassAPCCoolingModeState"))
                return getPassAPCHeatingModeFromState(state1);
        }

        return EPOSDevicesStates.PassAPCModeState.UNKNOWN;
    }


    /**
     * Get the PassAPC cooling profile
     */
    public EPOSDevicesStates.PassAPCProfileState getPassAPCCoolingProfile() {
        // Read by the derogation branch of getStateFromCommandList to predict which profile the
        // toggle leads to.
        DeviceState state = findStateWithName("io:PassAPCCoolingProfileState");
        if(state!=null && state.getValue()!=null) {
            String value = state.getValue();
            return EPOSDevicesStates.PassAPCProfileState.fromString(value);
        }

        return EPOSDevicesStates.PassAPCProfileState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // In the HEATING operating mode, commands are read as heating commands by the parent. With
        // no main component, or in any other mode, the cooling mapping below is used.
        AtlanticPassAPCHeatPump heatPump = getMainComponent();
        if(heatPump != null
                && heatPump.getPassAPCOperatingModeState()== EPOSDevicesStates.PassAPCOperatingModeState.HEATING)
            return super.getStateFromCommandList(commands);

        List<DeviceState> states = new ArrayList<>();

        // A null or empty list yields an empty list, not null.
        if(commands == null || commands.size() < 1)
            return states;

        // state2 is kept across commands and added after each one when set
        DeviceState state2 = null;
        for(Command command : commands) {
            DeviceState state1 = null;
            switch (command.getCommandName()) {
                // Produces two states with the same value. The generic target is added now, and
                // the cooling target is added by the check at the end of the iteration. For
                // example, a parameter of 26 gives TargetTemperatureState 26 followed by
                // CoolingTargetTemperatureState 26.
                case "setCoolingTargetTemperature":
                    state1 = new DeviceState();
                    state1.setName("core:TargetTemperatureState");
                    state1.setType(CommandParameter.Type.FLOAT);
                    if(command.getParameters()!=null && command.getParameters().size() > 0)
                        state1.setValue(command.getParameters().get(0).getValue());
                    states.add(state1);

                    state2 = new DeviceState();
                    state2.setName("core:CoolingTargetTemperatureState");
                    state2.setType(CommandParameter.Type.FLOAT);
                    if(command.getParameters()!=null && command.getParameters().size() > 0)
                        state2.setValue(command.getParameters().get(0).getValue());

                    break;
                case "setCoolingOnOffState":
                    state1 = new DeviceState();
                    state1.setName("core:CoolingOnOffState");
                    state1.setType(CommandParameter.Type.STRING);
                    if(command.getParameters()!=null && command.getParameters().size() > 0)
                        state1.setValue(command.getParameters().get(0).getValue());
                    states.add(state1);

                    // Only the exact lowercase "off" predicts that the cooling profile drops to
                    // STOP. Any other value sets state2 to null, so nothing left over from an
                    // earlier command is appended after this one.
                    if(command.getParameters()!=null && command.getParameters().size() > 0
                            && command.getParameters().get(0).getValue().equals("off")) {
                        state2 = new DeviceState();
                        state2.setName("io:PassAPCCoolingProfileState");
                        state2.setType(CommandParameter.Type.STRING);
                        state2.setValue(EPOSDevicesStates.PassAPCProfileState.STOP.toString());
                    } else {
                        state2 = null;
                    }
                    break;
                case "setPassAPCCoolingMode":
                    state2 = new DeviceState();
                    state2.setName("io:PassAPCCoolingModeState");
                    state2.setType(CommandParameter.Type.STRING);
                    // When a parameter is present, the mode state is added at once. state2 is then
                    // reused for the follow-up state that the chosen mode implies, which the check
                    // after the switch appends.
                    if (command.getParameters() != null && command.getParameters().size() > 0) {
                        state2.setValue(command.getParameters().get(0).getValue());
                        states.add(state2);

                        switch (EPOSDevicesStates.PassAPCModeState.fromString(command.getParameters().get(0).getValue())) {
                            // In manual mode, the predicted target temperature is the value that
                            // getHeatingTargetTemperature returns.
                            case MANU:
                                state2 = new DeviceState();
                                state2.setName("core:TargetTemperatureState");
                                state2.setType(CommandParameter.Type.FLOAT);
                                state2.setValue(String.valueOf(getHeatingTargetTemperature()));

                                break;
                            case INTERNAL_SCHEDULING:
                                // Because the HEATING operating mode already returned near the
                                // top, this normally reads the active cooling time program. The
                                // profile that program maps to decides between comfort and eco.
                                EPOSDevicesStates.PassAPCProfileState profileState = getCurrentProfileFromProg(heatPump != null && heatPump.getPassAPCOperatingModeState()
                                        == EPOSDevicesStates.PassAPCOperatingModeState.HEATING ?
                                        getActiveHeatingTimeProgram() : getActiveCoolingTimeProgram());
                                state1 = new DeviceState();
                                state1.setName("io:PassAPCCoolingProfileState");
                                state1.setType(CommandParameter.Type.STRING);
                                // Only a COMFORT profile is predicted as COMFORT. Every other
                                // result, UNKNOWN included, is predicted as ECO, and the target
                                // temperature below follows the same choice.
                                state1.setValue(profileState == EPOSDevicesStates.PassAPCProfileState.COMFORT ?
                                        EPOSDevicesStates.PassAPCProfileState.COMFORT.toString() :
                                        EPOSDevicesStates.PassAPCProfileState.ECO.toString());
                                states.add(state1);

                                state2 = new DeviceState();
                                state2.setName("core:TargetTemperatureState");
                                state2.setType(CommandParameter.Type.FLOAT);
                                state2.setValue( profileState == EPOSDevicesStates.PassAPCProfileState.COMFORT ?
                                        String.valueOf(getComfortCoolingTargetTemperature()) :
                                        String.valueOf(getEcoCoolingTargetTemperature()));
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "setDerogationOnOffState":
                    // Derogation is predicted as a toggle of the current cooling profile, and the
                    // command's parameters are not read. For example, from COMFORT with an eco
                    // cooling target of 28, it predicts profile ECO and target "28.0". From ECO or
                    // any other profile, it predicts COMFORT with the comfort cooling target.
                    EPOSDevicesStates.PassAPCProfileState profileState = getPassAPCCoolingProfile();

                    state2 = new DeviceState();
                    state2.setName("io:PassAPCCoolingProfileState");
                    state2.setType(CommandParameter.Type.STRING);
                    state2.setValue(profileState == EPOSDevicesStates.PassAPCProfileState.COMFORT ?
                            EPOSDevicesStates.PassAPCProfileState.ECO.toString() :
                            EPOSDevicesStates.PassAPCProfileState.COMFORT.toString());
                    states.add(state2);

                    state2 = new DeviceState();
                    state2.setName("core:TargetTemperatureState");
                    state2.setType(CommandParameter.Type.FLOAT);
                    state2.setValue( profileState == EPOSDevicesStates.PassAPCProfileState.COMFORT ?
                            String.valueOf(getEcoCoolingTargetTemperature()) :
                            String.valueOf(getComfortCoolingTargetTemperature()));
                        break;
                default:
                    break;
            }

            // Appends whatever state2 holds after the command just handled, so it always follows
            // that command's own states.
            if(state2!=null)
                states.add(state2);

        }
        return states;
    }
}
