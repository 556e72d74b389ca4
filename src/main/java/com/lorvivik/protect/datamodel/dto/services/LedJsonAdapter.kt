/*
 * Maps Led to and from a JSON object with four keys through Moshi, using one delegate adapter per
 * value type rather than per field. fromJson fills locals by option index and constructs Led once
 * the object ends. toJson writes is_enabled, led_pattern, color and brightness in that order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LedJsonAdapter(moshi: Moshi) :
    JsonAdapter<Led>() {

    /**
     * Index order matters: 0 is is_enabled, 1 is led_pattern, 2 is color and 3 is brightness,
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("is_enabled", "led_pattern", "color", "brightness")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")

    /**
     * Shared by led_pattern and color, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ledPattern")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "brightness")

    override fun toString(): String = "GeneratedJsonAdapter(Led)"

    override fun fromJson(reader: JsonReader): Led {
        reader.beginObject()
        var enabled: Boolean? = null
        var ledPattern: String? = null
        var color: String? = null
        // Missing keys leave these null, and a duplicate key overwrites the earlier value.
        var brightness: Int? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            // An unmatched key returns -1 without consuming the name, so the name and its value
            // are skipped and unknown keys are ignored.
            if(selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else
            if(selectName == 0){
                enabled = booleanAdapter.fromJson(reader)
            } else
            if(selectName == 1){
                ledPattern = stringAdapter.fromJson(reader)
            } else
            if(selectName == 2){
                color = stringAdapter.fromJson(reader)
            } else if(selectName == 3){
                brightness = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Led(
            enabled,
            ledPattern,
            color,
            brightness
        )
    }

    override fun toJson(writer: JsonWriter, value: Led?) {
        // A null Led throws here instead of being written as JSON null.
        if(value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("led_pattern")
        stringAdapter.toJson(writer, value.ledPattern)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("brightness")
        integerAdapter.toJson(writer, value.brightness)
        writer.endObject()
    }

}
