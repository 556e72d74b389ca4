/*
 * Holds one scheduling interval of a trigger, read from a JSON object into four parts: week hours,
 * a day type, week days and a period. Each part comes from its own helper, which returns null when
 * its key is absent. The day type is reduced to a SchedulingInterval constant through fromString.
 * toJSON writes back only the week-hours part; the other three are parsed and kept but never
 * serialized.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.sendable.Sendable;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulingIntervals implements Sendable {
    private static final String WORK_DAY = "WORK_DAY";
    private static final String DAY_OFF_AT_HOME = "DAY_OFF_AT_HOME";
    private static final String HOLIDAY = "HOLIDAY";

    /**
     * Maps JSON strings to constants, covering both the interval kinds and the three day-type
     * values.
     */
    public enum SchedulingInterval {
        WEEK_HOURS("weekHours"), WEEK_DAYS("weekDays"), DAY_TYPE("dayType"), PERIOD("period"),
        WORK_DAY("WORK_DAY"), DAY_OFF_AT_HOME("DAY_OFF_AT_HOME"), HOLIDAY("HOLIDAY"), UNKNOWN("");

        private String value;

        SchedulingInterval(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * A null or unmatched string returns UNKNOWN, because equals(null) is false for every
         * value. An empty string also maps to UNKNOWN, since that is UNKNOWN's own value.
         */
        public static SchedulingInterval fromString(String string) {
            for (SchedulingInterval mode : values()) {
                if (mode.getValue().equals(string)) {
                    return mode;
                }
            }
            return SchedulingInterval.UNKNOWN;
        }

    }

    private ScheduleWeekHours weekHours;
    private SchedulingInterval dayType;
    private SchedulingWeekDays weekDays;
    private SchedulePeriod period;


    public SchedulingIntervals(JSONObject object) {
        // A null object leaves all four fields null, including dayType, which therefore is not
        // UNKNOWN here.
        if (object == null) {
            return;
        }
        this.weekHours = getWeekHoursFromJson(object);
        // A missing or unrecognised day type reaches fromString as null and ends up as UNKNOWN.
        this.dayType = SchedulingInterval.fromString(getDayTypeFromJson(object));
        this.weekDays = getWeekDaysFromJson(object);
        this.period = getPeriodFromJson(object);
    }

    /**
     * Builds an interval from week hours alone; dayType stays null rather than UNKNOWN.
     */
    public SchedulingIntervals(ScheduleWeekHours weekHours) {
        this.weekHours = weekHours;
    }


    private String getDayTypeFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        JSONObject dayTypeObject = null;
        try {
            // getJSONObject throws when the key is missing or not an object. The exception is
            // logged and treated as having no day type.
            dayTypeObject = object.getJSONObject("dayType");
        } catch (JSONException e) {
            EPOS.log.e("exception", e.getMessage());
        }
        if (dayTypeObject == null) {
            return null;
        }
        // The day-type text is read from a "dayType" field nested inside the "dayType" object. Any
        // value other than the three known ones returns null.
        switch (dayTypeObject.optString("dayType")) {
            case WORK_DAY:
                return WORK_DAY;
            case DAY_OFF_AT_HOME:
                return DAY_OFF_AT_HOME;
            case HOLIDAY:
                return HOLIDAY;
            default:
                return null;
        }
    }

    private ScheduleWeekHours getWeekHoursFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        JSONObject weekHoursObject = object.optJSONObject("weekHours");
        if (weekHoursObject == null) {
            return null;
        }
        return new ScheduleWeekHours(weekHoursObject);
    }


    private SchedulePeriod getPeriodFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        // The period is read from the "absoluteSchedule" key, not from "period".
        JSONObject periodObject = object.optJSONObject("absoluteSchedule");
        if (periodObject == null) {
            return null;
        }
        return new SchedulePeriod(periodObject);
    }


    private SchedulingWeekDays getWeekDaysFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        JSONObject schedulingWeekDays = object.optJSONObject("weekDays");
        if (schedulingWeekDays == null) {
            return null;
        }
        return new SchedulingWeekDays(schedulingWeekDays);
    }

    public ScheduleWeekHours getWeekHours() {
        return weekHours;
    }

    public void setWeekHours(ScheduleWeekHours weekHours) {
        this.weekHours = weekHours;
    }

    public SchedulingWeekDays getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(SchedulingWeekDays weekDays) {
        this.weekDays = weekDays;
    }

    public SchedulingInterval getDayType() {
        return dayType;
    }

    public void setDayType(SchedulingInterval dayType) {
        this.dayType = dayType;
    }

    public SchedulePeriod getPeriod() {
        return period;
    }

    public void setPeriod(SchedulePeriod period) {
        this.period = period;
    }

    @Override
    public String toJSON() {
        StringBuffer buffer = new StringBuffer();
        // With weekHours null the result is just the empty braces "  { \n }". Otherwise the week
        // hours' own JSON is placed between them unchanged.
        buffer.append("  { \n");
        if (weekHours != null) {
            buffer.append(weekHours.toJSON());
        }

        buffer.append(" }");
        return buffer.toString();
    }
}
