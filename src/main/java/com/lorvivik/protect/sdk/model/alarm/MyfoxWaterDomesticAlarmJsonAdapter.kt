/*
 * Converts a MyfoxWaterDomesticAlarm to and from JSON, sharing one String adapter among alarm_id,
 * alarm_type, start_at and end_at and using a list adapter for devices. Reading fills local
 * nullable slots while skipping unknown keys, then overwrites a new alarm's properties only where
 * a key was found; writing emits all five keys in the order given by options.
 */
package com.lorvivik.protect.sdk.model.alarm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyfoxWaterDomesticAlarmJsonAdapter(moshi: Moshi) : JsonAdapter<MyfoxWaterDomesticAlarm?>() {
	private val options: JsonReader.Options = JsonReader.Options.of("alarm_id", "devices", "alarm_type", "start_at", "end_at")

	private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "alarmId")

	/**
	 * Built from a parameterized List<String> type so that Moshi resolves an adapter for String
	 * elements rather than for a raw List.
	 */
	private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "devices")

	override fun toString(): String {
		// Capacity 45 is exactly the length of the label, so the builder never grows.
		return StringBuilder(45).run {
			append("GeneratedJsonAdapter(MyfoxWaterDomesticAlarm)")
		}.toString()
	}

	override fun fromJson(reader: JsonReader): MyfoxWaterDomesticAlarm {
		reader.beginObject()

		var alarmId: String? = null
		var devices: List<String>? = null
		var alarmType: String? = null
		var startAt: String? = null
		var endAt: String? = null

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				0 -> alarmId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmId", "alarm_id", reader)
				// A null devices value throws instead of replacing the default; an empty array []
				// is accepted and stored as an empty list.
				1 -> devices = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices", "devices", reader)
				2 -> alarmType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmType", "alarm_type", reader)
				3 -> startAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt", "start_at", reader)
				4 -> endAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt", "end_at", reader)
			}
		}

		reader.endObject()

		return MyfoxWaterDomesticAlarm()
			.also {
				it.alarmId = alarmId ?: it.alarmId
				it.devices = devices ?: it.devices
				it.alarmType = alarmType ?: it.alarmType
				it.startAt = startAt ?: it.startAt
				it.endAt = endAt ?: it.endAt
			}
	}

	override fun toJson(writer: JsonWriter, value_: MyfoxWaterDomesticAlarm?) {
		// Null is refused here; callers who need JSON null should wrap this adapter with
		// nullSafe().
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
