/*
 * Command schedule read from JSON: an enabled flag, a label, string command parameters and a list
 * of weekly times, each a day rank plus minutes of the day. weeklyTimeScheduleForDate picks the
 * weekly time that most recently preceded a given instant. It searches only the same weekday and
 * the day before, and prefers any same-day match.
 */
package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Command Schedule model
 */
public class CommandSchedule {

    private boolean enabled = false;
    private String label = "";
    private List<CommandParameter> parameters = new ArrayList<>();
    private List<CommandScheduleWeeklyTime> scheduleTimes = new ArrayList<>();

    /**
     * Constructor.
     * @param json The JSON object used to build the new CommandSchedule
     *             The allowed JSON structure is :
     *             {
     *              "enabled": bool,
     *              "hash": string,
     *              "label": string,
     *              "parameters": [ string ],
     *              "scheduleTimes": [{"weeklyTime":
     *                  {
     *                  "dayRank":int,
     *                  "minutesOfDay":int
     *                  }
     *              }],
     *             }
     */
    public CommandSchedule(JSONObject json) {
        // A null JSON object keeps the defaults: disabled, empty label and empty lists.
        if(json == null) return;

        enabled = json.optBoolean("enabled");
        label = json.optString("label");
        parameters = getParameters(json);
        // Unlike the parameters, the schedule times become null when the "scheduleTimes" key is
        // missing.
        scheduleTimes = getScheduleTimes(json);
    }

    private List<CommandScheduleWeeklyTime> getScheduleTimes(JSONObject json) {
        JSONArray jsonArray = json.optJSONArray("scheduleTimes");
        if (jsonArray == null)
            return null;
        List<CommandScheduleWeeklyTime> scheduleTimesTmp = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonTime = jsonArray.optJSONObject(i).optJSONObject("weeklyTime");
            // Array entries without a "weeklyTime" object are skipped.
            if (jsonTime != null) {
                CommandScheduleWeeklyTime scheduleTime = new CommandScheduleWeeklyTime(jsonTime);
                scheduleTimesTmp.add(scheduleTime);
            }
        }
        return scheduleTimesTmp;
    }

    private List<CommandParameter> getParameters(JSONObject json) {
        List<CommandParameter> commandParameters = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("parameters");
        if (jsonArray == null)
            return commandParameters;
        for (int i = 0; i < jsonArray.length(); i++) {
            String parameterStr = jsonArray.optString(i);

            // Each entry is wrapped as a STRING parameter, and the constructor escapes it unless
            // it parses as a JSON array or object.
            CommandParameter parameter = new CommandParameter(parameterStr, CommandParameter.Type.STRING);
            commandParameters.add(parameter);
        }
        return commandParameters;
    }

    /**
     * Find the most recent Command Weekly Time before the given date, on the same day
     * or, when none matches that day, on the previous day.
     * @param calendar The date used to find the CommandScheduleWeeklyTime
     * @return the find CommandScheduleWeeklyTime or null
     */
    public CommandScheduleWeeklyTime weeklyTimeScheduleForDate(Date calendar) {
        Calendar calendarToCheck = Calendar.getInstance();
        calendarToCheck.setTime(calendar);
        // Minutes since midnight, for example 14:30 gives 870.
        int time = calendarToCheck.get (Calendar.HOUR_OF_DAY) * 60 + calendarToCheck.get (Calendar.MINUTE);
        // Calendar numbering runs from Sunday = 1 to Saturday = 7, and day ranks are compared
        // directly against it.
        int day = calendarToCheck.get (Calendar.DAY_OF_WEEK);
        // Adds one day of minutes so that times from the previous day are measured back across
        // midnight.
        int tmpTime = 60 * 24 + time;
        CommandScheduleWeeklyTime currentTime = null;

        // With no schedule times the method returns null.
        if (scheduleTimes != null) {
            boolean foundSameDay = false;
            boolean foundPreviousDay = false;
            int refTimeDiff = -1;
            for (CommandScheduleWeeklyTime scheduleTime : scheduleTimes) {
                // Previous weekday in the same numbering, wrapping Sunday (1) to 7 (Saturday).
                int scheduleDay = day - 1;
                if (scheduleDay == 0)
                    scheduleDay = 7;

                int timeDiff;
                if (scheduleTime.getDayRank() == day) {
                    // A positive difference means the time is strictly before now, so an entry
                    // exactly at the current minute is not chosen.
                    timeDiff = time - scheduleTime.getMinuteOfDay();
                    // a same-day time always replaces a previous-day one
                    if (timeDiff <= 0 || (refTimeDiff != -1 && timeDiff >= refTimeDiff && !foundPreviousDay))
                        continue;
                    foundSameDay = true;
                    foundPreviousDay = false;
                } else {
                    // Once a same-day match exists, previous-day entries are ignored for the rest
                    // of the loop.
                    if (scheduleTime.getDayRank() != scheduleDay || foundSameDay)
                        continue;
                    // Example: on Tuesday at 01:00, time is 60 and tmpTime is 1500, so a Monday
                    // 23:00 entry (1380) is 120 minutes back.
                    timeDiff = tmpTime - scheduleTime.getMinuteOfDay();
                    if (timeDiff <= 0 || (refTimeDiff != -1 && timeDiff >= refTimeDiff))
                        continue;
                    foundPreviousDay = true;
                }
                // Keeps the candidate with the smallest positive difference seen so far, as
                // filtered above.
                currentTime = scheduleTime;
                refTimeDiff = timeDiff;
            }
        }
        return currentTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<CommandParameter> parameters) {
        this.parameters = parameters;
    }

    public List<CommandScheduleWeeklyTime> getScheduleTimes() {
        return scheduleTimes;
    }

    public void setScheduleTimes(List<CommandScheduleWeeklyTime> scheduleTimes) {
        this.scheduleTimes = scheduleTimes;
    }
}
