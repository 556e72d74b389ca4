/*
 * Converts ApiParamDoorlockTrigger to and from a one-key JSON object {"type": ...}. The string is
 * passed through unchanged. fromJson does not check it against DOORLOCK_LOCK or DOORLOCK_UNLOCK,
 * so {"type":"open"} yields a trigger whose type is "open". toJson writes whatever type holds.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Moshi adapter for [ApiParamDoorlockTrigger].
 */
class ApiParamDoorlockTriggerJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamDoorlockTrigger>() {
    /**
     * Options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    /**
     * String adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf<Annotation>(), "type")

    /**
     * To string.
     */
    override fun toString(): String {
        // 45 is the label length: 21 for the prefix, 23 for the class name and 1 for the closing
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("ApiParamDoorlockTrigger").append(')')
        }
    }

    /**
     * From json.
     */
    override fun fromJson(reader: JsonReader): ApiParamDoorlockTrigger {
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key other than "type" returns -1, and its value is skipped whole, nested objects
            // included. A repeated "type" keeps the last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        // {"type":null} fails here, even though the constructor would never see
                        // it.
                        throw unexpectedNull("type", "type", reader)
                    }
                }
            }
        }
        reader.endObject()
        // An object without "type", such as {}, throws missingProperty, so no trigger is built
        // without a type string.
        return ApiParamDoorlockTrigger(type ?: throw missingProperty("type", "type", reader))
    }

    /**
     * To json.
     */
    override fun toJson(writer: JsonWriter, value_: ApiParamDoorlockTrigger?) {
        if (value_ == null) {
            // Null input throws rather than producing JSON null; a nullable field needs the
            // wrapped adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
