/*
 * Handles calendar day and rule requests offline by editing the in-memory lists held by
 * CalendarDayManager and CalendarRuleManager. Each single-item method schedules its change through
 * scheduleTimerTask with a 3000 ms delay and returns 0 at once. Callers therefore see the result
 * only through the managers' notifications. Create assigns a new UID, update replaces the entry
 * that has the same oid, and delete filters the oid out. The batch methods call the single-item
 * ones for each element.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import com.drarefen.epos.utils.StringUtils

internal object CalendarRequestOffline : ICalendarRequest {

    override fun createCalendarDay(day: CalendarDay): Int {
        // The current list is read when the task fires, not when this method is called, so changes
        // made during the delay are kept.
        scheduleTimerTask(3000) {
            // This overwrites any oid the caller set, and it writes the new UID onto the caller's
            // own object.
            day.oid = StringUtils.createUID()
            val calendarDays = CalendarDayManager.getInstance().allCalendarDay
                .toMutableList().apply { add(day) }
            CalendarDayManager.getInstance().apply {
                setDayList(calendarDays)
                notifyCalendarCreatedEvent()
                notifyListeners()
            }
        }
        return 0
    }

    override fun updateCalendarDay(day: CalendarDay): Int {
        scheduleTimerTask(3000) {
            // Every day with the same oid is dropped and the new one appended. An unknown oid
            // therefore acts as an insert, and the updated day moves to the end of the list.
            val calendarDays = CalendarDayManager
                .getInstance()
                .allCalendarDay
                .filter { it.oid != day.oid }
                .toMutableList()
                .apply { add(day) }
            CalendarDayManager.getInstance().apply {
                setDayList(calendarDays)
                notifyCalendarUpdatedEvent()
                notifyListeners()
            }
        }

        return 0
    }

    override fun deleteCalendarDay(oid: String): Int {
        scheduleTimerTask(3000) {
            // If the oid matches nothing, the list stays the same, but the deleted event and the
            // listeners still fire.
            val calendarDays = CalendarDayManager.getInstance().allCalendarDay.filter { it.oid != oid }
            CalendarDayManager.getInstance().apply {
                setDayList(calendarDays)
                notifyCalendarDeletedEvent()
                notifyListeners()
            }
        }

        return 0
    }

    override fun createRule(rule: CalendarRule): Int {
        scheduleTimerTask(3000) {
            rule.oid = StringUtils.createUID()
            // Only these three subtypes are stored. Any other CalendarRule still gets a UID and
            // notifications but is put in no list.
            if (rule is CalendarRuleWeekly) {
                val rules = CalendarRuleManager.getInstance().allCalendarRuleWeekly
                    .toMutableList()
                    .apply {
                        add(rule)
                    }
                CalendarRuleManager.getInstance().weeklyRules = rules
            } else if (rule is CalendarRuleSpecificDay) {
                CalendarRuleManager.getInstance().specificRules = CalendarRuleManager.getInstance().allCalendarRuleSpecificDay + rule
            } else if (rule is CalendarRuleDaily) {
                // If allCalendarRuleDaily is null, the safe calls yield null, dailyRules stays
                // null and the new rule is not kept.
                val rules = CalendarRuleManager.getInstance().allCalendarRuleDaily
                    ?.toMutableList()?.apply { add(rule) }
                CalendarRuleManager.getInstance().dailyRules = rules
            }

            CalendarRuleManager.getInstance().apply {
                // The generated oid reaches callers only through this listener; the method itself
                // returns 0.
                notifyCalendarRuleCreatedListener(rule.oid)
                notifyCalendarRuleEventListener()
            }
        }
        return 0
    }

    override fun updateRule(rule: CalendarRule): Int {
        scheduleTimerTask(3000) {
            if (rule is CalendarRuleWeekly) {
                val rules = CalendarRuleManager.getInstance().allCalendarRuleWeekly
                    .filter { it.oid != rule.oid }
                    .toMutableList()
                    .apply {
                        add(rule)
                    }
                CalendarRuleManager.getInstance().weeklyRules = rules
            } else if (rule is CalendarRuleSpecificDay) {
                CalendarRuleManager.getInstance().specificRules = CalendarRuleManager.getInstance().allCalendarRuleSpecificDay
                    .filter { it.oid != rule.oid } + rule
            } else if (rule is CalendarRuleDaily) {
                // As in createRule, a null daily list stays null and the update is dropped.
                val rules = CalendarRuleManager.getInstance().allCalendarRuleDaily
                    ?.filter { it.oid != rule.oid }
                    ?.toMutableList()?.apply { add(rule) }
                CalendarRuleManager.getInstance().dailyRules = rules
            }

            CalendarRuleManager.getInstance().apply {
                notifyCalendarRuleUpdatedListener(rule.oid)
                notifyCalendarRuleEventListener()
            }
        }
        return 0
    }

    override fun deleteRule(oid: String): Int {
        scheduleTimerTask(3000) {
            // Removes the oid from the weekly, specific-day and daily lists.
            val rules = CalendarRuleManager.getInstance().allCalendarRuleWeekly
                .filter { it.oid != oid }
            // rulesToRemove holds the specific-day rules that remain after filtering out oid.
            val rulesToRemove = CalendarRuleManager.getInstance().allCalendarRuleSpecificDay
                .filter { it.oid != oid }
            // All three lists are filtered because the rule type of the oid is unknown here; then
            // one set of notifications fires.
            CalendarRuleManager.getInstance().apply {
                weeklyRules = rules
                specificRules = rulesToRemove
                dailyRules = allCalendarRuleDaily?.filter { it.oid != oid }
                notifyCalendarRuleDeletedListener(oid)
                notifyCalendarRuleEventListener()
            }
        }
        return 0
    }

    override fun createRules(ruleSet: List<CalendarRule>): Int {
        // Each rule schedules its own 3000 ms task, so changes and notifications arrive once per
        // rule rather than as one batch event.
        ruleSet.forEach {
            createRule(it)
        }
        return 0
    }

    override fun updateRules(ruleSet: List<CalendarRule>): Int {
        ruleSet.forEach {
            updateRule(it)
        }

        return 0
    }

    override fun deleteRules(oidList: List<String>): Int {
        oidList.forEach {
            deleteRule(it)
        }
        return 0
    }
}
