/*
 * Builds and sends web-service requests for calendar days and rules under the setup/calendar path.
 * Reads set no method or body and so use the builder defaults. Create and update go through
 * dayRequest, ruleRequest or rulesRequest, which differ only in POST versus PUT, and send each
 * object's JSON. Every method returns the Int from send unchanged.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONObject

internal object CalendarRequestOnline : ICalendarRequest {

    override fun getCalendarDays(): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "calendar", "days")
            .send()
    }

    override fun getCalendarDay(oid: String): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "calendar", "days", oid)
            .send()
    }

    override fun createCalendarDay(day: CalendarDay): Int {
        // The URL for POST and PUT carries no oid, unlike getCalendarDay and deleteCalendarDay,
        // which put the oid in the path.
        return dayRequest(EPRequest.Method.post, day).send()
    }

    override fun updateCalendarDay(day: CalendarDay): Int {
        return dayRequest(EPRequest.Method.put, day).send()
    }

    override fun deleteCalendarDay(oid: String): Int {
        // The DELETE carries the oid in the path and an explicitly null body. The cast chooses the
        // String overload of setPostData.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("setup", "calendar", "days", oid).setPostData(null as String?).send()
    }

    override fun getCalendarRules(): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "calendar", "rules")
            .send()
    }

    override fun getCalendarRule(oid: String): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "calendar", "rules", oid)
            .send()
    }

    override fun createRule(rule: CalendarRule): Int {
        return ruleRequest(EPRequest.Method.post, rule).send()
    }

    override fun updateRule(rule: CalendarRule): Int {
        return ruleRequest(EPRequest.Method.put, rule).send()
    }

    override fun deleteRule(oid: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("setup", "calendar", "rules", oid).setPostData(null as String?).send()
    }

    override fun createRules(ruleSet: List<CalendarRule>): Int {
        return rulesRequest(EPRequest.Method.post, ruleSet).send()
    }

    override fun updateRules(ruleSet: List<CalendarRule>): Int {
        return rulesRequest(EPRequest.Method.put, ruleSet).send()
    }

    override fun deleteRules(oidList: List<String>): Int {
        // For example, oids "a" and "b" become the body ["a","b"], and an empty list sends [].
        val oidArray = JSONArray().apply {
            oidList.forEach {
                put(it)
            }
        }
        // Batch deletion is a POST to ruleSet/_delete with the ids in a JSON body, while
        // deleteRule sends a DELETE with the oid in the path.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "calendar", "ruleSet", "_delete")
            .setPostData(oidArray).send()
    }

    private fun dayRequest(method: EPRequest.Method, day: CalendarDay): EPRequestBuilder {
        return EPRequestBuilder.create()
            .setMethod(method)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "calendar", "days")
            .setPostData(day.toJSON())
    }

    private fun ruleRequest(method: EPRequest.Method, rule: CalendarRule): EPRequestBuilder =
        EPRequestBuilder.create()
            .setMethod(method)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "calendar", "rules")
            .setPostData(rule.toJSON())

    /**
     * Each rule in oidList has its toJSON output wrapped in a JSONObject, so the array holds JSON
     * objects. For example, two rules give a two-element array sent to ruleSet.
     */
    private fun rulesRequest(method: EPRequest.Method, oidList: List<CalendarRule>): EPRequestBuilder {
        val rulesArray = JSONArray().apply {
            oidList.forEach {
                put(JSONObject(it.toJSON()))
            }
        }
        return EPRequestBuilder.create()
            .setMethod(method)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "calendar", "ruleSet")
            .setPostData(rulesArray)
    }

}
