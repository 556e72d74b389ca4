package com.drarefen.epos.provider.calendar

import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule

/**
 * Every operation defaults to -1, so an implementation overrides only what it supports. Callers
 * get -1 for the rest and cannot tell that apart from an overridden method returning -1.
 */
interface ICalendarRequest {

    /**
     *  Gets list of Calendar Days
     */
    fun getCalendarDays() : Int = -1

    /**
     *  Gets [CalendarDay] for specific OID
     *  @param oid - [CalendarDay] OID
     */
    fun getCalendarDay(oid: String) : Int = -1

    /**
     *  Creates new [CalendarDay]
     *  @param day - [CalendarDay]
     */
    fun createCalendarDay(day: CalendarDay) : Int = -1

    /**
     *  Update existing [CalendarDay]
     *  @param day - [CalendarDay]
     */
    fun updateCalendarDay(day: CalendarDay) : Int = -1

    /**
     *  Delete existing [CalendarDay]
     *  @param oid - [CalendarDay] OID
     */
    fun deleteCalendarDay(oid: String) : Int = -1

    /**
     *  Gets list of Calendar Rules
     */
    fun getCalendarRules() : Int = -1

    /**
     *  Gets calendar rule for specific [CalendarRule.OID]
     * @param oid - OID of [CalendarRule]
     */
    fun getCalendarRule(oid: String) : Int = -1

    /**
     *  Create calendar rule
     * @param rule - [CalendarRule]
     */
    fun createRule(rule: CalendarRule) : Int = -1

    /**
     *  Update Calendar Rule
     * @param rule - [CalendarRule]
     */
    fun updateRule(rule: CalendarRule) : Int = -1

    /**
     *  Delete calendar rule with [CalendarRule.OID]
     * @param oid - OID of [CalendarRule]
     */
    fun deleteRule(oid: String) : Int = -1

    /**
     * Batch operations take the complete list in one call. Like the single-item operations, they
     * return -1 unless overridden.
     */
    fun createRules(ruleSet: List<CalendarRule>) : Int = -1

    fun updateRules(ruleSet: List<CalendarRule>) : Int = -1

    fun deleteRules(oidList: List<String>) : Int = -1
}
