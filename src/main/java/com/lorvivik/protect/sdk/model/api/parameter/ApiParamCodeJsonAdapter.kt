/*
 * Converts ApiParamCode to and from a JSON object that holds a single "value" string. fromJson
 * walks the object's keys, decodes the matching one through stringAdapter and then builds the
 * instance. toJson writes the same key back, so an object it writes reads back with the same
 * value.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Moshi adapter for [ApiParamCode].
 */
class ApiParamCodeJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamCode>() {
    /**
     * Options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    /**
     * String adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf<Annotation>(), "value")

    /**
     * To string.
     */
    override fun toString(): String {
        // The capacity of 34 is the exact label length: 21 characters of prefix, 12 of the class
        // name and one closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("ApiParamCode").append(')')
        }
    }

    /**
     * From json.
     */
    override fun fromJson(reader: JsonReader): ApiParamCode {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key. For
            // {"value":"A1","x":2} the "x" pair is skipped and the result holds "A1". If "value"
            // appears twice, the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value_ = stringAdapter.fromJson(reader)
                    if (value_ == null) {
                        // A JSON null for "value" stops decoding with an error at once, so null
                        // never reaches the constructor.
                        throw unexpectedNull("value__", "value", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For {} the loop leaves value_ null, and missingProperty is thrown here. Every returned
        // instance therefore carries a non-null value.
        return ApiParamCode(value_ ?: throw missingProperty("value__", "value", reader))
    }

    /**
     * To json.
     */
    override fun toJson(writer: JsonWriter, value_: ApiParamCode?) {
        if (value_ == null) {
            // Null input throws rather than writing a JSON null, so the adapter has to be wrapped
            // wherever the field may be null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
