/*
 * Converts MyfoxCheckoutResponseV2 to and from a JSON object with the keys status and url.
 * fromJson reads the keys in any order and skips unknown ones. It throws on a JSON null for either
 * field, then sets only the fields that appeared on a fresh default instance. toJson writes both
 * keys in order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxCheckoutResponseV2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxCheckoutResponseV2>() {
    /**
     * The index returned by selectName follows this order: 0 is status and 1 is url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "url")

    /**
     * One string adapter is shared by both fields; "status" is only the field name passed to
     * Moshi.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")


    override fun toString(): String = "GeneratedJsonAdapter(MyfoxCheckoutResponseV2)"

    override fun fromJson(reader: JsonReader): MyfoxCheckoutResponseV2 {
        var status: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null status throws, naming both the property and the JSON key.
                0 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "status",
                            "status",
                            reader
                        )
                1 -> url = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = MyfoxCheckoutResponseV2()
        // A missing key leaves the constructor's empty string; for example, {"url":"x"} yields
        // status "" and url "x".
        result.status = status ?: result.status
        result.url = url ?: result.url
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MyfoxCheckoutResponseV2?) {
        // Writing a null response requires wrapping this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
