package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Represents a Cotherm thermostat. It's an overkiz specific device
 */
public class CothermThermostat extends Device implements HistoryValuesDevice {

    public static final int STATE_COMFORT = 1;
    public static final int STATE_ECO = 2;
    public static final int STATE_ANTIFROST = 3;
    public static final int STATE_OFF = 4;

    public CothermThermostat(JSONObject json) {
        super(json);
    }

    @Override
    public boolean isAvailable() {
        DeviceState deviceState = findStateWithName("core:StatusState");
        // Only the exact value "available" counts. Any other status, or no status state at all, is
        // unavailable.
        return (deviceState != null && deviceState.getValue().equals("available"));
    }

    /**
     * @return the abscence time
     */
    public int getAbscenceTime() {
        DeviceState deviceState = findStateWithName("ovp:AbscenceTimeState");
        // A missing state gives -1. A value that is not an integer makes Integer.parseInt throw
        // NumberFormatException instead of falling back.
        return deviceState != null ? Integer.parseInt(deviceState.getValue()) : -1;
    }

    /**
     * @return the baby care function activation (active or inactive)
     */
    public boolean getBabyCareFunctionActivation() {
        DeviceState deviceState = findStateWithName("ovp:BabyCareFunctionActivationState");
        // Only "active" returns true. Any other value, or a missing state, is false.
        return (deviceState != null && deviceState.getValue().equals("active"));
    }

