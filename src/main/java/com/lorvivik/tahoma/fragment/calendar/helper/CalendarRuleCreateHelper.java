/*
 * Builds specific-day and weekly calendar rules for a calendar day from Calendar dates and hands
 * them to CalendarRuleManager to create or update. Both create methods and the weekly update raise
 * the rule to the highest priority before storing it. Updates build a fresh rule object that
 * carries over only the existing rule's oid.
 */
package com.lorvivik.tahoma.fragment.calendar.helper;

import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;

import java.util.Calendar;

public class CalendarRuleCreateHelper {

    public static void createSpecificDayRule(CalendarDay day, Calendar date) {
        CalendarRuleSpecificDay rule = new CalendarRuleSpecificDay();
        rule.setCalendarDayOid(day.getOid());

        rule.setYear(date.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so one is added to store months 1 to 12: March gives 2 and
        // is stored as 3.
        rule.setMonth(date.get(Calendar.MONTH) + 1);
        rule.setDayOfMonth(date.get(Calendar.DAY_OF_MONTH));

        // Priority is set before createCalendarRule so the rule is stored already carrying it.
        CalendarRuleManager.getInstance().setHighestPriorityForRule(rule);
        CalendarRuleManager.getInstance().createCalendarRule(rule);
    }

    public static void createWeeklyRule(CalendarDay day, Calendar startDate, Calendar endDate, int dayMask) {
        CalendarRuleWeekly rule = new CalendarRuleWeekly(dayMask, day.getOid());
        // The mask is given both to the constructor and to setParsedDayMask.
        rule.setParsedDayMask(dayMask);

        rule.setStartYear(startDate.get(Calendar.YEAR));
        rule.setStartMonth(startDate.get(Calendar.MONTH) + 1);
        rule.setStartDay(startDate.get(Calendar.DAY_OF_MONTH));
        // The rule starts at 00:00 on the start date and, with an end date, ends at 23:59 on it,
        // so both boundary days are covered in full.
        rule.setStartTimeHours(0);
        rule.setStartTimeMinutes(0);

        if (endDate != null) {
            rule.setEndYear(endDate.get(Calendar.YEAR));
            rule.setEndMonth(endDate.get(Calendar.MONTH) + 1);
            rule.setEndDay(endDate.get(Calendar.DAY_OF_MONTH));
            rule.setEndTimeHours(23);
            rule.setEndTimeMinutes(59);
        } else {
            // Without an end date every end field, the time included, is set to DATE_INFINIT.
            rule.setEndYear(CalendarRule.DATE_INFINIT);
            rule.setEndMonth(CalendarRule.DATE_INFINIT);
            rule.setEndDay(CalendarRule.DATE_INFINIT);
            rule.setEndTimeHours(CalendarRule.DATE_INFINIT);
            rule.setEndTimeMinutes(CalendarRule.DATE_INFINIT);
        }

        CalendarRuleManager.getInstance().setHighestPriorityForRule(rule);
        CalendarRuleManager.getInstance().createCalendarRule(rule);
    }

    public static void updateSpecificRule(CalendarRule rule, CalendarDay day, Calendar date) {
        CalendarRuleSpecificDay updatedRule = new CalendarRuleSpecificDay();
        // Only the oid comes from the passed rule; day and date supply everything else.
        updatedRule.setOid(rule.getOid());
        updatedRule.setCalendarDayOid(day.getOid());

        updatedRule.setYear(date.get(Calendar.YEAR));
        updatedRule.setMonth(date.get(Calendar.MONTH) + 1);
        updatedRule.setDayOfMonth(date.get(Calendar.DAY_OF_MONTH));

        // Unlike updateWeeklyRule, no priority is set before this update.
        CalendarRuleManager.getInstance().updateCalendarRuleSpecific(updatedRule);
    }

    public static void updateWeeklyRule(CalendarRule rule, CalendarDay day, Calendar startDate, Calendar endDate, int dayMask) {
        CalendarRuleWeekly updatedRule = new CalendarRuleWeekly(dayMask, day.getOid());
        updatedRule.setOid(rule.getOid());
        updatedRule.setParsedDayMask(dayMask);

        updatedRule.setStartYear(startDate.get(Calendar.YEAR));
        updatedRule.setStartMonth(startDate.get(Calendar.MONTH) + 1);
        updatedRule.setStartDay(startDate.get(Calendar.DAY_OF_MONTH));
        updatedRule.setStartTimeHours(0);
        updatedRule.setStartTimeMinutes(0);

        if (endDate != null) {
            updatedRule.setEndYear(endDate.get(Calendar.YEAR));
            updatedRule.setEndMonth(endDate.get(Calendar.MONTH) + 1);
            updatedRule.setEndDay(endDate.get(Calendar.DAY_OF_MONTH));
            updatedRule.setEndTimeHours(23);
            updatedRule.setEndTimeMinutes(59);
        } else {
            updatedRule.setEndYear(CalendarRule.DATE_INFINIT);
            updatedRule.setEndMonth(CalendarRule.DATE_INFINIT);
            updatedRule.setEndDay(CalendarRule.DATE_INFINIT);
            updatedRule.setEndTimeHours(CalendarRule.DATE_INFINIT);
            updatedRule.setEndTimeMinutes(CalendarRule.DATE_INFINIT);
        }

        CalendarRuleManager.getInstance().setHighestPriorityForRule(updatedRule);
        CalendarRuleManager.getInstance().updateCalendarRuleWeekly(updatedRule);
    }

}
