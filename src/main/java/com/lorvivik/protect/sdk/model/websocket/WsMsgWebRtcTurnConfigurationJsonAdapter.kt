/*
 * Converts WsMsgWebRtcTurnConfiguration to and from a JSON object with five keys, using Moshi. The
 * adapter fetches one String adapter and one nullable WebRtcTurnConfiguration adapter from the
 * supplied Moshi at construction. fromJson collects values into locals and builds the result at
 * the end. toJson writes all five keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsMsgWebRtcTurnConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsgWebRtcTurnConfiguration>() {
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("WsMsgWebRtcTurnConfiguration").append(')')
    }

    /**
     * The position of each name in this list is the index selectName returns. The when branches in
     * fromJson rely on this order; for example, "site_id" is index 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("session_id", "turn", "key", "site_id", "device_id")

    /**
     * One String adapter is reused for all four string keys: session_id, key, site_id and
     * device_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "session_id")

    private val nullableWebRtcTurnConfigurationAdapter: JsonAdapter<WebRtcTurnConfiguration?> =
        moshi.adapter(WebRtcTurnConfiguration::class.java, emptySet(), "turn")

    override fun fromJson(reader: JsonReader): WsMsgWebRtcTurnConfiguration {
        var sessionId: String? = null
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        // turnSet records whether the key appeared at all. An explicit JSON null can then replace
        // the default turn, while an absent key leaves the default alone.
        var turnSet = false
        var turn: WebRtcTurnConfiguration? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required string throws, using the Kotlin property name and the
                // JSON name. A key that is missing is not an error here.
                0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "session_id",
                    "session_id",
                    reader
                )

                1 -> {
                    turn = nullableWebRtcTurnConfigurationAdapter.fromJson(reader)
                    turnSet = true
                }

                2 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                3 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "siteId",
                    "site_id",
                    reader
                )

                4 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId",
                    "device_id",
                    reader
                )

                -1 -> {
                    // selectName returned -1, so the name is not in options. Both the name and its
                    // value are skipped, so extra fields in the message do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields start from the no-argument constructor's defaults, and each one is overwritten
        // only if it was read. For example, JSON holding only session_id keeps the default key,
        // siteId and deviceId.
        return WsMsgWebRtcTurnConfiguration().apply {
            this.session_id = sessionId ?: this.session_id
            if (turnSet) {
                this.turn = turn
            }
            this.key = key ?: this.key
            this.siteId = siteId ?: this.siteId
            this.deviceId = deviceId ?: this.deviceId
        }
    }

    override fun toJson(writer: JsonWriter, value: WsMsgWebRtcTurnConfiguration?) {
        // Null values are rejected here; wrapping the adapter with nullSafe() handles them
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, value.session_id)
        writer.name("turn")
        // turn goes through the nullable adapter, so a null turn is accepted here.
        nullableWebRtcTurnConfigurationAdapter.toJson(writer, value.turn)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.endObject()
    }
}
