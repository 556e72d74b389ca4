/*
 * Converts a LorvivikProtectTahomaScenario to and from a JSON object whose keys tahoma_id, name,
 * icon and index_scenario map to the properties id, name, icon and index. fromJson reads the keys
 * in any order into nullable locals and builds the object only after the whole JSON object is
 * consumed, so all four keys are required. toJson writes the four keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LorvivikProtectTahomaScenarioJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LorvivikProtectTahomaScenario>() {
    /**
     * The position of each key here is the number selectName returns, so the when branches in
     * fromJson must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tahoma_id", "name", "icon",
            "index_scenario")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "index")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("LorvivikProtectTahomaScenario").append(')')
    }

    override fun fromJson(reader: JsonReader): LorvivikProtectTahomaScenario {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var icon: String? = null
        var index: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here with an error naming both the property
                // and the JSON key, while a key missing altogether is caught only after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "tahoma_id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                3 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                        "index_scenario", reader)
                else -> {
                    // Keys not listed in options are skipped together with their value, so the
                    // reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any of the four keys is absent, missingProperty is thrown; for example, an object
        // with only tahoma_id, name and icon fails on index_scenario.
        return LorvivikProtectTahomaScenario(
                id = id ?: throw Util.missingProperty("id", "tahoma_id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                index = index ?: throw Util.missingProperty("index", "index_scenario", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: LorvivikProtectTahomaScenario?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tahoma_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("index_scenario")
        intAdapter.toJson(writer, value_.index)
        writer.endObject()
    }
}
