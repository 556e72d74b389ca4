/*
 * Reads and writes TahomaActionGroupMetadataDetail as a JSON object with a required integer
 * version and a required string icon. fromJson reads the keys into nullable locals, skips unknown
 * ones, and builds the object only after the closing brace; toJson writes version, then icon.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TahomaActionGroupMetadataDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TahomaActionGroupMetadataDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "icon")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "icon")

    /**
     * Capacity 53 matches the text: 21 prefix characters, 31 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("TahomaActionGroupMetadataDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): TahomaActionGroupMetadataDetail {
        var version: Int? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws at once instead of leaving the local null; a
                // repeated key keeps its last value.
                0 -> version = intAdapter.fromJson(reader) ?: throw unexpectedNull("version",
                        "version", reader)
                1 -> icon = stringAdapter.fromJson(reader) ?: throw unexpectedNull("icon", "icon",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {"icon":"x"} throws here because version was never set.
        return TahomaActionGroupMetadataDetail(version ?: throw missingProperty("version",
                "version", reader), icon ?: throw missingProperty("icon", "icon", reader))
    }

    override fun toJson(writer: JsonWriter, value: TahomaActionGroupMetadataDetail?) {
        // Null input is rejected; callers that need to write null must use a null-safe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
