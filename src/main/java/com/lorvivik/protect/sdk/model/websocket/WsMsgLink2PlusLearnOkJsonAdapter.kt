/*
 * Moves WsMsgLink2PlusLearnOk between JSON and objects through the three WsMsg members key,
 * site_id and device_id, all read and written by one String adapter. fromJson accepts the members
 * in any order and ignores unknown ones. It fills a fresh instance only with the members that were
 * present. toJson needs a non-null value and writes the three members in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgLink2PlusLearnOkJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsgLink2PlusLearnOk>() {
    /**
     * Option positions must stay in step with the when branches: 0 key, 1 site_id, 2 device_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key", "site_id", "device_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "key"
    )

    override fun fromJson(reader: JsonReader): WsMsgLink2PlusLearnOk {
        reader.beginObject()
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        while (reader.hasNext()) {
            // Example: {"device_id":"d1","key":"k","x":1} yields 2, then 0, then -1, so deviceId
            // and key are set and x is skipped.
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
        // endObject consumes the closing brace before the result is built, leaving the reader
        // positioned after this object for the caller.
        reader.endObject()
        val wsMsgLink2PlusLearnOk = WsMsgLink2PlusLearnOk()
        wsMsgLink2PlusLearnOk.key = key ?: wsMsgLink2PlusLearnOk.key
        wsMsgLink2PlusLearnOk.siteId = siteId ?: wsMsgLink2PlusLearnOk.siteId
        wsMsgLink2PlusLearnOk.deviceId = deviceId ?: wsMsgLink2PlusLearnOk.deviceId
        return wsMsgLink2PlusLearnOk
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgLink2PlusLearnOk?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(WsMsgLink2PlusLearnOk)"
}
