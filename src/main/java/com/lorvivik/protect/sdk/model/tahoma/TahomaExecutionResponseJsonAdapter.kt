/*
 * Converts between TahomaExecutionResponse and a JSON object whose one string field is execId,
 * using Moshi's streaming reader and writer. fromJson keeps the field in a local while it scans
 * the object, skips other names, and builds the response only after the object closes; toJson
 * writes the field back.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TahomaExecutionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TahomaExecutionResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("execId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "execId"
    )

    override fun toString(): String = "GeneratedJsonAdapter(TahomaExecutionResponse)"

    override fun fromJson(reader: JsonReader): TahomaExecutionResponse {
        var execId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for execId throws here instead of leaving the field unset.
                0 -> execId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("execId", "execId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input such as {"other":1} the loop only skips, so execId is still null and this
        // throws a missing-property error.
        return TahomaExecutionResponse(
            execId = execId ?: throw Util.missingProperty("execId", "execId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TahomaExecutionResponse?) {
        // Null is refused here; callers that must write null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }
        writer.beginObject()
        writer.name("execId")
        stringAdapter.toJson(writer, value_.execId)
        writer.endObject()
    }
}
