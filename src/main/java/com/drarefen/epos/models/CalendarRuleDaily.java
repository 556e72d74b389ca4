/*
 * Daily calendar rule that is either built from JSON by the parent constructor or assembled from
 * optional start and end calendars plus an oid. Its JSON output carries the rule name and, only
 * when a local calendar day has been attached, that day's own JSON as an extra parameter.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.utils.JSONUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class CalendarRuleDaily extends CalendarRule {
    private CalendarDay localCalendarDay = null;

    public CalendarRuleDaily(JSONObject json) {
        super(json);
    }

    public CalendarRuleDaily(Calendar startDate, Calendar endDate, String oid) {
        this.mIsCopy = true;
        // A null start or end calendar leaves the matching fields as the parent set them.
        if (startDate != null) {
            setStartYear(startDate.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so March arrives as 2 and is stored as 3.
            setStartMonth(startDate.get(Calendar.MONTH) + 1);
            setStartDay(startDate.get(Calendar.DAY_OF_MONTH));
        }
        if (endDate != null) {
            setEndYear(endDate.get(Calendar.YEAR));
            setEndMonth(endDate.get(Calendar.MONTH) + 1);
            setEndDay(endDate.get(Calendar.DAY_OF_MONTH));
        }
        setCalendarDayOid(oid);
    }


    @Override
    protected String getJSONName() {
        return "dailyCalendarRule";
    }


    @Override
    protected String getJSONAdditionalParameter() {
        // Stays null when no local calendar day is attached.
        String jsonAdditionalParam = null;

        if (localCalendarDay != null) {
            jsonAdditionalParam = JSONUtils.formatParam("localCalendarDay", localCalendarDay.toJSON(), false);
        }

        return jsonAdditionalParam;
    }

    @Override
    public CalendarDay getLocalCalendarDay() {
        return localCalendarDay;
    }

    @Override
    public void setLocalCalendarDay(CalendarDay localCalendarDay) {
        this.localCalendarDay = localCalendarDay;
    }
}
