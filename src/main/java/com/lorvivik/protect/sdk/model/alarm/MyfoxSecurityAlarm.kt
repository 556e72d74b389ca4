/*
 * Adds a manual-alarm flag and a siren start timestamp, read from manual_alarm and start_siren_at,
 * to the base alarm, and declares the two allowed panic-type strings.
 */
package com.lorvivik.protect.sdk.model.alarm

import androidx.annotation.StringDef
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.annotation.AnnotationRetention

@JsonClass(generateAdapter = true)
class MyfoxSecurityAlarm : MyfoxAlarm() {
    companion object {
        const val PANIC_TYPE_ALARM = "alarm"
        const val PANIC_TYPE_SILENT = "silent"
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(PANIC_TYPE_ALARM, PANIC_TYPE_SILENT)
    annotation class PanicType

    @Json(name = "manual_alarm")
    var manualAlarm = false

    @Json(name = "start_siren_at")
    var startSirenAt = ""

    fun isManualAlarm(): Boolean = manualAlarm
}
