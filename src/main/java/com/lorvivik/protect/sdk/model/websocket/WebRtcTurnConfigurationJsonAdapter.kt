/*
 * Reads and writes WebRtcTurnConfiguration as a JSON object with the keys url, username, password
 * and expires_at, all handled by one String adapter from Moshi. fromJson makes one pass over the
 * object and collects the values into local nullable variables, then copies them onto a fresh
 * instance. toJson always writes all four keys in this fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebRtcTurnConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebRtcTurnConfiguration>() {
    /**
     * The order of these names sets the indices 0 to 3 that fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "username", "password",
        "expires_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    override fun toString(): String = "GeneratedJsonAdapter(WebRtcTurnConfiguration)"

    override fun fromJson(reader: JsonReader): WebRtcTurnConfiguration {
        var url: String? = null
        var username: String? = null
        var password: String? = null
        var expiresAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each field rejects an explicit JSON null with an error that names the key. A
                // repeated key overwrites the earlier value.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                    "username", reader)
                2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                    "password", reader)
                3 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires_at",
                    "expires_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader lined up on the next
                    // entry.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebRtcTurnConfiguration().apply {
            // A key missing from the input keeps the empty-string default, so {"url":"a"} gives
            // url "a" and leaves the other three fields empty.
            this.url = url ?: this.url
            this.username = username ?: this.username
            this.password = password ?: this.password
            this.expires_at = expiresAt ?: this.expires_at
        }
    }

    override fun toJson(writer: JsonWriter, value_: WebRtcTurnConfiguration?) {
        // A null value is refused here, so a caller that may pass null needs the adapter wrapped
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("expires_at")
        stringAdapter.toJson(writer, value_.expires_at)
        writer.endObject()
    }
}
