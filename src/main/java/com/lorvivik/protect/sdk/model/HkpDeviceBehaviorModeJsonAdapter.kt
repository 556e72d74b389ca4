/*
 * Converts HkpDeviceBehaviorMode to and from a JSON object with four boolean keys, using Moshi.
 * fromJson accepts the keys in any order, collects each one into a nullable local, then builds a
 * default instance and overwrites only the fields whose keys appeared. Absent keys therefore keep
 * the class's defaults, while a JSON null for a known key is an error. toJson writes all four keys
 * in a fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HkpDeviceBehaviorModeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HkpDeviceBehaviorMode>() {
    /**
     * selectName returns the position of the key in this list, so the order here must match the 0
     * to 3 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "chime",
            "deterrence", "indoor_siren_enabled_on_outdoor_detection")

    /**
     * This one adapter handles all four fields; the "enabled" argument is only the field name
     * passed to Moshi.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabled")

    override fun toString(): String = "GeneratedJsonAdapter(HkpDeviceBehaviorMode)"

    override fun fromJson(reader: JsonReader): HkpDeviceBehaviorMode {
        var enabled: Boolean? = null
        var chime: Boolean? = null
        var deterrence: Boolean? = null
        var indoorSirenEnabledOnOutdoorDetection: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a JSON null value throws instead of falling back to the
                // default.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("enabled", "enabled", reader)
                1 -> chime = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("chime", "chime", reader)
                2 -> deterrence = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deterrence", "deterrence", reader)
                3 ->
                    indoorSirenEnabledOnOutdoorDetection = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("indoorSirenEnabledOnOutdoorDetection",
                                    "indoor_siren_enabled_on_outdoor_detection", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned for the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = HkpDeviceBehaviorMode()
        // A null local means the key never appeared, so the value set by the no-argument
        // constructor is kept; for example, {"chime": true} changes only chime.
        result.enabled = enabled ?: result.enabled
        result.chime = chime ?: result.chime
        result.deterrence = deterrence ?: result.deterrence
        result.indoorSirenEnabledOnOutdoorDetection =
                indoorSirenEnabledOnOutdoorDetection ?: result.indoorSirenEnabledOnOutdoorDetection
        return result
    }

    override fun toJson(writer: JsonWriter, value_: HkpDeviceBehaviorMode?) {
        // Callers that need to write a null object must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("chime")
        booleanAdapter.toJson(writer, value_.chime)
        writer.name("deterrence")
        booleanAdapter.toJson(writer, value_.deterrence)
        writer.name("indoor_siren_enabled_on_outdoor_detection")
        booleanAdapter.toJson(writer, value_.indoorSirenEnabledOnOutdoorDetection)
        writer.endObject()
    }
}
