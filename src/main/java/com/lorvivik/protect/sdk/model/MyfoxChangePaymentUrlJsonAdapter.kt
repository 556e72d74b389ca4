/*
 * Converts MyfoxChangePaymentUrl to and from a JSON object with a single url key. fromJson skips
 * every other key and throws if url is JSON null. When url is absent, it keeps the empty default
 * from the no-argument constructor. toJson always writes the url key.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxChangePaymentUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxChangePaymentUrl>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "url")

    override fun toString(): String = "GeneratedJsonAdapter(MyfoxChangePaymentUrl)"

    override fun fromJson(reader: JsonReader): MyfoxChangePaymentUrl {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null url is rejected rather than treated as missing.
                0 -> url = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = MyfoxChangePaymentUrl()
        // A null local means the url key never appeared; for example, {} yields url "".
        result.url = url ?: result.url
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MyfoxChangePaymentUrl?) {
        // Null objects must be handled by wrapping this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
