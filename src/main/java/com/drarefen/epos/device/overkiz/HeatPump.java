/*
 * Models a heat pump by reading its temperature and mode states by name, deriving expected states
 * from outgoing commands, and sending mode and refresh commands. The current-value getters use the
 * inherited state lookups and fall back to -1 or UNKNOWN, while the FromAction variants read the
 * states that getStateFromAction derives from an Action. getCurrentMode combines the target,
 * comfort, eco and halted temperature getters to tell comfort, economy and frost protection apart,
 * and getModeFromAction resolves modes through getModeFromState and getModeFromName. setMode and
 * refreshStates build commands with DeviceCommandUtils and pass them to the inherited
 * applyWithCommand.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Heat pump heating system
 */

public class HeatPump extends Device {

    public HeatPump(JSONObject jsDevice) {
        super(jsDevice);
    }

    /**
     * Builds at most one state, because each recognised command replaces the previous candidate,
     * so only the last setActiveMode, setComfortTemperature or setEcoTemperature in the list is
     * reported. For example [setActiveMode("comfort"), setComfortTemperature(21)] yields a single
     * core:TargetRoomTemperatureState with value 21. Commands with other names are ignored, and a
     * null or empty list yields an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> result = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return result;
        }

        // Holds the candidate across iterations and stays null when no command name matches.
        DeviceState deviceState = null;
        for (int i = 0; i < commands.size(); i++) {
            Command cmd = commands.get(i);
            if ("setActiveMode".equals(cmd.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("io:HeatPumpActivesModesState");
                // A matching command without parameters still produces a state, but with only its
                // name set.
                if (cmd.getParameters() != null && cmd.getParameters().size() > 0) {
                    deviceState.setType(cmd.getParameters().get(0).getType());
                    deviceState.setValue(cmd.getParameters().get(0).getValue());
                }
            } else if ("setComfortTemperature".equals(cmd.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:TargetRoomTemperatureState");
                if (cmd.getParameters() != null && cmd.getParameters().size() > 0) {
                    deviceState.setType(cmd.getParameters().get(0).getType());
                    deviceState.setValue(cmd.getParameters().get(0).getValue());
                }
            } else if ("setEcoTemperature".equals(cmd.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:TargetRoomTemperatureState");
                if (cmd.getParameters() != null && cmd.getParameters().size() > 0) {
                    deviceState.setType(cmd.getParameters().get(0).getType());
                    deviceState.setValue(cmd.getParameters().get(0).getValue());
                }
            }
        }

        if (deviceState != null) {
            result.add(deviceState);
        }

        return result;
    }

    /**
     * The current temperature
     *
     * @return the current temperature, or -1 if unknown
     */
    public float getCurrentTemperature() {
        // An absent state and an empty value both give -1, while a non-numeric value goes to
        // Float.parseFloat without a catch and throws NumberFormatException.
        String value = getValueForDeviceStateName("core:TemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return -1;
    }

    /**
     * The target room temperature
     *
     * @return the target room temperature, or -1 if unknown
     */
    public float getCurrentTargetTemperature() {
        String value = getValueForDeviceStateName("core:TargetRoomTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return -1;
    }

    /**
     * Returns the value of the first state derived from the action whose name matches, ignoring
     * case, and returns -1 for a null action or no match. The comfort, eco and away variants below
     * follow the same pattern with their own state names.
     */
    public float getCurrentTargetTemperatureFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:TargetRoomTemperatureState")) {
                return Float.parseFloat(deviceState.getValue());
            }
        }
        return -1;
    }

    /**
     * The comfort temperature
     *
     * @return the comfort temperature, or -1 if unknown
     */
    public float getComfortTemperature() {
        String value = getValueForDeviceStateName("core:ComfortRoomTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return -1;
    }

    public float getComfortTemperatureFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:ComfortRoomTemperatureState")) {
                return Float.parseFloat(deviceState.getValue());
            }
        }
        return -1;
    }

    /**
     * The ECO temperature
     *
     * @return the eco temperature, or -1 if unknown
     */
    public float getEcoTemperature() {
        String value = getValueForDeviceStateName("core:EcoRoomTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return -1;
    }

    public float getEcoTemperatureFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:EcoRoomTemperatureState")) {
                return Float.parseFloat(deviceState.getValue());
            }
        }
        return -1;
    }

    /**
     * The Halted temperature
     *
     * @return the Halted temperature, or -1 if unknown
     */
    public float getAwayTemperature() {
        // Reads the halted room temperature state, which getCurrentMode compares against the
        // target to detect frost protection.
        String value = getValueForDeviceStateName("core:HaltedRoomTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return -1;
    }

    public float getAwayTemperatureFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:HaltedRoomTemperatureState")) {
                return Float.parseFloat(deviceState.getValue());
            }
        }
        return -1;
    }

    /**
     * The current mode of this device
     *
     * @return a {@link EPOSDevicesStates.LorvivikHeatingMode} value
     */
    public EPOSDevicesStates.LorvivikHeatingMode getCurrentMode() {
        // Infers the mode in two steps: the active-modes state only decides between OFF and the
        // rest, and the temperature states then decide which heating mode is in effect.
        DeviceState currentState = findStateWithName("io:HeatPumpActivesModesState");
        if (currentState == null) {
            return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
        }

        String currentMode = currentState.getValue();
        if (currentMode != null) {
            // The check is case-sensitive and matches any value containing "Off", not only an
            // exact value.
            if (currentMode.contains("Off")) {
                return EPOSDevicesStates.LorvivikHeatingMode.OFF;
            } else {
                float targetRoomTemperature = getCurrentTargetTemperature();
                float targetComfortTemperature = getComfortTemperature();
                float targetHaltedTemperature = getAwayTemperature();
                float ecoTemperature = getEcoTemperature();

                // Uses exact float comparisons. For example, target 21, comfort 21 and eco 18 give
                // COMFORT, while target 18 with the same set points gives ECONOMY. When comfort
                // and eco are equal, neither of the first two branches can apply, so the result
                // depends on the halted temperature. Missing temperatures are all -1, so they
                // compare equal to each other.
                if (targetRoomTemperature == targetComfortTemperature && targetRoomTemperature != ecoTemperature) {
                    return EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
                } else if (targetRoomTemperature == ecoTemperature && targetRoomTemperature != targetComfortTemperature) {
                    return EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
                } else if (targetRoomTemperature == targetHaltedTemperature) {
                    return EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION;
                } else {
                    return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
                }
            }
        }
        return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
    }

    /**
     * Scans the states derived from the action in order. The first active-modes state decides
     * through its value. Otherwise, a state whose name is itself a mode name (comfort, eco,
     * halted, off) is returned as soon as one maps to a known mode.
     */
    public EPOSDevicesStates.LorvivikHeatingMode getModeFromAction(final Action action) {
        if (action == null) {
            return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
        }

        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("io:HeatPumpActivesModesState")) {
                return getModeFromState(deviceState);
            } else {
                EPOSDevicesStates.LorvivikHeatingMode mode = getModeFromName(deviceState.getName());
                if (mode != EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN) {
                    return mode;
                }
            }
        }
        return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
    }

    /**
     * Maps the active-modes state through its value, and maps two command names directly to
     * ECONOMY and COMFORT; any other name gives UNKNOWN.
     */
    private EPOSDevicesStates.LorvivikHeatingMode getModeFromState(final DeviceState deviceState) {
        if (deviceState == null) {
            return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
        }
        switch (deviceState.getName()) {
            case "io:HeatPumpActivesModesState":
                return getModeFromName(deviceState.getValue());
            case "setEcoTemperature":
                return EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
            case "setComfortTemperature":
                return EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
        }
        return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
    }

    /**
     * Matches the whole string, ignoring case, so "Comfort" maps to COMFORT but "comfortMode"
     * gives UNKNOWN.
     */
    private EPOSDevicesStates.LorvivikHeatingMode getModeFromName(final String modeName) {
        if (modeName == null) {
            return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
        } else if (modeName.equalsIgnoreCase("comfort")) {
            return EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
        } else if (modeName.equalsIgnoreCase("eco")) {
            return EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
        } else if (modeName.equalsIgnoreCase("halted")) {
            return EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION;
        } else if (modeName.equalsIgnoreCase("off")) {
            return EPOSDevicesStates.LorvivikHeatingMode.OFF;
        } else {
            return EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
        }
    }

    /**
     * Set the global mode of this device
     *
     * @param newState the new state
     * @param callFrom the id of the module requesting it
     * @return the result of applying the commands
     */
    public String setMode(EPOSDevicesStates.LorvivikHeatingMode newState,
                          float targetTemperature,
                          String callFrom) {
        // Prepare the commands to apply
        List<Command> commands = new ArrayList<>();

        // Command for the selected mode with the given temperature
        Command command1 = DeviceCommandUtils.getCommandForActiveMode(newState, targetTemperature);

        // Command for the selected mode alone
        Command command2 = DeviceCommandUtils.getCommandForActiveMode(newState);

        // Each command is added only if DeviceCommandUtils returned one, so the list holds zero,
        // one or two commands, with the temperature-carrying command first.
        if (command1 != null) {
            commands.add(command1);
        }
        if (command2 != null) {
            commands.add(command2);
        }

        // Apply the commands
        return applyWithCommand(commands, callFrom, false);
    }

    /**
     * Builds the heat pump refresh command, applies it as a single command on behalf of callFrom,
     * and returns applyWithCommand's result.
     */
    public String refreshStates(String callFrom) {
        Command cmdRefreshHeatPumpStates = DeviceCommandUtils.getCommandForHeatPumpRefresh();
        return applyWithCommand(cmdRefreshHeatPumpStates, callFrom, false);
    }

}
