/*
 * Adds an alarm identifier from alarm_id and a devices string list to the base alarm, both empty
 * by default.
 */
package com.lorvivik.protect.sdk.model.alarm

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MyfoxDomesticAlarm : MyfoxAlarm() {
    @Json(name = "alarm_id")
    var alarmId = ""
    var devices: List<String> = emptyList()
}
