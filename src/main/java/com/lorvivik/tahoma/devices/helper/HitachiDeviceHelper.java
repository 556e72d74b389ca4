/*
 * Filters command schedules in two ways: by the weekday of a given instant, turning each matching
 * time into a minute-plus-parameters entry, or by heating versus cooling mode, read from each
 * schedule's second parameter.
 */
package com.lorvivik.tahoma.devices.helper;

import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.CommandSchedule;
import com.drarefen.epos.models.CommandScheduleWeeklyTime;
import com.lorvivik.drarefen.model.ModifiedCommandSchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HitachiDeviceHelper {

    public static List<ModifiedCommandSchedule> getRankedSchedules(List<CommandSchedule> commandSchedules, long timeInMillis) {
        List<ModifiedCommandSchedule> schedules = new ArrayList<ModifiedCommandSchedule>();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);

        // Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and day ranks are compared
        // with it directly.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        for (CommandSchedule schedule : commandSchedules) {
            List<CommandScheduleWeeklyTime> weeklyTimes = schedule.getScheduleTimes();

            if (weeklyTimes == null) {
                continue;
            }

            // A schedule with several times on that day gives one entry per time, in list order;
            // the result is not sorted.
            for (CommandScheduleWeeklyTime time : weeklyTimes) {
                if (time.getDayRank() == dayOfWeek) {
                    schedules.add(new ModifiedCommandSchedule(time.getMinuteOfDay(), schedule.getParameters()));
                }
            }
        }

        return schedules;
    }

    public static List<CommandSchedule> getRelaventSchedules(List<CommandSchedule> commandSchedules, boolean isHeating) {
        // A null list gives an empty list rather than null.
        if (commandSchedules == null)
            return new ArrayList<>();

        List<CommandSchedule> schedules = new ArrayList<CommandSchedule>();
        for (CommandSchedule schedule : commandSchedules) {
            if (schedule.getParameters() == null) {
                continue;
            }

            // Only schedules with three or more parameters are kept; index 1 holds the mode tested
            // below.
            if (schedule.getParameters().size() <= 2) {
                continue;
            }

            CommandParameter mode = schedule.getParameters().get(1);
            if (isHeating == isHeating(mode.getValue())) {
                schedules.add(schedule);
            }
        }

        return schedules;
    }

    /**
     * Null or unrecognised modes count as not heating. "cool" in any case gives false; otherwise
     * any mode containing lowercase "heat", such as "heating", gives true, but "Heat" does not.
     */
    public static boolean isHeating(String mode) {
        boolean result = false;

        if (mode != null) {
            if (mode.equalsIgnoreCase("cool")) {
                result = false;
            } else if (mode.contains("heat")) {
                result = true;
            }
        }

        return result;
    }
}
