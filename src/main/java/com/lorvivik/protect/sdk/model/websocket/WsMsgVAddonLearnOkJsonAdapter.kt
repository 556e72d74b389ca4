/*
 * Converts WsMsgVAddonLearnOk messages to and from JSON objects of six string fields, all handled
 * by one shared String adapter. fromJson gathers recognised fields into nullable locals and skips
 * unknown names. It then copies only the fields that appeared onto a newly constructed object.
 * toJson always writes all six names in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgVAddonLearnOkJsonAdapter(moshi: Moshi) : JsonAdapter<WsMsgVAddonLearnOk>() {
    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * numbered branches in fromJson; otherwise values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "mac", "v_addon_id", "key", "site_id", "device_id"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(WsMsgVAddonLearnOk)"

    override fun fromJson(reader: JsonReader): WsMsgVAddonLearnOk {
        reader.beginObject()

        var typeValue: String? = null
        var macValue: String? = null
        var vAddonIDValue: String? = null
        var keyValue: String? = null
        var siteIdValue: String? = null
        var deviceIdValue: String? = null
        while (reader.hasNext()) {
            // -1 means a name not in the list; both its name and its value are skipped, so extra
            // fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws, and the error names both the property and the
                    // JSON key. If a key repeats, the later value overwrites the earlier one.
                    typeValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader
                    )
                }

                1 -> {
                    macValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mac", "mac", reader
                    )
                }

                2 -> {
                    vAddonIDValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "vAddonID", "v_addon_id", reader
                    )
                }

                3 -> {
                    keyValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "key", "key", reader
                    )
                }

                4 -> {
                    siteIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "siteId", "site_id", reader
                    )
                }

                5 -> {
                    deviceIdValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader
                    )
                }
            }
        }
        reader.endObject()

        // An absent field leaves its local null, and the elvis keeps the property's current value.
        // For example, {"mac":"x"} gives mac = x, with the rest as the constructed object set
        // them.
        return WsMsgVAddonLearnOk().apply {
            type = typeValue ?: type
            mac = macValue ?: mac
            vAddonID = vAddonIDValue ?: vAddonID
            key = keyValue ?: key
            siteId = siteIdValue ?: siteId
            deviceId = deviceIdValue ?: deviceId
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgVAddonLearnOk?) {
        // Null is refused rather than written as JSON null; nullable use needs the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("mac")
        stringAdapter.toJson(writer, value_.mac)
        writer.name("v_addon_id")
        stringAdapter.toJson(writer, value_.vAddonID)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
