/*
 * Maps IoWindowCoveringControl to and from a JSON object whose only key is "control", using a
 * MoveControl adapter from the given Moshi. fromJson tracks with one mask bit whether that key was
 * read. If it was not, the object comes from a cached, reflectively found constructor that applies
 * the declared default. toJson writes the single key.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.MoveControl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoWindowCoveringControlJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IoWindowCoveringControl>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "control",
        )

    private val controlAdapter: JsonAdapter<MoveControl?> =
        moshi.adapter(
            MoveControl::class.java,
            emptySet(),
            "control",
        )

    @Volatile
    private var constructorCache: Constructor<IoWindowCoveringControl>? = null

    override fun toString(): String =
        buildString(45) { append("GeneratedJsonAdapter(IoWindowCoveringControl)") }

    override fun fromJson(reader: JsonReader): IoWindowCoveringControl {
        var control: MoveControl? = null
        // Cleared by the first "control" key; a repeated key just overwrites control and clears
        // the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    control = controlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }

                -1 -> {
                    // A name not in options is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the key was read, whatever value the adapter returned; otherwise mask -1 goes
        // to the reflected constructor and control keeps its declared null default.
        return if (mask0 == 0xfffffffe.toInt()) {
            IoWindowCoveringControl(
                control = control,
            )
        } else {
            val localConstructor: Constructor<IoWindowCoveringControl> =
                this.constructorCache
                    ?: IoWindowCoveringControl::class.java
                        .getDeclaredConstructor(
                            MoveControl::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorCache = it }
            // The trailing null fills the marker parameter whose type
            // Util.DEFAULT_CONSTRUCTOR_MARKER names in the lookup above.
            localConstructor.newInstance(
                control,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: IoWindowCoveringControl?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("control")
        controlAdapter.toJson(
            writer,
            value.control,
        )
        writer.endObject()
    }
}
