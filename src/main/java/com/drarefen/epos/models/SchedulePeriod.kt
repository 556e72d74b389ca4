/*
 * Holds a start and a stop point, each given as minutes plus day, month and year, built directly
 * or from JSON. The JSON constructor uses optInt, so an absent key reads as 0 instead of raising
 * an exception.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class SchedulePeriod(
    val startMinutes: Int,
    val startDay: Int,
    val startMonth: Int,
    val startYear: Int,
    val stopMinutes: Int,
    val stopDay: Int,
    val stopMonth: Int,
    val stopYear: Int
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("startMinutes"),
        jsonObject.optInt("startDay"),
        jsonObject.optInt("startMonth"),
        jsonObject.optInt("startYear"),
        jsonObject.optInt("stopMinutes"),
        jsonObject.optInt("stopDay"),
        jsonObject.optInt("stopMonth"),
        jsonObject.optInt("stopYear")
    )
}
