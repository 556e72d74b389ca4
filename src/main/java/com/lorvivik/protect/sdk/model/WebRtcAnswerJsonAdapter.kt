/*
 * Reads and writes WebRtcAnswer by hand. On reading, only the sdp key is used and every other key
 * is skipped. On writing, the fixed type is written before sdp. The description goes through
 * whatever String adapter the given Moshi supplies for an unqualified String.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [WebRtcAnswer]. The description is written under "sdp" next to the fixed
 * "answer" type.
 */
public class WebRtcAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<WebRtcAnswer>() {
    /**
     * Options prepares the key in encoded form, so selectName can match sdp without decoding each
     * name into a String.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sdp")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    public override fun toString(): String = "GeneratedJsonAdapter(WebRtcAnswer)"

    public override fun fromJson(reader: JsonReader): WebRtcAnswer {
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 means sdp. -1 means any other key, type included, and selectName leaves that name
            // unread, so the name is skipped before its value.
            when (reader.selectName(options)) {
                0 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Without an sdp key, description stays null.
        return WebRtcAnswer(description)
    }

    public override fun toJson(writer: JsonWriter, value_: WebRtcAnswer?) {
        // A null answer is rejected here; wrapping the adapter with nullSafe is the way to write
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        writer.value(value_.type)
        writer.name("sdp")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
