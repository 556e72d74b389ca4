/*
 * Converts WsMsgLink2LearnOk to and from a JSON object with only the key, site_id and device_id
 * members. Parsing matches names against options and stores each known value in a nullable local.
 * It then creates a new WsMsgLink2LearnOk and copies over only the values that were present.
 * Writing emits the same three members in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgLink2LearnOkJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsgLink2LearnOk>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key", "site_id", "device_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "key"
    )

    /**
     * Throws if the next token is not an object or if a known member is JSON null. Any other
     * member, whatever its value, is skipped.
     */
    override fun fromJson(reader: JsonReader): WsMsgLink2LearnOk {
        reader.beginObject()
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "key", "key", reader
                        )
                }
                1 -> {
                    siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "siteId", "site_id", reader
                    )
                }
                2 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val wsMsgLink2LearnOk = WsMsgLink2LearnOk()
        // Absent members leave the defaults from WsMsg() in place.
        wsMsgLink2LearnOk.key = key ?: wsMsgLink2LearnOk.key
        wsMsgLink2LearnOk.siteId = siteId ?: wsMsgLink2LearnOk.siteId
        wsMsgLink2LearnOk.deviceId = deviceId ?: wsMsgLink2LearnOk.deviceId
        return wsMsgLink2LearnOk
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgLink2LearnOk?) {
        // Null input is rejected here; callers that must write null as JSON null go through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WsMsgLink2LearnOk)"
}