    /**
     * @return the comfort temperature for the thermostat
     */
    public float getComfortTemperature() {
        DeviceState deviceState = findStateWithName("core:ComfortRoomTemperatureState");
        // -1 stands for a missing state and cannot be told apart from a reported -1.
        // Float.parseFloat throws NumberFormatException on a non-numeric value. The other float
        // getters follow the same rule.
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    public int getCountDetectPresence() {
        DeviceState deviceState = findStateWithName("ovp:CountDetectPresenceState");
        // Unlike most numeric getters here, a missing state gives 0 rather than -1.
        return deviceState != null ? Integer.parseInt(deviceState.getValue()) : 0;
    }

    /**
     * @return the detected current thermostat state
     */
    public EPOSDevicesStates.CothermThermostatState getCurrentState() {
        DeviceState deviceState = findStateWithName("ovp:CurrentStateState");
        // While the device is executing, the state predicted by its pending actions replaces the
        // stored one. A requested mode is therefore returned before the device reports it. The
        // break leaves only the inner loop, so when several actions carry the state, the last one
        // wins.
        if (this.isExecuting()) {
            List<Action> actionList = getCurrentExecutedActions();
            for (Action action : actionList) {
                List<DeviceState> deviceStates = getStateFromAction(action);
                for (DeviceState deviceState1 : deviceStates) {
                    // This is the state name that getStateFromCommandList builds from a
                    // setCurrentState command.
                    if (deviceState1.getName().equals("ovp:CurrentStateState")) {
                        deviceState = deviceState1;
                        break;
                    }
                }
            }
        }
        if (deviceState != null) {
            // Several raw values share one enum: SET_OFFSET reads as SET_POWER_HEATING, and
            // SET_PIR_LIGHT_MODE reads as SET_PIR_ABSENCE_TIME. A value not listed, or a missing
            // state, gives UNKNOWN.
            switch (deviceState.getValue()) {
                case "SET_PROG":
                    return EPOSDevicesStates.CothermThermostatState.SET_PROG;
                case "SET_TIME":
                    return EPOSDevicesStates.CothermThermostatState.SET_TIME;
                case "STATE_PILOT_WIRE":
                    return EPOSDevicesStates.CothermThermostatState.PILOT_WIRE;
                case "STATE_COMFORT":
                    return EPOSDevicesStates.CothermThermostatState.COMFORT;
                case "STATE_ECO":
                    return EPOSDevicesStates.CothermThermostatState.ECO;
                case "STATE_OFF":
                    return EPOSDevicesStates.CothermThermostatState.OFF;
                case "SET_POWER_HEATING":
                case "SET_OFFSET":
                    return EPOSDevicesStates.CothermThermostatState.SET_POWER_HEATING;
                case "STATE_ANTIFROST":
                    return EPOSDevicesStates.CothermThermostatState.ANTI_FROST;
                case "STATE_USER_PROGRAM":
                    return EPOSDevicesStates.CothermThermostatState.AUTO_PROG;
                case "STATE_WINDOW_OPEN":
                    return EPOSDevicesStates.CothermThermostatState.WINDOW_OPEN;
                case "STATE_ERROR_CTN":
                    return EPOSDevicesStates.CothermThermostatState.ERROR;
                case "SET_WINDOW_OPEN":
                    return EPOSDevicesStates.CothermThermostatState.SET_WINDOW_OPEN;
                case "SET_ENERGY_COUNTER":
                    return EPOSDevicesStates.CothermThermostatState.SET_ENERGY_COUNTER;
                case "SET_PIR_LIGHT_MODE":
                case "SET_PIR_ABSENCE_TIME":
                    return EPOSDevicesStates.CothermThermostatState.SET_PIR_ABSENCE_TIME;
                case "SET_PAIRING_RF":
                    return EPOSDevicesStates.CothermThermostatState.PAIRING_RF;
                default:
                    return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
            }
        }
        return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
    }

    /**
     * @return the eco temperature for the thermostat
     */
    public float getEcoTemperature() {
        DeviceState deviceState = findStateWithName("core:EcoRoomTemperatureState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    /**
     * @return the frost protection temperature for the thermostat
     */
    public float getFrostProtectionTemperature() {
        DeviceState deviceState = findStateWithName("core:FrostProtectionRoomTemperatureState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    /**
     * @return open window detection
     */
    public boolean getOpenWindowDetectionActivation() {
        DeviceState deviceState = findStateWithName("core:OpenWindowDetectionActivationState");
        // Only "active" returns true. "inactive", any other value and a missing state all give
        // false.
        if (deviceState != null) {
            if (deviceState.getValue().equals("active")) {
                return true;
            } else if (deviceState.getValue().equals("inactive")) {
                return false;
            }
        }
        return false;
    }

    /**
     * @return the thermostat current temperature
     */
    public float getRoomTemperature() {
        DeviceState deviceState = findStateWithName("ovp:RoomTemperatureState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    public float getTemporaryTemperatureState() {
        DeviceState deviceState = findStateWithName("ovp:TemporaryTemperatureState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    public float getTemporaryTemperatureMinState() {
        DeviceState deviceState = findStateWithName("ovp:TemporaryTemperatureMinState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    public float getTemporaryTemperatureMaxState() {
        DeviceState deviceState = findStateWithName("ovp:TemporaryTemperatureMaxState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    public int getElectricPower() {
        DeviceState deviceState = findStateWithName("ovp:ElectricPowerState");
        return deviceState != null ? Integer.parseInt(deviceState.getValue()) : -1;
    }

    public EPOSDevicesStates.CothermThermostatState getMiniboxProgModeState() {
        DeviceState deviceState = findStateWithName("ovp:MiniboxProgModeState");
        if (deviceState != null) {
            // The Minibox mode uses bare names, except OFF, which is read as STATE_OFF. Any other
            // value gives UNKNOWN.
            switch (deviceState.getValue()) {
                case "ANTIFROST":
                    return EPOSDevicesStates.CothermThermostatState.ANTI_FROST;
                case "ECO":
                    return EPOSDevicesStates.CothermThermostatState.ECO;
                case "STATE_OFF":
                    return EPOSDevicesStates.CothermThermostatState.OFF;
                case "COMFORT":
                    return EPOSDevicesStates.CothermThermostatState.COMFORT;
                default:
                    return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
            }
        }
        return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
    }

    /**
     * @return if the thermostat buttons are locked
     */
    public boolean getLockedButtonState() {
        DeviceState deviceState = findStateWithName("core:LockedButtonState");
        // Only the exact value "locked" returns true.
        return (deviceState != null && deviceState.getValue().equals("locked"));
    }

    public String getErrorThermostatState() {
        DeviceState deviceState = findStateWithName("ovp:ErrorThermostatState");
        // An empty string means the state is missing.
        return (deviceState != null) ? deviceState.getValue() : "";
    }

    public int getNbSecAfterLastDetectState() {
        // A missing state gives 0, as in getCountDetectPresence.
        DeviceState deviceState = findStateWithName("ovp:NbSecAfterLastDetectState");
        return deviceState != null ? Integer.parseInt(deviceState.getValue()) : 0;
    }

    public float getConsignRegulState() {
        DeviceState deviceState = findStateWithName("ovp:ConsignRegulState");
        return deviceState != null ? Float.parseFloat(deviceState.getValue()) : -1;
    }

    /**
     * Set the thermostat abscence time
     *
     * @param time     is the requested time
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setAbscenceTime(int time, String deviceUrl) {
        return applyWithCommand(getCommandForAbscence(time), deviceUrl, false);
    }

    /**
     * Set the baby care function activation
     *
     * @param active    is true for active or inactive
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setBabyCareFunctionActivation(final boolean active, String deviceUrl) {
        return applyWithCommand(getCommandForBabyCareActivation(active), deviceUrl, false);
    }

    /**
     * Set the thermostat comfort temperature
     *
     * @param temperature is the requested temperature
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setComfortTemperature(float temperature, String deviceUrl) {
        return applyWithCommand(DeviceCommandUtils.getCommandForComfortTemperature(temperature), deviceUrl, false);
    }

    public String setCountDetectPresence(int countDetectPresence, String deviceUrl) {
        return applyWithCommand(getCommandForCountDetectPresence(countDetectPresence), deviceUrl, false);
    }

    /**
     * Set the current thermostat state
     *
     * @param state     is the state to set
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setCurrentState(EPOSDevicesStates.CothermThermostatState state, String deviceUrl) {
        String s = "";
        // Only these five states have a device string, and they are the reverse of the STATE_
        // values read by getCurrentState. The switch throws NullPointerException if state is null.
        switch (state) {
            case COMFORT:
                s = "STATE_COMFORT";
                break;
            case ECO:
                s = "STATE_ECO";
                break;
            case ANTI_FROST:
                s = "STATE_ANTIFROST";
                break;
            case OFF:
                s = "STATE_OFF";
                break;
            case AUTO_PROG:
                s = "STATE_USER_PROGRAM";
                break;
        }
        return applyWithCommand(getCommandForCurrentState(s), deviceUrl, false);
    }

    /**
     * Set the thermostat Eco temperature
     *
     * @param temperature is the requested temperature
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setEcoTemperature(float temperature, String deviceUrl) {
        return applyWithCommand(DeviceCommandUtils.getCommandForEcoTemperature(temperature), deviceUrl, false);
    }

    public String setElectricPower(int electricPower, String deviceUrl) {
        return applyWithCommand(getCommandForElectricPower(electricPower), deviceUrl, false);
    }

    /**
     * Set the thermostat frost protection temperature
     *
     * @param temperature is the requested value
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setFrostProtectionTemperature(float temperature, String deviceUrl) {
        return applyWithCommand(DeviceCommandUtils.getCommandForFrostProtectionTemperature(temperature), deviceUrl, false);
    }

    /**
     * Lock/unlock thermostat's buttons
     *
     * @param enable    is true to lock or false to unlock
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setLockedUnlockedButton(final boolean enable, String deviceUrl) {
        return applyWithCommand(getCommandForLockKeyboard(enable), deviceUrl, false);
    }

    /**
     * @param state     is the mode to set; it can be Comfort, Eco or AntiFrost
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setMiniboxProgMode(EPOSDevicesStates.CothermThermostatState state, String deviceUrl) {
        String s = "";
        // Minibox values carry no STATE_ prefix. Only COMFORT, ECO and ANTI_FROST are mapped here,
        // although getMiniboxProgModeState also reads STATE_OFF.
        switch (state) {
            case COMFORT:
                s = "COMFORT";
                break;
            case ECO:
                s = "ECO";
                break;
            case ANTI_FROST:
                s = "ANTIFROST";
                break;
        }
        return applyWithCommand(getCommandForMiniboxProgState(s), deviceUrl, false);
    }

    /**
     * Set the device's name
     *
     * @param newName is the new device name
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setName(String newName, String deviceUrl) {
        // Sends a single STRING parameter that holds the new name as given.
        Command newCommand = new Command();
        newCommand.setCommandName("setName");
        CommandParameter commandParameter = new CommandParameter();
        commandParameter.setType(CommandParameter.Type.STRING);
        commandParameter.setValue(newName);
        newCommand.addParameter(commandParameter);
        return applyWithCommand(newCommand, deviceUrl, false);
    }

    /**
     * Set the open window detection activation
     *
     * @param openWindowDetectionActivation is true to activate this function or not otherwise
     * @param deviceUrl                     is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setOpenWindowDetectionActivation(boolean openWindowDetectionActivation, String deviceUrl) {
        return applyWithCommand(
                DeviceCommandUtils.getCommandForOpenWindowDetectionActivationState(openWindowDetectionActivation),
                deviceUrl, false);
    }

    /**
     * Set the thermostat temperature
     *
     * @param temperature is the requested value
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setRoomTemperature(float temperature, String deviceUrl) {
        return applyWithCommand(getCommandForRoomTemperature(temperature), deviceUrl, false);
    }

    /**
     * Set the temporary temperature
     *
     * @param temperature is the requested temperature
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setTemporaryTemperature(float temperature, String deviceUrl) {
        return applyWithCommand(getCommandForTemporaryTemperature(temperature), deviceUrl, false);
    }

    /**
     * Set the thermostat date and time. Day of week is calculate from SystemDate
     *
     * @param sysDate DateTime give with Date structure
     * @param deviceUrl is the device URL
     * @return the supervisor ID for this action. null is returned if transaction was reject
     */
    public String setThermostatRTC(Date sysDate, String deviceUrl) {
        return applyWithCommand(getCommandForSetThermostatRTC(sysDate), deviceUrl, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Null or empty input returns the shared immutable empty list, so callers must not add to
        // the result.
        if ((commands == null) || (commands.size() == 0)) {
            return Collections.emptyList();
        }
        List<DeviceState> deviceStates = new ArrayList<>();
        // Only setCurrentState commands with at least one parameter produce a state, and all other
        // commands are ignored. One state is added for each such command, in command order.
        for (Command command : commands) {
            if (command.getCommandName().equals("setCurrentState")) {
                if ((command.getParameters() != null) && (!command.getParameters().isEmpty())) {
                    CommandParameter commandParameter = command.getParameters().get(0);
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName("ovp:CurrentStateState");
                    deviceState.setValue(commandParameter.getValue());
                    deviceStates.add(deviceState);
                }
            }
        }
        return deviceStates;
    }

    private static Command getCommandForAbscence(int abscenceTime) {
        Command command = new Command();
        command.setCommandName("setAbscenceTime");
        // The integer is sent as decimal text with type INTEGER, and the other integer command
        // builders below do the same.
        command.addParameter(new CommandParameter("" + abscenceTime, CommandParameter.Type.INTEGER));
        return command;
    }

    private static Command getCommandForRoomTemperature(float roomTemperature) {
        Command command = new Command();
        command.setCommandName("setRoomTemperature");
        // The float is sent in Float's string form, so 19.5f becomes "19.5".
        command.addParameter(new CommandParameter("" + roomTemperature, CommandParameter.Type.FLOAT));
        return command;
    }

    private static Command getCommandForTemporaryTemperature(float temporaryTemperature) {
        Command command = new Command();
        command.setCommandName("setTemporaryTemperature");
        command.addParameter(new CommandParameter("" + temporaryTemperature, CommandParameter.Type.FLOAT));
        return command;
    }

    private static Command getCommandForSetThermostatRTC(Date sysDate) {
        Command command = new Command();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sysDate);
        // Calendar numbers Sunday as 1 and Saturday as 7. This switch renumbers the days so Monday
        // is 1 and Sunday is 7. Calendar.getInstance uses the default time zone, so the thermostat
        // gets local wall-clock time.
        int week = 0;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week = 1;
                break;
            case Calendar.TUESDAY:
                week = 2;
                break;
            case Calendar.WEDNESDAY:
                week = 3;
                break;
            case Calendar.THURSDAY:
                week = 4;
                break;
            case Calendar.FRIDAY:
                week = 5;
                break;
            case Calendar.SATURDAY:
                week = 6;
                break;
            case Calendar.SUNDAY:
                week = 7;
                break;
        }
        // Packs one byte each for day, hour, minute and second, with the day in the top byte:
        // week<<24 | hour<<16 | minute<<8 | second. For a Tuesday at 14:30:05 that is 2*16777216 +
        // 14*65536 + 30*256 + 5 = 34479621. The largest value, Sunday 23:59:59, still fits in a
        // positive int.
        int acc1 = (week << 8);
        acc1 |= calendar.get(Calendar.HOUR_OF_DAY);
        acc1 = (acc1 << 8);
        acc1 |= calendar.get(Calendar.MINUTE);
        acc1 = (acc1 << 8);
        acc1 |= calendar.get(Calendar.SECOND);
        command.setCommandName("setThermostatRTC");
        command.addParameter(new CommandParameter("" + acc1, CommandParameter.Type.INTEGER));
        return command;
    }

    private static Command getCommandForBabyCareActivation(boolean enable) {
        Command command = new Command();
        command.setCommandName("setBabyCareFunctionActivation");
        // Sends "active" or "inactive", the same values that getBabyCareFunctionActivation reads
        // back.
        command.addParameter(new CommandParameter((enable) ? "active" : "inactive", CommandParameter.Type.STRING));
        return command;
    }

    private static Command getCommandForCountDetectPresence(int countDetectPresence) {
        Command command = new Command();
        command.setCommandName("setCountDetectPresence");
        command.addParameter(new CommandParameter("" + countDetectPresence, CommandParameter.Type.INTEGER));
        return command;
    }

    private static Command getCommandForCurrentState(String currentState) {
        Command command = new Command();
        // getStateFromCommandList recognises this command name and predicts ovp:CurrentStateState
        // from it. Renaming it on only one side stops that prediction.
        command.setCommandName("setCurrentState");
        command.addParameter(new CommandParameter("" + currentState, CommandParameter.Type.STRING));
        return command;
    }

    private static Command getCommandForMiniboxProgState(String miniboxProgState) {
        Command command = new Command();
        command.setCommandName("setMiniboxProgMode");
        command.addParameter(new CommandParameter("" + miniboxProgState, CommandParameter.Type.STRING));
        return command;
    }

    private static Command getCommandForElectricPower(int electricPower) {
        Command command = new Command();
        command.setCommandName("setElectricPower");
        command.addParameter(new CommandParameter("" + electricPower, CommandParameter.Type.INTEGER));
        return command;
    }

    private static Command getCommandForLockKeyboard(boolean lockKeyboard) {
        Command command = new Command();
        command.setCommandName("setLockedUnlockedButton");
        // Sends "locked" or "unlocked". getLockedButtonState treats only "locked" as true.
        if (lockKeyboard) {
            command.addParameter(new CommandParameter("locked", CommandParameter.Type.STRING));
        } else {
            command.addParameter(new CommandParameter("unlocked", CommandParameter.Type.STRING));
        }
        return command;
    }

    @Override
    public Action getActionForStateHistory(String stateListString, long startTime, long endTime, SensorHistoryValuesManager.HistoryType type) {
        return null;
    }

    @Override
    public void requestHistoryValues(long endTime, long startTime) {}

    @Override
    public void requestDailyHistoryValues(long endTime, long startTime) {}

    @Override
    public void requestMonthlyHistoryValues(long endTime, long startTime) {}

    @Override
    public void requestStackedHistoryValues(long endTime, long startTime) {}

    @Override
    public void requestStackedDailyHistoryValues(long endTime, long startTime) {}

    @Override
    public void requestStackedMonthlyHistoryValues(long endTime, long startTime) {}

    @Override
    public void requestStatesHistoryValues(long endTime, long startTime) {}
}
