/*
 * Maps MyfoxServiceV2ProConfig to and from a JSON object with the keys "configuration" and
 * "error". Unlike error, configuration accepts JSON null, so a separate flag records whether its
 * key appeared at all.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyfoxServiceV2ProConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MyfoxServiceV2ProConfig>() {
    private val options =
        JsonReader.Options.of(
            "configuration",
            "error",
        )

    /**
     * This adapter is typed as nullable, so a JSON null for this key yields null instead of an
     * exception.
     */
    private val nullableMyfoxServiceV2ProConfigurationAdapter: JsonAdapter<MyfoxServiceV2ProConfiguration?> =
        moshi.adapter(
            MyfoxServiceV2ProConfiguration::class.java,
            emptySet(),
            "configuration",
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "error",
        )

    /**
     * Capacity 45 matches the output length: 21 + 23 + 1 characters.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(")
            append("MyfoxServiceV2ProConfig")
            append(')')
        }

    override fun fromJson(reader: JsonReader): MyfoxServiceV2ProConfig {
        var configuration: MyfoxServiceV2ProConfiguration? = null
        // The flag is needed because a null configuration can mean either an explicit JSON null or
        // a missing key, and only the explicit null may overwrite the instance's value.
        var configurationSet = false
        var error: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configuration = nullableMyfoxServiceV2ProConfigurationAdapter.fromJson(reader)
                    configurationSet = true
                }

                1 -> {
                    // error must not be null. An explicit JSON null throws, while an absent key
                    // keeps the instance's default empty list.
                    error = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "error", "error", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MyfoxServiceV2ProConfig().also {
            // For example, {"configuration": null} sets configuration to null, while {} leaves
            // whatever the constructor assigned.
            if (configurationSet) {
                it.configuration = configuration
            }
            it.error = error ?: it.error
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MyfoxServiceV2ProConfig?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, in the same order they are read.
        writer.name("configuration")
        nullableMyfoxServiceV2ProConfigurationAdapter.toJson(writer, value_.configuration)
        writer.name("error")
        listOfStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
