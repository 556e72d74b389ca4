/*
 * Reads and writes a Room as a JSON object with the string keys "id" and "name", using one shared
 * string adapter for both values. Parsing collects each value in a local and then copies the
 * values into a fresh Room. A missing key leaves the Room default in place, while an explicit null
 * aborts with an exception.
 */
package com.lorvivik.protect.sdk.model.room

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomJsonAdapter(moshi: Moshi) : JsonAdapter<Room>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(Room)")
    }

    override fun fromJson(reader: JsonReader): Room {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options: 0 for "id", 1 for "name", or -1 for
            // any other key, whose value is skipped whole. If a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val temp = stringAdapter.fromJson(reader)
                    id = temp ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    val temp = stringAdapter.fromJson(reader)
                    name = temp ?: throw Util.unexpectedNull("name", "name", reader)
                }
            }
        }
        reader.endObject()

        return Room().also {
            it.id = id ?: it.id
            it.name = name ?: it.name
        }
    }

    /**
     * Both keys are always written, in the order id then name, even when they hold the empty
     * default.
     */
    override fun toJson(writer: JsonWriter, value_: Room?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this@RoomJsonAdapter.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this@RoomJsonAdapter.stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
