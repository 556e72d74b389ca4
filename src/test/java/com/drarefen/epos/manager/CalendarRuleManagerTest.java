/*
 * Passes a JSON array of one weekly rule and one specific-day rule through
 * InitParserManager.parseCalendarDayRules into the CalendarRuleManager singleton. The tests then
 * ask that manager for the rule of given dates, its highest priority, and what a weekly copy takes
 * from the stored weekly rule. tearDown empties the rules so that each test starts with none.
 */
package com.drarefen.epos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleWeekly;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The calendar rules of the init answer reach the CalendarRuleManager, which then gives the rule
 * that applies to a date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarRuleManagerTest {

    /**
     * The weekly rule week points to calendar day work for the whole year at priority 1; the
     * specific-day rule holiday points to rest on a single day at priority 5.
     */
    private static final String RULES = "[" +
            "{\"weeklyCalendarRule\": {\"oid\": \"week\", \"calendarDayOID\": \"work\", \"priority\": 1," +
            " \"dayMask\": 31, \"startYear\": 2025, \"startMonth\": 1, \"startDay\": 1," +
            " \"endYear\": 2025, \"endMonth\": 12, \"endDay\": 31}}," +
            "{\"specificDayCalendarRule\": {\"oid\": \"holiday\", \"calendarDayOID\": \"rest\", \"priority\": 5," +
            " \"year\": 2025, \"month\": 7, \"day\": 14, \"startYear\": -66, \"endYear\": -66}}" +
            "]";

    @After
    public void tearDown() {
        CalendarRuleManager.getInstance().setRules(new ArrayList<CalendarRule>());
    }

    private static java.util.Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, time of day included, so each date is midnight local time; the
        // month is lowered by one because Calendar months start at 0.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Test
    public void parsedRulesGiveTheRuleOfHighestPriorityForADate() {
        boolean parsed = InitParserManager.getInstance().parseCalendarDayRules(
                new ByteArrayInputStream(RULES.getBytes(StandardCharsets.UTF_8)), new HashMap<String, String>());

        assertEquals(true, parsed);
        // Monday 14 July 2025 is covered by both rules: the specific day wins on priority.
        assertEquals("holiday", CalendarRuleManager.getInstance().getCalendarRuleForDate(date(2025, 7, 14)).getOid());
        // Tuesday 15 July 2025: only the weekly rule.
        assertEquals("week", CalendarRuleManager.getInstance().getCalendarRuleForDate(date(2025, 7, 15)).getOid());
        // Saturday 19 July 2025 is not in the weekly mask (Monday to Friday).
        assertNull(CalendarRuleManager.getInstance().getCalendarRuleForDate(date(2025, 7, 19)));
        // The highest priority over all stored rules is the specific day's 5.
        assertEquals(5, CalendarRuleManager.getInstance().getAllRuleHighestPriority());
    }

    @Test
    public void weeklyCopyTakesTheCalendarDayOfTheStoredWeeklyRule() {
        // Parsed again because tearDown cleared the rules after the previous test.
        InitParserManager.getInstance().parseCalendarDayRules(
                new ByteArrayInputStream(RULES.getBytes(StandardCharsets.UTF_8)), new HashMap<String, String>());

        // A weekly rule built for one year and one day takes its calendar day and priority, work
        // and 1, from the stored weekly rule whose mask covers that day.
        CalendarRuleWeekly wednesday = new CalendarRuleWeekly(2025, CalendarRuleWeekly.DayMask.Wednesday);
        assertEquals("work", wednesday.getCalendarDayOid());
        assertEquals(1, wednesday.getPriority());

        // No stored weekly rule covers Sunday: the copy keeps no calendar day.
        CalendarRuleWeekly sunday = new CalendarRuleWeekly(2025, CalendarRuleWeekly.DayMask.Sunday);
        assertNull(sunday.getCalendarDayOid());
    }
}
