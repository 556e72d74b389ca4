/*
 * CalendarRuleManager calls the created, updated or deleted callback with the rule oid, then
 * onCalendarRuleEvent.
 */
package com.drarefen.epos.listeners

interface CalendarRuleManagerListener : EPListener {
    fun onCalendarRuleEvent()
    fun onCalendarRuleCreatedEvent(calendarRuleOid: String?)
    fun onCalendarRuleUpdatedEvent(calendarRuleOid: String?)
    fun onCalendarRuleDeletedEvent(calendarRuleOid: String?)
}
