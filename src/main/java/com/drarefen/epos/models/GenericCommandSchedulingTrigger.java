/*
 * Models a trigger that runs a device command on weekly schedules, built from a device URL and a
 * schedule list or from JSON, and written back by toJSON inside a
 * "genericCommandSchedulingTrigger" envelope. scheduleForDate picks one enabled schedule for a
 * given date by looking at each schedule's weekly time. The static helpers regroup per-day entries
 * into schedules that share equal parameter values. The JSON constructor can leave the schedule
 * and restriction lists null, and scheduleForDate and toJSON skip those parts when they are null.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONEncoder;
import com.drarefen.epos.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericCommandSchedulingTrigger implements Sendable {

    private long creationTime = 0;
    private long lastUpdateTime = 0;
    private SetupTrigger.TriggerMode mode = SetupTrigger.TriggerMode.unknown;
    private boolean allowExecuteOnEnabled = false;
    private String oid = null;
    private String id = null;
    private String deviceUrl = null;
    private String commandFunctionName = null;
    private List<CommandSchedule> commandSchedule = new ArrayList<CommandSchedule>();
    private List<StateRestriction> stateRestrictions = new ArrayList<StateRestriction>();

    public GenericCommandSchedulingTrigger(String deviceURL, List<CommandSchedule> commandSchedule) {
        super();
        this.deviceUrl = deviceURL;
        // Copies the entries into this trigger's own list, so later changes to the caller's list
        // are not seen here.
        this.commandSchedule.addAll(commandSchedule);
    }

    public GenericCommandSchedulingTrigger(JSONObject json) {
        super();
        if (json == null) {
            // Null JSON leaves empty lists, unknown mode, zero times and null strings.
            return;
        }

        creationTime = json.optLong("creationTime");
        lastUpdateTime = json.optLong("lastUpdateTime");
        mode = SetupTrigger.TriggerMode.fromInt(json.optInt("mode"));
        allowExecuteOnEnabled = json.optBoolean("allowExecuteOnEnabled");
        oid = json.optString("oid");
        id = json.optString("id");
        deviceUrl = json.optString("deviceURL");
        commandFunctionName = json.optString("commandFunctionName");
        // Both helpers can return null, which replaces the initial empty lists.
        commandSchedule = getCommandSchedule(json);
        stateRestrictions = getStateRestricions(json);
    }

    // -----------------------------------------------------------------------------------------
    private List<CommandSchedule> getCommandSchedule(JSONObject json) {
        // A missing key and an empty array both give null, never an empty list; elements that are
        // not objects reach CommandSchedule as null.
        JSONArray jsonCommandSchedule = json.optJSONArray("commandSchedules");
        if (jsonCommandSchedule == null)
            return null;

        List<CommandSchedule> commandSchedules = new ArrayList<CommandSchedule>();
        for (int i = 0; i < jsonCommandSchedule.length(); i++)
            commandSchedules.add(new CommandSchedule(jsonCommandSchedule.optJSONObject(i)));

        if (commandSchedules.size() == 0)
            return null;

        return commandSchedules;
    }

    /**
     * Unlike getCommandSchedule, an empty array gives an empty list; only a missing key gives
     * null. Elements that are not objects are skipped.
     */
    private List<StateRestriction> getStateRestricions(JSONObject json) {
        if (json == null)
            return null;

        List<StateRestriction> stateRestrictions = new ArrayList<StateRestriction>();
        JSONArray jsonRestriction = json.optJSONArray("stateRestrictions");
        if (jsonRestriction == null)
            return null;
        for (int i = 0; i < jsonRestriction.length(); i++) {
            JSONObject jsonSchedule = jsonRestriction.optJSONObject(i);
            if (jsonSchedule != null)
                stateRestrictions.add(new StateRestriction(jsonSchedule));
        }

        return stateRestrictions;
    }

    // -----------------------------------------------------------------------------------------
    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public SetupTrigger.TriggerMode getMode() {
        return mode;
    }

    public void setMode(SetupTrigger.TriggerMode mode) {
        this.mode = mode;
    }

    public boolean getAllowExecuteOnEnabled() {
        return allowExecuteOnEnabled;
    }

    public void setAllowExecuteOnEnabled(boolean allowExecuteOnEnabled) {
        this.allowExecuteOnEnabled = allowExecuteOnEnabled;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getCommandFunctionName() {
        return commandFunctionName;
    }

    public void setCommandFunctionName(String commandFunctionName) {
        this.commandFunctionName = commandFunctionName;
    }

    public List<CommandSchedule> getCommandSchedule() {
        return commandSchedule;
    }

    public void setCommandSchedule(List<CommandSchedule> commandSchedule) {
        this.commandSchedule = commandSchedule;
    }

    public List<StateRestriction> getStateRestrictions() {
        return stateRestrictions;
    }

    public void setStateRestrictions(List<StateRestriction> stateRestrictions) {
        this.stateRestrictions = stateRestrictions;
    }

    // -----------------------------------------------------------------------------------------
    // Get the triggerSchedule that may be executed on a specific date
    public CommandSchedule scheduleForDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Converts Calendar's Sunday-first numbering to Monday-first: Sunday (1) becomes 7 and
        // Monday (2) becomes 1.
        int nDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (nDay == 0)
            nDay = 7;
        CommandSchedule selectedCommandSchedule = null;
        // Holds the minute of day of the current selection, or -1 while nothing is selected.
        int selectedWeeklyTimeDayRank = -1;
        // today stays true until the second branch selects a schedule; after that the first branch
        // no longer runs for the remaining schedules.
        boolean today = true;
        boolean foundToday = false;

        if (getCommandSchedule() == null)
            return null;

        for (CommandSchedule commandSchedule : getCommandSchedule()) {
            if (!commandSchedule.isEnabled())
                continue;

            CommandScheduleWeeklyTime weeklyTime = commandSchedule.weeklyTimeScheduleForDate(date);
            // For a weekly time on nDay, the one with the largest minute of day wins: seeing 480
            // then 1200 keeps 1200, and seeing 1200 then 480 also keeps 1200.
            if (weeklyTime != null && weeklyTime.getDayRank() == nDay && today) {
                if (selectedWeeklyTimeDayRank != -1 && weeklyTime.getMinuteOfDay() < selectedWeeklyTimeDayRank)
                    continue;

                selectedWeeklyTimeDayRank = weeklyTime.getMinuteOfDay();
                selectedCommandSchedule = commandSchedule;
                foundToday = true;
            }
            else {
                // Skips schedules with no weekly time. It also skips, unless the current selection
                // came from the first branch, those whose time is earlier in the day than the
                // current selection.
                if (weeklyTime == null || (selectedWeeklyTimeDayRank != -1 && weeklyTime.getMinuteOfDay() < selectedWeeklyTimeDayRank && !foundToday))
                    continue;

                // Compares against the raw Calendar day number, not nDay; a match replaces the
                // selection and resets both flags.
                if (weeklyTime.getDayRank() == cal.get(Calendar.DAY_OF_WEEK)) {
                    selectedWeeklyTimeDayRank = weeklyTime.getMinuteOfDay();
                    selectedCommandSchedule = commandSchedule;
                    today = false;
                    foundToday = false;
                }
                
            }
        }

        // Null when there are no schedules, all are disabled, or none matches.
        return selectedCommandSchedule;
    }
    
    // -----------------------------------------------------------------------
    public static CommandSchedule scheduleWithParameter(List<CommandParameter> parameters, List<CommandSchedule> commandSchedule) {

        for (CommandSchedule cmdSchedule : commandSchedule) {
            if (cmdSchedule.getParameters().size() != parameters.size())
                continue;

            // The loop keeps running after a mismatch, so equal stays true only if every position
            // matched.
            boolean equal = true;
            for (int idxParam = 0; idxParam < parameters.size(); idxParam++) {
                if (parameters.get(idxParam) == null || cmdSchedule.getParameters().get(idxParam) == null || !parameters.get(idxParam).getValue().equals(cmdSchedule.getParameters().get(idxParam).getValue())) {
                    equal = false;
                }
            }
            if (equal)
                return cmdSchedule;
        }
        return null;
    }

    /**
     * Groups per-day entries whose parameter values are equal into one schedule, with one weekly
     * time per entry. For example, Monday 480 with [21] and Tuesday 600 with [21] give one
     * schedule with two times, and a later [19] entry starts a second schedule. Each new schedule
     * takes its enabled flag from the first entry of its group and uses the device URL as its
     * label.
     */
    public static List<CommandSchedule> commandSchedulesFromCommandScheduleByDay(List<CommandScheduleByDay> commandSchedulesByDay, String deviceURL) {
        List<CommandSchedule> commandSchedules = new ArrayList<>();
        for (CommandScheduleByDay commandScheduleByDay : commandSchedulesByDay) {
            CommandSchedule s = scheduleWithParameter(commandScheduleByDay.getParameters(), commandSchedules);
            CommandScheduleWeeklyTime t = new CommandScheduleWeeklyTime();
            t.setDayRank(commandScheduleByDay.getDayRank());
            t.setMinuteOfDay(commandScheduleByDay.getTime());
            if (s == null) {
                List<CommandScheduleWeeklyTime> wt = new ArrayList<>();
                wt.add(t);
                s = new CommandSchedule(null);
                s.setParameters(commandScheduleByDay.getParameters());
                s.setScheduleTimes(wt);
                s.setEnabled(commandScheduleByDay.isEnabled());
                s.setLabel(deviceURL);
                commandSchedules.add(s);
            }
            else {
                s.getScheduleTimes().add(t);
            }
        }
        return commandSchedules;
    }
    
    // -----------------------------------------------------------------------------------------
    @Override
    public String toJSON() {
        // Builds the JSON by string concatenation; labels, names, URLs, oid and non-integer
        // parameter values are placed between quotes exactly as they are, with no escaping.
        StringBuffer buffer = new StringBuffer("{ \"genericCommandSchedulingTrigger\" : { \n");
        if (commandSchedule != null) {
            buffer.append(" \"commandSchedules\" : [ \n");
            
            for (int i = 0; i < commandSchedule.size(); i++) {
                buffer.append("{ \n");
                
                buffer.append(" \"scheduleTimes\" : [ \n");
                
                // The first flag places commas only between entries, never before the first one.
                boolean first = true;
                for (CommandScheduleWeeklyTime schedule : commandSchedule.get(i).getScheduleTimes()) {
                    if (first)
                        first = false;
                    else
                        buffer.append(",\n");
                    
                    buffer.append(" {\n \"weeklyTime\": {\n");
                    // The key is written as "minutesOfDay".
                    buffer.append(" \"minutesOfDay\": " + schedule.getMinuteOfDay() + ",\n");
                    buffer.append(" \"dayRank\": " + schedule.getDayRank() + "\n");
                    buffer.append(" }\n }");
                    
                }
                
                buffer.append("\n ], \n");
                
                buffer.append(" \"label\" : \"" + commandSchedule.get(i).getLabel() + "\", \n");
                buffer.append(" \"enabled\" : " + commandSchedule.get(i).isEnabled() + ", \n");
                buffer.append(" \"parameters\" : [ \n");
                
                boolean firstParam = true;
                for (CommandParameter p : commandSchedule.get(i).getParameters()) {
                    if (firstParam)
                        firstParam = false;
                    else
                        buffer.append(",\n");
                    
                    // INTEGER parameters are written without quotes and all others with quotes, so
                    // an INTEGER 21 gives 21 and the text on gives "on".
                    if (p.getType().equals(CommandParameter.Type.INTEGER))
                        buffer.append(p.getValue()); // do not put quotes for the integer type
                    else
                        buffer.append("\"" + p.getValue() + "\"");
                }
                
                buffer.append("\n ] \n");
                
                // A comma follows every schedule object except the last.
                if (i != commandSchedule.size() - 1)
                    buffer.append("}, \n");
                else
                    buffer.append("} \n");
            }
            
            // A comma always follows the array, because mode, commandFunctionName, deviceURL and
            // serverSide are always written after it.
            buffer.append("] , \n");
        }
        
        // Times are written only when positive, so a trigger that has not been saved yet omits
        // them.
        if (creationTime > 0)
            buffer.append(" \"creationTime\" : " + creationTime + ", \n");
        
        // Mode is always written as its integer code.
        buffer.append(" \"mode\" : " + mode.toInt() + ", \n");
        buffer.append(" \"commandFunctionName\" : \"" + commandFunctionName + "\", \n");
        buffer.append(String.format(" \"deviceURL\" : \"%s\" ,\n", deviceUrl));
        
        if (lastUpdateTime > 0)
            buffer.append(" \"lastUpdateTime\" : " + lastUpdateTime + ", \n");
        
        // The key is written whenever the list is not null, even when the list is empty.
        if (stateRestrictions != null) {
            buffer.append(" \"stateRestrictions\" : ");
            buffer.append(JSONEncoder.encodeJSON(SendableHelper.formatSendables(stateRestrictions)));
            buffer.append(",\n");
        }
        
        // A trigger read from JSON without an "oid" gets "" from optString, so no oid is written
        // for it.
        if (!TextUtils.isEmpty(oid))
            buffer.append(String.format(" \"oid\" : \"%s\",\n", oid));
        
        // The serverSide entry, formatted by JSONUtils, is always written after every other field,
        // and the string then closes both the inner and the outer object.
        buffer.append(JSONUtils.formatParam("serverSide", false, false)).append(" } \n } ");
        
        return buffer.toString();
    }
}
