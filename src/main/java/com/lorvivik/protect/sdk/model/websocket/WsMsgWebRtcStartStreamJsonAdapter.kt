/*
 * Converts WsMsgWebRtcStartStream to and from JSON with one Boolean and four string fields.
 * fromJson gathers recognised fields into nullable locals and skips unknown names. It then copies
 * only the fields that were present onto a default-constructed object. toJson always writes all
 * five names in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgWebRtcStartStreamJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsgWebRtcStartStream>() {
    /**
     * Indices here must match the when branches in fromJson, because selectName returns the
     * position of the matched name, or -1 when the name is not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "forward", "session_id", "key", "site_id", "device_id"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "forward")

    /**
     * This one String adapter handles session_id, key, site_id and device_id.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sessionId")

    override fun toString(): String = "GeneratedJsonAdapter(WsMsgWebRtcStartStream)"

    override fun fromJson(reader: JsonReader): WsMsgWebRtcStartStream {
        reader.beginObject()

        var forwardValue: Boolean? = null
        var sessionIdValue: String? = null
        var keyValue: String? = null
        var siteIdValue: String? = null
        var deviceIdValue: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for forward throws rather than defaulting to false; only a
                    // missing forward falls back to the default, through the elvis below.
                    forwardValue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "forward", "forward", reader
                    )
                }

                1 -> {
                    sessionIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionId", "session_id", reader
                    )
                }

                2 -> {
                    keyValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "key", "key", reader
                    )
                }

                3 -> {
                    siteIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "siteId", "site_id", reader
                    )
                }

                4 -> {
                    deviceIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader
                    )
                }
            }
        }
        reader.endObject()

        // Each elvis keeps the constructor's value when the field was absent. For example,
        // {"forward":true,"x":1} yields forward true, an empty sessionId and key
        // video.webrtc.start, with x skipped.
        return WsMsgWebRtcStartStream().apply {
            forward = forwardValue ?: forward
            sessionId = sessionIdValue ?: sessionId
            key = keyValue ?: key
            siteId = siteIdValue ?: siteId
            deviceId = deviceIdValue ?: deviceId
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgWebRtcStartStream?) {
        // Null input throws; use nullSafe to write nullable messages.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("forward")
        booleanAdapter.toJson(writer, value_.forward)
        writer.name("session_id")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
