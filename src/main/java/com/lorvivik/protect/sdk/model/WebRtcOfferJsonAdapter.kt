/*
 * Maps WebRtcOffer to and from JSON using only the "sdp" key. fromJson skips every other key,
 * including any incoming "type", because type is a read-only constant set at construction. toJson
 * writes only sdp, so type never appears in the output.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [WebRtcOffer].
 */
public class WebRtcOfferJsonAdapter(moshi: Moshi) : JsonAdapter<WebRtcOffer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sdp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "sdp")

    public override fun toString(): String = "GeneratedJsonAdapter(WebRtcOffer)"

    public override fun fromJson(reader: JsonReader): WebRtcOffer {
        var sdp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for sdp throws, while a missing sdp leaves the empty-string
                // default through the fallback below.
                0 -> sdp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdp", "sdp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The new object's type is already "offer" from its initializer, so only sdp needs
        // copying.
        return WebRtcOffer().apply {
            this.sdp = sdp ?: this.sdp
        }
    }

    public override fun toJson(writer: JsonWriter, value_: WebRtcOffer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sdp")
        stringAdapter.toJson(writer, value_.sdp)
        writer.endObject()
    }
}
