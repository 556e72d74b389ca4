/*
 * Extends the alarm message with an alarm id and an optional list of device strings, and adds
 * constants for fire and water alarm keys and their end keys.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgDomesticAlarm : WsMsgAlarm() {
    companion object {
        const val KEY_FIRE: String = "alarm.domestic.fire"
        const val KEY_FIRE_END: String = "alarm.domestic.fire.end"

        const val KEY_WATER: String = "hkp.alarm.domestic.water"
        const val KEY_WATER_END: String = "hkp.alarm.domestic.water.end"
    }

    @Json(name = "alarm_id")
    var alarmId: String = ""

    /**
     * Unlike the other fields, devices has no empty default and stays null when it is not set.
     */
    var devices: List<String>? = null
}
