/*
 * Reads and writes MyfoxFireDomesticAlarm with five JSON keys: alarm_id, devices, alarm_type,
 * start_at and end_at. fromJson walks the object once, storing each recognized value in a nullable
 * local and skipping any other key together with its value. It then creates the object with its
 * no-argument constructor and copies in only the values it read. toJson emits every key in a fixed
 * order and rejects a null value.
 */
package com.lorvivik.protect.sdk.model.alarm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyfoxFireDomesticAlarmJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MyfoxFireDomesticAlarm>() {
    /**
     * selectName returns the position of a matched key, or -1 for any other key; branches 0 to 4
     * below follow this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("alarm_id", "devices", "alarm_type", "start_at", "end_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "alarmId")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "devices")

    /**
     * 44 is the exact length of the resulting description text.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("MyfoxFireDomesticAlarm")
        append(')') }

    override fun fromJson(reader: JsonReader): MyfoxFireDomesticAlarm {
        var alarmId: String? = null
        var devices: List<String>? = null
        var alarmType: String? = null
        var startAt: String? = null
        var endAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    alarmId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmId",
                        "alarm_id", reader)
                }
                1 -> {
                    devices = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices",
                        "devices", reader)
                }
                2 -> {
                    // A present alarm_type overwrites whatever the constructor set; an absent one
                    // leaves it untouched.
                    alarmType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmType",
                        "alarm_type", reader)
                }
                3 -> {
                    startAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt",
                        "start_at", reader)
                }
                4 -> {
                    endAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt",
                        "end_at", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName comes before skipValue, so the reader moves past both the unmatched
                    // key and its whole value, including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that appeared more than once keeps its last value; a key that never appeared keeps
        // the constructor's default.
        return MyfoxFireDomesticAlarm().apply {
            alarmId?.also { this.alarmId = it }
            devices?.also { this.devices = it }
            alarmType?.also { this.alarmType = it }
            startAt?.also { this.startAt = it }
            endAt?.also { this.endAt = it }
        }
    }

    override fun toJson(writer: JsonWriter, value_: MyfoxFireDomesticAlarm?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alarm_id")
        stringAdapter.toJson(writer, value_.alarmId)
        writer.name("devices")
        listOfStringAdapter.toJson(writer, value_.devices)
        writer.name("alarm_type")
        stringAdapter.toJson(writer, value_.alarmType)
        writer.name("start_at")
        stringAdapter.toJson(writer, value_.startAt)
        writer.name("end_at")
        stringAdapter.toJson(writer, value_.endAt)
        writer.endObject()
    }
}
