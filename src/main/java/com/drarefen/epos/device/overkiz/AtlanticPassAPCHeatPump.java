package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.AbsenceSchedulingModeState;
import com.drarefen.epos.device.EPOSDevicesStates.AvailabilityState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCOperatingModeState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCProductTypeState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCProfileState;
import com.drarefen.epos.device.EPOSDevicesStates.ThermalSchedulingModeState;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.HolidayDay;
import com.drarefen.epos.parsers.JSONHolidayProgramsParser;
import com.drarefen.epos.parsers.JSONTimeProgramParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main device of a Pass APC installation. It reads its settings from named device states and
 * sends changes as commands through applyWithCommand. Zone devices are reached through
 * getAssociatedDevice.
 */
public class AtlanticPassAPCHeatPump extends Device {

    /**
     * Intermediary AtlanticPassAPC devices commands
     */
    private LinkedHashMap<Device, Command> mDerogationCommands = new LinkedHashMap<>();

    /**
     * JSONTimeProgramParser containing the time program.
     */
    private JSONTimeProgramParser parser;

    public AtlanticPassAPCHeatPump() {
        super();
    }

    public AtlanticPassAPCHeatPump(JSONObject deviceJSON) {
        super(deviceJSON);
    }

    /**
     * @return the zones number state, or -1 if it is missing or not a number
     */
    public int getZonesNumberState() {
        DeviceState state = findStateWithName("core:ZonesNumberState");

        // -1 is returned when the state is absent, has no value, or fails to parse, so callers
        // must treat -1 as "unknown".
        if (state != null && state.getValue() != null) {
            try {
                // A value that is not a plain integer, such as "2.0", throws here and ends as -1.
                return Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Updates the executing state and propagates it to the associated heating and cooling zones.
     *
     * @param isExecuted flag whether the device is executed or not.
     * @param time long representing time at which device executing has been changed
     * @param origin flag whether executing state has been fetched from server or current command
     * @param placeType the related action
     */
    @Override
    public void setExecutingAtTime(boolean isExecuted, long time, String origin, Action placeType) {
        super.setExecutingAtTime(isExecuted, time, origin, placeType);
        // The state is set on the heat pump first and then copied to each associated
        // AtlanticPassAPCHeatingAndCoolingZone. Other associated devices keep their own executing
        // state.
        for (Device device : getAssociatedDevice()) {
            if (device instanceof AtlanticPassAPCHeatingAndCoolingZone) {
                device.setExecutingAtTime(isExecuted, time, origin, placeType);
            }
        }
    }

    /**
     * @return the value of the error code state as int
     */
    public int getErrorCode() {
        DeviceState state = findStateWithName("core:ErrorCodeState");
        return DeviceStateExtKt.toInt(state);
    }

    /**
     * Creates the appropriate command for updating the absence heating target temperature
     * then call overkiz applyWithCommand
     *
     * @param absenceHeatingTargetTemperature new absence heating target temperature.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setAbsenceHeatingTargetTemperature(float absenceHeatingTargetTemperature, String origin) {

        // Each setter sends the commands built by DeviceCommandUtils and returns the action ID
        // from applyWithCommand. The device's stored state changes only through later state
        // updates.
        List<Command> commands = DeviceCommandUtils.getCommandForSetAbsenceHeatingTargetTemperature(absenceHeatingTargetTemperature);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for updating the absence cooling target temperature
     * then call overkiz applyWithCommand
     *
     * @param absenceCoolingTargetTemperature new absence cooling target temperature.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setAbsenceCoolingTargetTemperature(float absenceCoolingTargetTemperature, String origin) {
        List<Command> commands = DeviceCommandUtils.getCommandForSetAbsenceCoolingTargetTemperature(absenceCoolingTargetTemperature);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for updating the absence start date time
     * then call overkiz applyWithCommand
     *
     * @param absenceStartDateTimeState new absence start date time.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setAbsenceStartDateTime(long absenceStartDateTimeState, String origin) {

        List<Command> commands = DeviceCommandUtils.getCommandForSetAbsenceStartDateTimeState(absenceStartDateTimeState);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for updating the absence end date time
     * then call overkiz applyWithCommand
     *
     * @param absenceEndDateTimeState new absence end date time.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setAbsenceEndDateTime(long absenceEndDateTimeState, String origin) {

        List<Command> commands = DeviceCommandUtils.getCommandForSetAbsenceEndDateTimeState(absenceEndDateTimeState);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate commands for updating the absence start and end date times
     * then call overkiz applyWithCommand
     *
     * @param absenceStartDateTimeState new absence start date time.
     * @param absenceEndDateTimeState new absence end date time.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setAbsenceStartAndEndTime(long absenceStartDateTimeState, long absenceEndDateTimeState, String origin) {

        // Both dates go into one command list, so they are applied together under a single action
        // ID.
        List<Command> commands = DeviceCommandUtils.getCommandForSetAbsenceStartAndEndDateTimeState(absenceStartDateTimeState, absenceEndDateTimeState);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * This method cancels an absence scheduling.
     *
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String cancelAbsence(String origin) {

        // Absence dates and temperatures are left as they are here. Away mode depends only on the
        // end date, so isInAwayMode reflects the cancel only once that date state changes.
        List<Command> commands = java.util.Collections.singletonList(DeviceCommandUtils.getCommandForCancelPassAPCAbsence());

        return applyWithCommand(commands, origin, false);
    }

    /**
     * @return true if the device is in away mode
     */
    public boolean isInAwayMode() {
        Date awayEndDate = getAbsenceEndDate();

        // Away mode depends only on the end date. It is true while now is strictly before that
        // date, even if the start date lies in the future. A missing or unparseable end date gives
        // false.
        return awayEndDate != null && Calendar.getInstance().getTime().before(awayEndDate);
    }

    /**
     * Defines if any zone is in away mode.
     *
     * @return {@code true} if any zone is in away mode, {@code false} otherwise.
     */
    public boolean isAnyZoneInAbsence() {
        for (Device device : getAssociatedDevice()) {
            // The cooling profile is read only for devices that also pass this heating-zone check.
            // A zone in cooling absence still returns true when its heating profile is not
            // ABSENCE.
            if (device instanceof AtlanticPassAPCHeatingZone) {
                if (((AtlanticPassAPCHeatingZone) device).getPassAPCHeatingProfile() == PassAPCProfileState.ABSENCE) {
                    return true;
                } else if (device instanceof AtlanticPassAPCHeatingAndCoolingZone
                        && ((AtlanticPassAPCHeatingAndCoolingZone) device).getPassAPCCoolingProfile() == PassAPCProfileState.ABSENCE) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return the date at which the heat pump exits the away mode.
     */
    public Date getAbsenceEndDate() {
        return getParsedAbsenceDate(findStateWithName("core:AbsenceEndDateTimeState"));
    }

    /**
     * @return the time of away mode activation.
     */
    public Date getAbsenceStartDate() {
        return getParsedAbsenceDate(findStateWithName("core:AbsenceStartDateTimeState"));
    }

    /**
     * Convert a date state to a parsed date.
     *
     * @return the parsed date or null if no valid date state is set.
     */
    private Date getParsedAbsenceDate(DeviceState state) {
        if (state == null) {
            return null;
        }

        // A null state returns before parsing. A value the parser rejects also gives null.
        JSONHolidayProgramsParser holidayParser = new JSONHolidayProgramsParser();

        // A fresh parser is used for each state, so the two absence dates never share parsed
        // values.
        if (holidayParser.parse(state.getValue())) {

            HolidayDay holidayDay = holidayParser.getHolidayDay();

            // A day or month of 0 means no date is set, so the method returns null rather than
            // building a date from it.
            if (holidayDay != null && holidayDay.getDay() != 0 && holidayDay.getMonth() != 0) {

                // A year of 0 means the current year. For example, day 14, month 7, year 0 and
                // 08:30:00 give 14 July of this year at 08:30:00.
                if (holidayDay.getYear() == 0) {
                    holidayDay.setYear(Calendar.getInstance().get(Calendar.YEAR));
                }

                Calendar calendar = Calendar.getInstance();
                // Clearing first resets every field, including milliseconds, so the result depends
                // only on the parsed values and the default time zone, not on the current time.
                calendar.clear();
                // Calendar months count from zero, so month 7 from the state becomes index 6,
                // which is July.
                calendar.set(
                        holidayDay.getYear(),
                        holidayDay.getMonth() - 1,
                        holidayDay.getDay(),
                        holidayDay.getHour(),
                        holidayDay.getMinute(),
                        holidayDay.getSecond()
                );

                return calendar.getTime();
            }
        }

        return null;
    }

    /**
     * Returns the HeatPump absence cooling target temperature.
     *
     * @return absence cooling target temperature as float.
     */
    public float getAbsenceCoolingTargetTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:AbsenceCoolingTargetTemperatureState"));
    }

    /**
     * Returns the HeatPump absence heating target temperature.
     *
     * @return absence heating target temperature as float.
     */
    public float getAbsenceHeatingTargetTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:AbsenceHeatingTargetTemperatureState"));
    }

    /**
     * Returns the HeatPump heating derogation availability state.
     *
     * @return {@link AvailabilityState}.
     */
    public AvailabilityState getHeatingDerogationAvailabilityState() {
        DeviceState state = findStateWithName("core:HeatingDerogationAvailabilityState");
        // A missing state or a null value gives UNKNOWN without calling fromString. The same rule
        // applies to every enum getter below.
        if (state != null && state.getValue() != null) {
            return AvailabilityState.fromString(state.getValue());
        }
        return AvailabilityState.UNKNOWN;
    }

    /**
     * Returns the HeatPump absence scheduling availability state.
     *
     * @return {@link AvailabilityState}.
     */
    public AvailabilityState getAbsenceSchedulingAvailabilityState() {
        DeviceState state = findStateWithName("io:AbsenceSchedulingAvailabilityState");
        if (state != null && state.getValue() != null) {
            return AvailabilityState.fromString(state.getValue());
        }
        return AvailabilityState.UNKNOWN;
    }

    /**
     * Returns the HeatPump absence scheduling mode state.
     *
     * @return {@link AbsenceSchedulingModeState}.
     */
    public AbsenceSchedulingModeState getAbsenceSchedulingModeState() {
        DeviceState state = findStateWithName("io:AbsenceSchedulingModeState");
        if (state != null && state.getValue() != null) {
            return AbsenceSchedulingModeState.fromString(state.getValue());
        }
        return AbsenceSchedulingModeState.UNKNOWN;
    }

    /**
     * Returns the HeatPump thermal scheduling availability state.
     *
     * @return {@link AvailabilityState}.
     */
    public AvailabilityState getThermalSchedulingAvailabilityState() {
        DeviceState state = findStateWithName("io:ThermalSchedulingAvailabilityState");
        if (state != null && state.getValue() != null) {
            return AvailabilityState.fromString(state.getValue());
        }
        return AvailabilityState.UNKNOWN;
    }

    /**
     * Returns the HeatPump thermal scheduling mode state.
     *
     * @return {@link ThermalSchedulingModeState}.
     */
    public ThermalSchedulingModeState getThermalSchedulingModeState() {
        DeviceState state = findStateWithName("io:ThermalSchedulingModeState");
        if (state != null && state.getValue() != null) {
            return ThermalSchedulingModeState.fromString(state.getValue());
        }
        return ThermalSchedulingModeState.UNKNOWN;
    }

    /**
     * Returns the HeatPump DHW (domestic hot water) availability state.
     *
     * @return {@link AvailabilityState}.
     */
    public AvailabilityState getDHWAvailabilityState() {
        DeviceState state = findStateWithName("io:DHWAvailabilityState");
        if (state != null && state.getValue() != null) {
            return AvailabilityState.fromString(state.getValue());
        }
        return AvailabilityState.UNKNOWN;
    }

    /**
     * Returns the HeatPump derogation on/off state.
     *
     * @return {@link OnOffState}.
     */
    public OnOffState getDerogationOnOffState() {
        DeviceState state = findStateWithName("core:DerogationOnOffState");
        if (state != null && state.getValue() != null) {
            return OnOffState.fromString(state.getValue());
        }
        return OnOffState.UNKNOWN;
    }

    /**
     * Returns the HeatPump last operation mode.
     *
     * @return {@link PassAPCOperatingModeState}.
     */
    public PassAPCOperatingModeState getLastPassAPCOperatingModeState() {
        DeviceState state = findStateWithName("io:LastPassAPCOperatingModeState");
        if (state != null && state.getValue() != null) {
            return PassAPCOperatingModeState.fromString(state.getValue());
        }
        return PassAPCOperatingModeState.UNKNOWN;
    }

    /**
     * Returns the HeatPump operation mode of the main component.
     *
     * @return {@link PassAPCOperatingModeState}.
     */
    public PassAPCOperatingModeState getPassAPCOperatingModeState() {
        DeviceState state = findStateWithName("io:PassAPCOperatingModeState");
        if (state != null && state.getValue() != null) {
            return PassAPCOperatingModeState.fromString(state.getValue());
        }
        return PassAPCOperatingModeState.UNKNOWN;
    }

    /**
     * @return the heating/cooling auto switch on/off state of the heat pump.
     */
    public OnOffState getHeatingCoolingAutoSwitchState() {
        DeviceState state = findStateWithName("core:HeatingCoolingAutoSwitchState");
        if (state != null && state.getValue() != null) {
            return OnOffState.fromString(state.getValue());
        }
        return OnOffState.UNKNOWN;
    }

    /**
     * Returns the HeatPump product type.
     *
     * @return {@link PassAPCProductTypeState}.
     */
    public PassAPCProductTypeState getPassAPCProductTypeState() {
        DeviceState state = findStateWithName("io:PassAPCProductTypeState");
        if (state != null && state.getValue() != null) {
            return PassAPCProductTypeState.fromString(state.getValue());
        }
        return PassAPCProductTypeState.UNKNOWN;
    }

    /**
     * Creates the appropriate command for updating the operating mode
     * then call overkiz applyWithCommand
     *
     * @param passAPCOperatingModestate new HeatPump operating mode.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setPassAPCOperatingMode(PassAPCOperatingModeState passAPCOperatingModestate, String origin) {
        List<Command> commands = java.util.Collections.singletonList(DeviceCommandUtils.getCommandForSetPassAPCOperatingMode(passAPCOperatingModestate));

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for updating the heating cooling auto switch state
     * then call overkiz applyWithCommand
     *
     * @param heatingCoolingAutoSwitchState new HeatPump heating cooling auto switch state.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setHeatingCoolingAutoSwitch(OnOffState heatingCoolingAutoSwitchState, String origin) {
        List<Command> commands = DeviceCommandUtils.getCommandForSetHeatingCoolingAutoSwitch(heatingCoolingAutoSwitchState);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for updating the derogation on/off state
     * then call overkiz applyWithCommand
     *
     * @param derogationOnOffState new HeatPump derogation on/off state.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String setDerogationOnOffState(OnOffState derogationOnOffState, String origin) {
        List<Command> commands = java.util.Collections.singletonList(DeviceCommandUtils.getCommandForSetDerogationOnOffState(derogationOnOffState));

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for refreshing the zones profile
     * then call overkiz applyWithCommand
     *
     * @param value refresh.
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String refreshZonesPassAPCProfile(boolean value, String origin) {
        List<Command> commands = DeviceCommandUtils.getCommandForRefreshZonesPassAPCProfile(value);

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Creates the appropriate command for refreshing the zones target temperatures
     * then call overkiz applyWithCommand
     *
     * @param origin flag whether this command has been initiated from the current user, server etc.
     * @return the action ID.
     */
    public String refreshZonesTargetTemperature(String origin) {
        List<Command> commands = DeviceCommandUtils.getCommandForRefreshZonesTargetTemperatures();

        return applyWithCommand(commands, origin, false);
    }

    /**
     * Keys 1 to 4 map to TimeProgram1State to TimeProgram4State. All four keys are always present,
     * and a program with no usable state maps to an empty array.
     */
    public HashMap<Integer, JSONArray> getTimePrograms() {
        HashMap<Integer, JSONArray> timePrograms = new HashMap<>();

        timePrograms.put(1, getTimeProgram1());
        timePrograms.put(2, getTimeProgram2());
        timePrograms.put(3, getTimeProgram3());
        timePrograms.put(4, getTimeProgram4());

        return timePrograms;
    }

    public JSONArray getTimeProgram1() {
        return getTimeProgramForState("core:TimeProgram1State");
    }

    public JSONArray getTimeProgram2() {
        return getTimeProgramForState("core:TimeProgram2State");
    }

    public JSONArray getTimeProgram3() {
        return getTimeProgramForState("core:TimeProgram3State");
    }

    public JSONArray getTimeProgram4() {
        return getTimeProgramForState("core:TimeProgram4State");
    }

    public JSONArray getTimeProgramForState(String stateName) {
        final DeviceState state = findStateWithName(stateName);

        // The parser field is replaced on every call, even when the state is missing, so it always
        // holds the parser from the last program requested. After getTimePrograms, that is program
        // 4.
        parser = new JSONTimeProgramParser();

        // A missing state and an unparseable value both give an empty array, never null, so
        // callers can iterate without checks.
        if (state == null) {
            return new JSONArray();
        }

        if (parser.parse(state.getValue())) {
            return parser.getTimeProgramJSON();
        }
        return new JSONArray();
    }

    public boolean isZoneControl() {
        // This is a substring match, so a controllable with a prefix such as io: in front of this
        // name also counts.
        return getControllable().contains("AtlanticPassAPCZoneControl");
    }

    public boolean isBoiler() {
        return getControllable().contains("AtlanticPassAPCBoilerMainComponent");
    }

    /**
     * Checks if the heatpump is a hybrid product.
     * Three criteria are used:
     * 1. The HeatPump has an associated fossil energy consumption sensor
     * 2. The controllable is the heat pump main component
     * 3. The product type state is hybrid
     *
     * @return true if the HeatPump is hybrid.
     */
    public boolean isHybrid() {
        // The controllable must equal the full name with its io: prefix. isZoneControl and
        // isBoiler instead match a substring. All three criteria must hold, and the null check
        // runs before equals.
        if (isCumulativeFossilEnergySensorStateHeatpump()
                && getControllable() != null
                && getControllable().equals("io:AtlanticPassAPCHeatPumpMainComponent")
                && getPassAPCProductTypeState() == PassAPCProductTypeState.HYBRID) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the Heatpump device has an associated fossil energy consumption sensor
     *
     * @return true if such a sensor is associated
     */
    private boolean isCumulativeFossilEnergySensorStateHeatpump() {
        // Any associated CumulativeFossilEnergyConsumptionSensor is enough for this criterion,
        // whatever its state.
        for (Device device : getAssociatedDevice()) {
            if (device instanceof CumulativeFossilEnergyConsumptionSensor) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();

        for (Command command : commands) {
            DeviceState state = null;

            if (command.getCommandName() == null) {
                continue;
            }

            switch (command.getCommandName()) {
                case "setAbsenceCoolingTargetTemperature":
                    state = new DeviceState();
                    state.setName("core:AbsenceCoolingTargetTemperatureState");
                    // Only the first parameter is used. A command with no parameters still adds
                    // the state, but with no value.
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;

                case "setAbsenceHeatingTargetTemperature":
                    state = new DeviceState();
                    state.setName("core:AbsenceHeatingTargetTemperatureState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;

                case "setPassAPCOperatingMode":
                    state = new DeviceState();
                    state.setName("io:PassAPCOperatingModeState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;

                case "setHeatingCoolingAutoSwitch":
                    state = new DeviceState();
                    state.setName("core:HeatingCoolingAutoSwitchState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;

            }

            if (state != null) {
                deviceStates.add(state);
            }
        }

        return deviceStates;
    }

}
