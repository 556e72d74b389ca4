/*
 * Converts between JSON objects and WsMsgSecurityScenarioActionChange using the keys type, key,
 * site_id and device_id, all read and written through one String adapter. fromJson gathers values
 * into locals and skips unknown keys, such as a properties object. It then applies only the values
 * it read onto a new instance, so absent keys keep that instance's defaults while an explicit null
 * throws. toJson always writes all four keys.
 */
package com.lorvivik.protect.sdk.model.websocket

import app.json.MoshiAdapters
import app.json.StringBuilders
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgSecurityScenarioActionChangeJsonAdapter(moshi: Moshi) :
    JsonAdapter<WsMsgSecurityScenarioActionChange>() {
    /**
     * selectName returns indices in this order, and these match branches 0 to 3 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "site_id", "device_id")
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapterFor(moshi, String::class.java, "type", "adapter(...)")

    override fun toString(): String {
        return StringBuilders.buildString(
            55,
            "GeneratedJsonAdapter(WsMsgSecurityScenarioActionChange)",
            "toString(...)"
        )
    }

    override fun fromJson(reader: JsonReader): WsMsgSecurityScenarioActionChange {
        var type: String? = null
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Util.unexpectedNull builds a JsonDataException that names both the property and
                // the JSON key, so {"site_id":null} fails instead of storing null.
                0 -> type =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> key =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                2 -> siteId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                3 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                -1 -> {
                    // Both calls are needed because selectName leaves an unmatched name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WsMsgSecurityScenarioActionChange().also {
            // For {"key":"k"}, only key is replaced, and type stays at the class's declared
            // default.
            it.type = type ?: it.type
            it.key = key ?: it.key
            it.siteId = siteId ?: it.siteId
            it.deviceId = deviceId ?: it.deviceId
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgSecurityScenarioActionChange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
