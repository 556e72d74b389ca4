/*
 * Calendar rule pinned to one calendar date, kept as year, month (1–12) and day of month. The
 * start-date getters and setters are redirected to that date, and each non-JSON constructor
 * disables the start and end fields so the single date stands in for them. Setters throw
 * IllegalStateException unless the copy flag is set, which is why the non-JSON constructors raise
 * the flag first. isDeprecated compares the date, plus any end time, with the current moment.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.extension.CalendarExtKt;
import com.drarefen.epos.utils.JSONUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class CalendarRuleSpecificDay extends CalendarRule {

    private static final Class<CalendarRuleSpecificDay> TAG = CalendarRuleSpecificDay.class;

    private int year;
    private int month;
    private int dayOfMonth;

    public CalendarRuleSpecificDay(JSONObject json) {
        super(json);
        if (json == null) return;

        year = json.optInt("year");
        month = json.optInt("month");
        dayOfMonth = json.optInt("day");
    }

    public CalendarRuleSpecificDay() {
        // Raised before any setter runs, because each setter below throws while the flag is false.
        this.mIsCopy=true;
    }

    public CalendarRuleSpecificDay(Date date) {
        this.mIsCopy=true;
        setDate(date);
    }

    public void setDate(Date date){
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);
        Calendar tmpCal = new GregorianCalendar();
        tmpCal.setTime(date);
        setDayOfMonth(tmpCal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so a date in December gives 11 and is stored as 12.
        setMonth(tmpCal.get(Calendar.MONTH) + 1);
        setYear(tmpCal.get(Calendar.YEAR));
        // Runs last so that all six start and end fields end up disabled once the date is set.
        disableEndAndStartDate();
    }

    public CalendarRuleSpecificDay(int dayOfMonth, int month, int year, String oid) {
        this.mIsCopy=true;
        setDayOfMonth(dayOfMonth);
        setMonth(month);
        setYear(year);
        setCalendarDayOid(oid);
        disableEndAndStartDate();
    }

    public void disableEndAndStartDate() {
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);
        startDay = DISABLED;
        startMonth = DISABLED;
        startYear = DISABLED;
        endDay = DISABLED;
        endMonth = DISABLED;
        endYear = DISABLED;
    }

    @Override
    protected String getJSONName() {
        return "specificDayCalendarRule";
    }


    @Override
    protected String getJSONAdditionalParameter() {
        String jsonAdditionalParam;

        // The four parameters are concatenated into one string, and only the final "type" entry
        // passes false.
        jsonAdditionalParam = JSONUtils.formatParam("year", year, true);
        jsonAdditionalParam += JSONUtils.formatParam("month", month, true);
        jsonAdditionalParam += JSONUtils.formatParam("day", dayOfMonth, true);
        jsonAdditionalParam += JSONUtils.formatParam("type", "specificDay", false);

        return jsonAdditionalParam;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);
        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * The start date is the rule's own date, so reading or writing the start changes year, month
     * and day directly.
     */
    @Override
    public int getStartYear() {
        return getYear();
    }

    @Override
    public void setStartYear(int year) {
        setYear(year);
    }

    @Override
    public int getStartMonth() {
        return getMonth();
    }

    @Override
    public void setStartMonth(int month) {
        setMonth(month);
    }

    @Override
    public int getStartDay() {
        return getDayOfMonth();
    }

    @Override
    public void setStartDay(int day) {
        setDayOfMonth(day);
    }

    @Override
    public boolean isDeprecated() {
        // A rule whose end fields are all infinite never expires.
        if (endDay == DATE_INFINIT && endMonth == DATE_INFINIT && endYear == DATE_INFINIT)
            return false;
        else {
            Calendar today = Calendar.getInstance();
            // Today is taken at 23:59 for rules on other days. A rule whose day is today is
            // compared against the current time, so a rule ending at 18:30 is active at 09:00.
            today.set(Calendar.HOUR_OF_DAY, 23);
            today.set(Calendar.MINUTE, 59);

            Calendar dateDeprecate = Calendar.getInstance();
            // Starts from the current instant, so when no end hour or minute is set, those fields
            // keep the current time of day.
            dateDeprecate.set(Calendar.DAY_OF_MONTH, getDayOfMonth());
            // Converts the stored 1–12 month back to Calendar's zero-based month.
            dateDeprecate.set(Calendar.MONTH, getMonth() - 1);
            dateDeprecate.set(Calendar.YEAR, getYear());

            if (getEndTimeHours() != -1)
                dateDeprecate.set(Calendar.HOUR_OF_DAY, getEndTimeHours());

            if (getEndTimeMinutes() != -1)
                dateDeprecate.set(Calendar.MINUTE, getEndTimeMinutes());

            // A rule for today with no end time, or one ending at 23:59, stays active for the
            // whole day.
            if (((getEndTimeHours() == -1 && getEndTimeMinutes() == -1)
                    || (getEndTimeHours() == 23 && getEndTimeMinutes() == 59))
                    && CalendarExtKt.isToday(dateDeprecate))
                return false;
            else {
                // Example: a rule for yesterday ending at 18:00 is deprecated because today at
                // 23:59 is after it. A rule for tomorrow is not, and a rule for today ending at
                // 18:30 is deprecated when checked at 19:00.
                Date toDay = CalendarExtKt.isToday(dateDeprecate) ? new Date() : today.getTime();
                Date deprecateDate = dateDeprecate.getTime();

                return toDay.after(deprecateDate);
            }
        }
    }
}
