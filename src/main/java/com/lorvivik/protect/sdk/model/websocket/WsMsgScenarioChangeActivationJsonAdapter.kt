/*
 * Converts between JSON objects and WsMsgScenarioChangeActivation using the keys type, properties,
 * key, site_id and device_id. fromJson gathers each recognised value into a local and skips
 * unknown keys. It then copies those locals onto a newly constructed instance, so a missing key
 * keeps that instance's default, while an explicit JSON null for any of the five keys throws. The
 * nested properties object goes through its own WsMsgScenarioChangeActivationProperties adapter,
 * and the other four values share one String adapter. toJson writes all five keys in a fixed
 * order.
 */
package com.lorvivik.protect.sdk.model.websocket

import app.json.MoshiAdapters
import app.json.StringBuilders
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgScenarioChangeActivationJsonAdapter(moshi: Moshi) :
    JsonAdapter<WsMsgScenarioChangeActivation>() {
    /**
     * selectName returns indices in this list's order, so the when branches 0 to 4 in fromJson
     * must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "properties", "key", "site_id", "device_id"
    )
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapterFor(moshi, String::class.java, "type", "adapter(...)")
    private val wsMsgScenarioChangeActivationPropertiesAdapter: JsonAdapter<WsMsgScenarioChangeActivationProperties> =
        MoshiAdapters.adapterFor(
            moshi,
            WsMsgScenarioChangeActivationProperties::class.java, "properties", "adapter(...)"
        )

    override fun toString(): String {
        return StringBuilders.buildString(51, "GeneratedJsonAdapter(WsMsgScenarioChangeActivation)", "toString(...)")
    }

    override fun fromJson(reader: JsonReader): WsMsgScenarioChangeActivation {
        var type: String? = null
        var properties: WsMsgScenarioChangeActivationProperties? = null
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"type":"t","foo":1}, "type" selects 0 and "foo" gives -1. If a key appears
            // twice, its later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> type =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> properties =
                    wsMsgScenarioChangeActivationPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("properties", "properties", reader)
                2 -> key =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                3 -> siteId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                4 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are consumed here before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only values that were actually read replace the defaults. In the example above,
        // properties, key, siteId and deviceId stay as the constructor set them.
        return WsMsgScenarioChangeActivation().also {
            it.type = type ?: it.type
            it.properties = properties ?: it.properties
            it.key = key ?: it.key
            it.siteId = siteId ?: it.siteId
            it.deviceId = deviceId ?: it.deviceId
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgScenarioChangeActivation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("properties")
        wsMsgScenarioChangeActivationPropertiesAdapter.toJson(writer, value_.properties)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
