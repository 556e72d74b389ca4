/*
 * Reads and writes MyfoxAlarm as a JSON object with the keys alarm_type, start_at and end_at.
 * fromJson gathers each known value into a local and skips unknown keys. It then builds a plain
 * MyfoxAlarm and assigns only the keys that appeared, so missing keys keep the class's
 * empty-string defaults. toJson always writes all three keys.
 */
package com.lorvivik.protect.sdk.model.alarm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxAlarmJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MyfoxAlarm>() {
    /**
     * Position in this list is the index selectName returns, matched by the when branches below: 0
     * alarm_type, 1 start_at, 2 end_at.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alarm_type", "start_at", "end_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "alarmType")

    /**
     * 32 is the exact length of the resulting description text.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("MyfoxAlarm")
        append(')') }

    override fun fromJson(reader: JsonReader): MyfoxAlarm {
        var alarmType: String? = null
        var startAt: String? = null
        var endAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws a JsonDataException naming both the property
                    // and the JSON key, whereas an absent key is simply left at its default.
                    alarmType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmType",
                        "alarm_type", reader)
                }
                1 -> {
                    startAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt",
                        "start_at", reader)
                }
                2 -> {
                    endAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt",
                        "end_at", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value read wins, because each local is overwritten.
        return MyfoxAlarm().apply {
            alarmType?.also { this.alarmType = it }
            startAt?.also { this.startAt = it }
            endAt?.also { this.endAt = it }
        }
    }

    override fun toJson(writer: JsonWriter, value_: MyfoxAlarm?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alarm_type")
        stringAdapter.toJson(writer, value_.alarmType)
        writer.name("start_at")
        stringAdapter.toJson(writer, value_.startAt)
        writer.name("end_at")
        stringAdapter.toJson(writer, value_.endAt)
        writer.endObject()
    }
}
