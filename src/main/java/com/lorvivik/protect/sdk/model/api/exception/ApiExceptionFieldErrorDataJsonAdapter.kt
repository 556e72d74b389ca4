/*
 * Reads and writes ApiExceptionFieldErrorData as a JSON object with parameter and value keys, both
 * handled by a single String adapter. Unknown keys are skipped, a JSON null for either key throws,
 * and a missing key leaves the empty-string default from the class.
 */
package com.lorvivik.protect.sdk.model.api.exception

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiExceptionFieldErrorDataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiExceptionFieldErrorData?>() {
	private val options: JsonReader.Options = JsonReader.Options.of("parameter", "value")

	private val stringAdapter = moshi.adapter<String>(
		String::class.java,
		emptySet(), "parameter"
	)

	override fun toString(): String {
		return StringBuilder(48).run {
			append("GeneratedJsonAdapter(ApiExceptionFieldErrorData)")
		}.toString()
	}

	override fun fromJson(reader: JsonReader): ApiExceptionFieldErrorData {
		reader.beginObject()

		var parameter: String? = null
		var value: String? = null

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				0 -> parameter = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parameter", "parameter", reader)

				// A duplicate value key keeps the last string read; {"value":null} throws before
				// any object is built.
				1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
			}
		}

		reader.endObject()

		// With {"parameter":"email"}, the result has parameter "email" and value "".
		return ApiExceptionFieldErrorData()
			.also {
				it.parameter = parameter ?: it.parameter
				it.value = value ?: it.value
			}
	}

	override fun toJson(writer: JsonWriter, value_: ApiExceptionFieldErrorData?) {
		// For any non-null value, both keys are written, parameter first.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()

		writer.name("parameter")
		stringAdapter.toJson(writer, value_.parameter)

		writer.name("value")
		stringAdapter.toJson(writer, value_.value)

		writer.endObject()
	}
}
