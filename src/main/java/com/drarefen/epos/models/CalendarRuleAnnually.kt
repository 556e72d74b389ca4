/*
 * An annual calendar rule that reads day and month from its JSON, using 0 when either is missing,
 * and gives CalendarRule its JSON name and extra parameters.
 */
package com.drarefen.epos.models

import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject

data class CalendarRuleAnnually(private val jsonObject: JSONObject) :
    CalendarRule(jsonObject) {

    private val day = jsonObject.optInt("day")
    private val month = jsonObject.optInt("month")

    override fun getJSONAdditionalParameter(): String {
        // Day is formatted before month, and only the day call passes true as the flag.
        var parameters = ""
        parameters += JSONUtils.formatParam("day", day, true)
        parameters += JSONUtils.formatParam("month", month, false)
        return parameters
    }

    override fun getJSONName(): String {
        return "annuallyCalendarRule"
    }
}
