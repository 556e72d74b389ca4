/*
 * Maps ApiExceptionInvalidArgumentsDataField to and from JSON, linking the invalid_value key to
 * the invalidValue property, while field and reason keep their names. All three properties share
 * one String adapter. Parsing skips unrecognised keys, rejects explicit nulls and leaves any
 * missing property at its empty-string default.
 */
package com.lorvivik.protect.sdk.model.api.exception

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiExceptionInvalidArgumentsDataFieldJsonAdapter(moshi: Moshi) : JsonAdapter<ApiExceptionInvalidArgumentsDataField?>() {
	/**
	 * Indices 0, 1 and 2 correspond to field, invalid_value and reason in the when block of
	 * fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("field", "invalid_value", "reason")

	private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "field")

	override fun toString(): String {
		return StringBuilder(59).run {
			append("GeneratedJsonAdapter(ApiExceptionInvalidArgumentsDataField)")
		}.toString()
	}

	override fun fromJson(reader: JsonReader): ApiExceptionInvalidArgumentsDataField {
		reader.beginObject()

		var field: String? = null
		var invalidValue: String? = null
		var reason: String? = null

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				0 -> field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_", "field", reader)

				// The text "null" is accepted as an ordinary string and only a JSON null throws;
				// getValueOrField later treats both an empty string and "null" as absent.
				1 -> invalidValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invalidValue", "invalid_value", reader)

				2 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
			}
		}

		reader.endObject()

		// Given {"field":"age","reason":"too_low"}, invalidValue stays "", so getValueOrField
		// returns "age".
		return ApiExceptionInvalidArgumentsDataField()
			.also {
				it.field = field ?: it.field
				it.invalidValue = invalidValue ?: it.invalidValue
				it.reason = reason ?: it.reason
			}
	}

	override fun toJson(writer: JsonWriter, value_: ApiExceptionInvalidArgumentsDataField?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()

		writer.name("field")
		stringAdapter.toJson(writer, value_.field)

		writer.name("invalid_value")
		stringAdapter.toJson(writer, value_.invalidValue)

		writer.name("reason")
		stringAdapter.toJson(writer, value_.reason)

		writer.endObject()
	}
}
