package com.drarefen.epos.provider.calendar

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.provider.IProvider

/**
 * Static entry points for calendar days and rules. The offline or online implementation is chosen
 * again on every call, so a change to EPOSAgent offline mode affects the next call.
 */
class EPCalendarRequest {
    companion object {

        object Factory : IProvider<ICalendarRequest> {
            /**
             * Evaluated on each provide() call and never cached.
             */
            override fun provide() = if (EPOSAgent.isOffLine()) {
                CalendarRequestOffline
            } else {
                CalendarRequestOnline
            }
        }

        /**
         * Gets list of [CalendarDay]
         */
        @JvmStatic
        fun getCalendarDays() : Int {
            // Every method here returns the chosen implementation's Int unchanged, or -1 from the
            // interface default when that implementation does not override the operation.
            return Factory.provide().getCalendarDays()
        }

        /**
         *  Gets [CalendarDay] for specific OID
         *  @param oid - [CalendarDay] OID
         */
        @JvmStatic
        fun getCalendarDay(oid: String) : Int {
            return Factory.provide().getCalendarDay(oid)
        }

        /**
         *  Creates new [CalendarDay]
         *  @param day - [CalendarDay]
         */
        @JvmStatic
        fun createCalendarDay(day: CalendarDay) : Int {
            return Factory.provide().createCalendarDay(day)
        }

        /**
         *  Update existing [CalendarDay]
         *  @param day - [CalendarDay]
         */
        @JvmStatic
        fun updateCalendarDay(day: CalendarDay) : Int {
            return Factory.provide().updateCalendarDay(day)
        }

        /**
         *  Delete existing [CalendarDay]
         *  @param oid - [CalendarDay] OID
         */
        @JvmStatic
        fun deleteCalendarDay(oid: String) : Int {
            return Factory.provide().deleteCalendarDay(oid)
        }

        /**
         *  Gets list of Calendar Rules
         */
        @JvmStatic
        fun getCalendarRules() : Int {
            return Factory.provide().getCalendarRules()
        }

        /**
         *  Gets calendar rule for specific [CalendarRule.OID]
         * @param oid - OID of [CalendarRule]
         */
        @JvmStatic
        fun getCalendarRule(oid: String) : Int {
            return Factory.provide().getCalendarRule(oid)
        }

        /**
         *  Create calendar rule
         * @param rule - [CalendarRule]
         */
        @JvmStatic
        fun createRule(rule: CalendarRule) : Int {
            return Factory.provide().createRule(rule)
        }

        /**
         *  Update Calendar Rule
         * @param rule - [CalendarRule]
         */
        @JvmStatic
        fun updateRule(rule: CalendarRule) : Int {
            return Factory.provide().updateRule(rule)
        }

        /**
         *  Delete calendar rule with [CalendarRule.OID]
         * @param oid - OID of [CalendarRule]
         */
        @JvmStatic
        fun deleteRule(oid: String) : Int {
            return Factory.provide().deleteRule(oid)
        }

        /**
         * The batch variants pass the whole list through in one call, with no splitting or
         * empty-list check at this level.
         */
        @JvmStatic
        fun createRules(ruleSet: List<CalendarRule>) : Int {
            return Factory.provide().createRules(ruleSet)
        }

        @JvmStatic
        fun updateRules(ruleSet: List<CalendarRule>) : Int {
            return Factory.provide().updateRules(ruleSet)
        }

        @JvmStatic
        fun deleteRules(oidList: List<String>) : Int {
            return Factory.provide().deleteRules(oidList)
        }
    }
}
