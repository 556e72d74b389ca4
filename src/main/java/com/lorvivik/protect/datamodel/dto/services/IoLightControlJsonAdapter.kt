/*
 * Reads and writes IoLightControl as a JSON object with the single key control, and passes the
 * value to a Moshi adapter for DimmableLightControl. fromJson skips unknown keys. It uses the
 * primary constructor when control was seen and a cached reflective defaults constructor when it
 * was missing. toJson always emits the control key and throws on a null root.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.DimmableLightControl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoLightControlJsonAdapter(moshi: Moshi) : JsonAdapter<IoLightControl>() {
    /**
     * Index 0 from selectName maps to control; any other key yields -1 and is skipped together
     * with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("control")
    private val controlAdapter: JsonAdapter<DimmableLightControl> = moshi.adapter(DimmableLightControl::class.java, emptySet(), "control")
    @Volatile
    private var constructorRef: Constructor<IoLightControl>? = null

    public override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(IoLightControl)") }

    public override fun fromJson(reader: JsonReader): IoLightControl? {
        reader.beginObject()
        var control: DimmableLightControl? = null
        // Bit 0 tracks control: reading the key gives -1 and -2 = -2, which is the all-present
        // value tested below.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    control = controlAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return IoLightControl(control)
        }
        // Some properties were absent: let the defaults constructor fill them in
        val localConstructor: Constructor<IoLightControl> = constructorRef ?:
            IoLightControl::class.java.getDeclaredConstructor(DimmableLightControl::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // A missing control leaves mask0 at -1, so bit 0 stays set and the defaults constructor
        // applies control's default of null; the null argument fills the marker slot.
        return localConstructor.newInstance(control, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value_: IoLightControl?) {
        // Callers that need to write a null object wrap this adapter in nullSafe() instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("control")
        controlAdapter.toJson(writer, value_.control)
        writer.endObject()
    }
}
