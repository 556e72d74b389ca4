/*
 * Reads and writes TahomaActionGroup as a JSON object with the keys creationTime, label, metadata,
 * shortcut and oid. The adapters for each value type are taken from the Moshi instance once, at
 * construction, and then reused. fromJson gathers each field into a nullable local and builds the
 * object only after the closing brace, so required fields are checked once the whole object has
 * been read. toJson writes the same five keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TahomaActionGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TahomaActionGroup>() {
    /**
     * selectName returns an index into this list, so the order here must match the when branches
     * in fromJson: creationTime is 0 and oid is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("creationTime", "label", "metadata",
            "shortcut", "oid")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "creationTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "metadataRaw")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "shortcut")

    /**
     * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TahomaActionGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): TahomaActionGroup {
        var creationTime: Double? = null
        var label: String? = null
        var metadataRaw: String? = null
        var shortcut: Boolean? = null
        var oid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> creationTime = doubleAdapter.fromJson(reader) ?: throw
                        unexpectedNull("creationTime", "creationTime", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label",
                        reader)
                // An explicit null and an absent key both leave metadataRaw null, which the
                // constructor accepts.
                2 -> metadataRaw = nullableStringAdapter.fromJson(reader)
                3 -> shortcut = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("shortcut",
                        "shortcut", reader)
                4 -> oid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("oid", "oid",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws here; a key that appeared with a null value
        // already threw inside the loop.
        return TahomaActionGroup(creationTime ?: throw missingProperty("creationTime",
                "creationTime", reader), label ?: throw missingProperty("label", "label", reader),
                metadataRaw, shortcut ?: throw missingProperty("shortcut", "shortcut", reader), oid
                        ?: throw missingProperty("oid", "oid", reader))
    }

    override fun toJson(writer: JsonWriter, value: TahomaActionGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("creationTime")
        doubleAdapter.toJson(writer, value.creationTime)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("metadata")
        nullableStringAdapter.toJson(writer, value.metadataRaw)
        writer.name("shortcut")
        booleanAdapter.toJson(writer, value.shortcut)
        writer.name("oid")
        stringAdapter.toJson(writer, value.oid)
        writer.endObject()
    }
}
