/*
 * Converts a MyfoxSecurityAlarm to and from a JSON object with five snake_case keys, using one
 * String adapter for the four text fields and one Boolean adapter for manual_alarm. fromJson
 * gathers recognised keys into local nullable slots, then copies only those present onto a fresh
 * alarm; toJson writes all five keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model.alarm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxSecurityAlarmJsonAdapter(moshi: Moshi) : JsonAdapter<MyfoxSecurityAlarm?>() {
    /**
     * The position of each name is the index selectName returns, so reordering this list without
     * reordering the when branches in fromJson would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start_siren_at", "manual_alarm", "alarm_type", "start_at", "end_at")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
        emptySet(), "startSirenAt")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(),
        "manualAlarm")

    override fun toString(): String {
        return StringBuilder(40).run {
            append("GeneratedJsonAdapter(MyfoxSecurityAlarm)")
        }.toString()
    }

    override fun fromJson(reader: JsonReader): MyfoxSecurityAlarm {
        reader.beginObject()

        var startSirenAt: String? = null
        var manualAlarm: Boolean? = null
        var alarmType: String? = null
        var startAt: String? = null
        var endAt: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws JsonDataException naming both the property and the
                // key; a repeated key simply overwrites the earlier value.
                0 -> startSirenAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startSirenAt", "start_siren_at", reader)
                1 -> manualAlarm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manualAlarm", "manual_alarm", reader)
                2 -> alarmType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmType", "alarm_type", reader)
                3 -> startAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt", "start_at", reader)
                4 -> endAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt", "end_at", reader)
            }
        }

        reader.endObject()

        // For input {"manual_alarm":true}, only manualAlarm is overwritten, and the other four
        // properties keep their constructor values.
        return MyfoxSecurityAlarm()
            .also {
                it.startSirenAt = startSirenAt ?: it.startSirenAt
                it.manualAlarm = manualAlarm ?: it.manualAlarm
                it.alarmType = alarmType ?: it.alarmType
                it.startAt = startAt ?: it.startAt
                it.endAt = endAt ?: it.endAt
            }
    }

    override fun toJson(writer: JsonWriter, value_: MyfoxSecurityAlarm?) {
        // A null top-level value is rejected here; a nullSafe() wrapper handles null before this
        // method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("start_siren_at")
        stringAdapter.toJson(writer, value_.startSirenAt)

        writer.name("manual_alarm")
        booleanAdapter.toJson(writer, value_.manualAlarm)

        writer.name("alarm_type")
        stringAdapter.toJson(writer, value_.alarmType)

        writer.name("start_at")
        stringAdapter.toJson(writer, value_.startAt)

        writer.name("end_at")
        stringAdapter.toJson(writer, value_.endAt)

        writer.endObject()
    }
}
