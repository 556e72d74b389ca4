/*
 * Models an alarm event as a type string plus ISO-8601 start and end timestamp strings, and
 * derives a countdown, a display time, recency, validity and ordering from them. Each method that
 * parses a timestamp goes through Utils.iso8601ToCalendar, catches ParseException, logs it under
 * TAG and falls back to a neutral result: 0, "00:00", false or equal. The fields are mutable and
 * checked against the device clock on every call, so one object can give different answers over
 * time.
 */
package com.lorvivik.protect.sdk.model.alarm

import android.util.Log
import androidx.annotation.StringDef
import com.lorvivik.protect.sdk.Utils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention

@JsonClass(generateAdapter = true)
open class MyfoxAlarm : Comparable<MyfoxAlarm> {

    companion object {
        const val ALARM_PANIC = "panic"
        const val ALARM_TRESPASS = "trespass"
        const val ALARM_FIRE = "fire"
        const val ALARM_SMOKE = "smoke"
        const val ALARM_WATER = "water"
        const val ALARM_AUTO_PROTECT = "autoProtection"

        const val TAG = "MyfoxAlarmTAG"
        const val DEFAULT_SIREN_DURATION_S = 180
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(ALARM_PANIC, ALARM_TRESPASS, ALARM_FIRE, ALARM_AUTO_PROTECT, ALARM_SMOKE, ALARM_WATER)
    annotation class AlarmType

    @Json(name = "alarm_type")
    var alarmType = ""

    @Json(name = "start_at")
    var startAt = ""

    @Json(name = "end_at")
    var endAt = ""

    /**
     * Milliseconds to endAt are divided by 1000 with truncation toward zero. 1,500 ms left gives
     * 1, and an alarm that ended 1,500 ms ago gives -1, so past alarms give negative values.
     */
    fun getSecondsLeft(): Int {
        return try {
            ((Utils.iso8601ToCalendar(endAt).timeInMillis - System.currentTimeMillis()) / 1000).toInt()
        } catch (e: ParseException) {
            Log.e(TAG, "Parse exception $e")
            0
        }
    }

    fun getStartTime(format24h: Boolean, locale: Locale, tz: TimeZone): String {
        // Returns the placeholder when either timestamp is missing, even though only startAt is
        // formatted.
        if (startAt.isEmpty() || endAt.isEmpty()) {
            return "00:00"
        }
        var startTime = "00:00"
        try {
            val startTimeCal = Utils.iso8601ToCalendar(startAt)
            // A start at 14:05 in tz prints "14:05" in 24-hour mode, or "02:05 PM" in 12-hour mode
            // with an English locale.
            val fmt = if (format24h) {
                SimpleDateFormat("HH:mm", locale)
            } else SimpleDateFormat("hh:mm a", locale)
            fmt.timeZone = tz
            startTime = fmt.format(startTimeCal.time)
        } catch (e: ParseException) {
            Log.e(TAG, "Parse exception $e")
        }
        return startTime
    }

    fun isRecent(): Boolean {
        if (endAt.isNotEmpty()) {
            try {
                val endCal = Utils.iso8601ToCalendar(endAt)
                val now = System.currentTimeMillis()
                // True until 30 minutes after the end time: an alarm ending at 10:00 is recent at
                // 10:29 and not at 10:31.
                return endCal.timeInMillis + TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES) > now
            } catch (e: ParseException) {
                Log.e(TAG, "Parse exception $e")
            }
        }
        return false
    }

    fun isValid(): Boolean {
        // Fire alarms are valid with only a start time; their end time is never checked.
        if (ALARM_FIRE == alarmType) {
            return startAt.isNotEmpty()
        }
        if (startAt.isEmpty() || endAt.isEmpty()) {
            return false
        }
        try {
            val end = Utils.iso8601ToCalendar(endAt)
            return end.timeInMillis > System.currentTimeMillis()
        } catch (e: ParseException) {
            Log.e(TAG, "Parse exception $e")
        }
        return false
    }

    fun setAlarmEndNow() {
        endAt = Utils.nowAsIso8601()
    }

    override fun compareTo(other: MyfoxAlarm): Int {
        try {
            val thisCal = Utils.iso8601ToCalendar(startAt)
            val otherCal = Utils.iso8601ToCalendar(other.startAt)
            // Negated so that sorting puts the latest start first; if either start fails to parse,
            // the two compare as equal.
            return -1 * thisCal.compareTo(otherCal)
        } catch (e: ParseException) {
            Log.e(TAG, "Parse exception $e")
        }
        return 0
    }
}
