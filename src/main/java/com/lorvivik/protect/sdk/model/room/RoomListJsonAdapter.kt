/*
 * Converts a RoomList to and from a JSON object with a string "default" and an array "rooms". Each
 * element of the array goes through the adapter that the Moshi instance supplies for Room. Unknown
 * keys are skipped while reading. Values are gathered in locals and copied into a new RoomList
 * once the object closes.
 */
package com.lorvivik.protect.sdk.model.room

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoomListJsonAdapter(moshi: Moshi) : JsonAdapter<RoomList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("default", "rooms")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "default")
    private val listOfRoomAdapter: JsonAdapter<List<Room>> = moshi.adapter(Types.newParameterizedType(List::class.java, Room::class.java), emptySet(), "rooms")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(RoomList)")
    }

    override fun fromJson(reader: JsonReader): RoomList {
        var default: String? = null
        var rooms: List<Room>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val temp = stringAdapter.fromJson(reader)
                    default = temp ?: throw Util.unexpectedNull("default", "default", reader)
                }
                1 -> {
                    val temp = listOfRoomAdapter.fromJson(reader)
                    rooms = temp ?: throw Util.unexpectedNull("rooms", "rooms", reader)
                }
            }
        }
        reader.endObject()

        return RoomList().also {
            // If a key was absent, the fallback reads the still-unset lateinit property, which
            // throws UninitializedPropertyAccessException, so both keys must be present. An
            // explicit null has already failed inside the loop.
            it.default = default ?: it.default
            it.rooms = rooms ?: it.rooms
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoomList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default")
        // If the lateinit fields of a RoomList were never set, accessing them throws here, after
        // the JSON object has already been opened.
        this@RoomListJsonAdapter.stringAdapter.toJson(writer, value_.default)
        writer.name("rooms")
        this@RoomListJsonAdapter.listOfRoomAdapter.toJson(writer, value_.rooms)
        writer.endObject()
    }
}
