/*
 * Converts IoKey2WIsJoined to and from a JSON object with a single boolean key, "joined". fromJson
 * requires that key and rejects null for it, and skips any other key. toJson always writes that
 * one key.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IoKey2WIsJoinedJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<IoKey2WIsJoined>() {
	private val options: JsonReader.Options = JsonReader.Options.of("joined")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
			emptySet(), "joined")

	override fun toString(): String = buildString(37) {
		append("GeneratedJsonAdapter(IoKey2WIsJoined)")
	}

	override fun fromJson(reader: JsonReader): IoKey2WIsJoined {
		var joined: Boolean? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A repeated "joined" keeps its last value. A JSON null throws here instead of
				// reaching the missing-key check after endObject.
				0 -> joined = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("joined",
						"joined", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return IoKey2WIsJoined(
				joined = joined ?: throw Util.missingProperty("joined", "joined", reader)
		)
	}

	/**
	 * Passing null throws NullPointerException, so callers with a nullable value need nullSafe()
	 * on this adapter.
	 */
	override fun toJson(writer: JsonWriter, value_: IoKey2WIsJoined?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("joined")
		booleanAdapter.toJson(writer, value_.joined)
		writer.endObject()
	}
}
