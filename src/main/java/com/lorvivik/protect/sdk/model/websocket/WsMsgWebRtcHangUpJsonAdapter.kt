/*
 * Reads and writes WsMsgWebRtcHangUp JSON. session_id, site_id and cause are constructor arguments
 * and must be present. key and device_id are optional and are applied after construction,
 * overriding what the constructor set. Unknown names are skipped, and toJson writes all five names
 * in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgWebRtcHangUpJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsgWebRtcHangUp>() {
    /**
     * selectName returns the position of the matched name, so this order must line up with the
     * numbered when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "session_id", "site_id", "cause", "key", "device_id"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "session_id")

    override fun toString(): String = "GeneratedJsonAdapter(WsMsgWebRtcHangUp)"

    override fun fromJson(reader: JsonReader): WsMsgWebRtcHangUp {
        reader.beginObject()

        var session_idValue: String? = null
        var siteIdValue: String? = null
        var causeValue: String? = null
        var keyValue: String? = null
        var deviceIdValue: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null value throws at once; a repeated key keeps the last value
                    // read.
                    session_idValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "session_id", "session_id", reader
                    )
                }

                1 -> {
                    siteIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "siteId", "site_id", reader
                    )
                }

                2 -> {
                    causeValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cause", "cause", reader
                    )
                }

                3 -> {
                    keyValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "key", "key", reader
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

        // Missing required fields are detected only after the whole object is read, and they are
        // checked in argument order. For example, {"session_id":"s1","cause":"c"} fails on
        // site_id.
        return WsMsgWebRtcHangUp(
            session_idValue ?: throw Util.missingProperty(
                "session_id", "session_id", reader
            ),
            siteIdValue ?: throw Util.missingProperty("siteId", "site_id", reader),
            causeValue
                ?: throw Util.missingProperty("cause", "cause", reader),
        ).apply {
            // The constructor's init has already set key to the hang-up key. A JSON without key
            // keeps that value, and a JSON key replaces it.
            key = keyValue ?: key
            deviceId = deviceIdValue ?: deviceId
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgWebRtcHangUp?) {
        // Null is refused instead of written; wrap with nullSafe to allow nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, value_.session_id)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("cause")
        stringAdapter.toJson(writer, value_.cause)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
