/*
 * Reads and writes Jamming as a JSON object with the keys is_enabled, is_detected and
 * jamming_threshold through Moshi's reader and writer. fromJson collects values into locals by
 * option index and builds a new Jamming at the end. toJson writes all three keys in the same fixed
 * order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JammingJsonAdapter(moshi: Moshi) :
    JsonAdapter<Jamming>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("is_enabled", "is_detected", "jamming_threshold")

    /**
     * One Boolean adapter is reused for both is_enabled and is_detected.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")


    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "jammingThreshold")

    override fun toString(): String = "GeneratedJsonAdapter(Jamming)"

    override fun fromJson(reader: JsonReader): Jamming {
        reader.beginObject()
        var enabled: Boolean? = null
        var detected: Boolean? = null
        var jammingThreshold: Int? = null
        // Keys may arrive in any order. Missing keys stay null, and a repeated key keeps its last
        // value.
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            // -1 marks a key not in options whose name is still unread, so both the name and its
            // value are skipped.
            if(selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else
            if(selectName == 0){
                enabled = booleanAdapter.fromJson(reader)
            } else
            if(selectName == 1){
                detected = booleanAdapter.fromJson(reader)
            } else
            if(selectName == 2){
                jammingThreshold = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Jamming(
            enabled,
            detected,
            jammingThreshold
        )
    }

    override fun toJson(writer: JsonWriter, value: Jamming?) {
        if(value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("is_detected")
        booleanAdapter.toJson(writer, value.isDetected)
        writer.name("jamming_threshold")
        integerAdapter.toJson(writer, value.jammingThreshold)

        writer.endObject()
    }

}
