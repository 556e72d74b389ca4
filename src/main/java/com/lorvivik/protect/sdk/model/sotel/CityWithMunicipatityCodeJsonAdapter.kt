/*
 * Maps CityWithMunicipatityCode to and from a JSON object with the keys "municipality_code" and
 * "name", linking the snake_case key to the municipalityCode property. Reading fills locals and
 * skips unknown keys, then copies the values it found onto a new instance. An absent key therefore
 * keeps the empty-string default.
 */
package com.lorvivik.protect.sdk.model.sotel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CityWithMunicipatityCodeJsonAdapter(moshi: Moshi) : JsonAdapter<CityWithMunicipatityCode>() {
    private val options: JsonReader.Options = JsonReader.Options.of("municipality_code", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "municipalityCode")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(CityWithMunicipatityCode)")
    }

    override fun fromJson(reader: JsonReader): CityWithMunicipatityCode {
        var municipalityCode: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val temp = stringAdapter.fromJson(reader)
                    // An explicit JSON null throws a JsonDataException that names both the
                    // property municipalityCode and the key municipality_code, along with the
                    // reader's path.
                    municipalityCode = temp ?: throw Util.unexpectedNull("municipalityCode", "municipality_code", reader)
                }
                1 -> {
                    val temp = stringAdapter.fromJson(reader)
                    name = temp ?: throw Util.unexpectedNull("name", "name", reader)
                }
            }
        }
        reader.endObject()
        return CityWithMunicipatityCode().also {
            it.municipalityCode = municipalityCode ?: it.municipalityCode
            it.name = name ?: it.name
        }
    }

    override fun toJson(writer: JsonWriter, value_: CityWithMunicipatityCode?) {
        // Null input is rejected here. Callers that must write null use the adapter's nullSafe()
        // wrapper, which writes a JSON null instead of calling this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // This key must match the one in options so that output read back by fromJson lands in
        // municipalityCode.
        writer.name("municipality_code")
        this@CityWithMunicipatityCodeJsonAdapter.stringAdapter.toJson(writer, value_.municipalityCode)
        writer.name("name")
        this@CityWithMunicipatityCodeJsonAdapter.stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
