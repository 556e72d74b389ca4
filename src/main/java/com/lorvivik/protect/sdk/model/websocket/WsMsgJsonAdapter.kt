/*
 * Converts WsMsg objects to and from JSON objects with the members key, site_id and device_id,
 * using one String adapter from Moshi for all three. fromJson reads the members in any order into
 * nullable locals. It then builds a fresh WsMsg and copies over only the values that appeared, so
 * absent members keep the defaults of WsMsg(). toJson writes all three members every time, in a
 * fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsg>() {
    /**
     * Positions here match the when branches in fromJson: 0 key, 1 site_id, 2 device_id.
     * Reordering one without the other assigns values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key", "site_id", "device_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "key"
    )

    override fun fromJson(reader: JsonReader): WsMsg {
        reader.beginObject()
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        while (reader.hasNext()) {
            // selectName gives -1 for unknown names, and those are skipped along with their
            // values, nested ones included. A JSON null for a known name throws, and a repeated
            // name keeps its last value.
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
        val wsMsg = WsMsg()
        wsMsg.key = key ?: wsMsg.key
        wsMsg.siteId = siteId ?: wsMsg.siteId
        wsMsg.deviceId = deviceId ?: wsMsg.deviceId
        return wsMsg
    }

    override fun toJson(writer: JsonWriter, value_: WsMsg?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(WsMsg)"
}
