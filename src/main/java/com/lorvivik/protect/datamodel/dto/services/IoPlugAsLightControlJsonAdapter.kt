/*
 * Reads and writes IoPlugAsLightControl as a JSON object with the single key control, using a
 * Moshi adapter for SwitchControl. fromJson discards unknown keys with their values. It builds the
 * result with the primary constructor if control appeared, or with a reflective defaults
 * constructor, cached after first use, if it did not. toJson always writes the control key and
 * throws when given a null root.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoPlugAsLightControlJsonAdapter(moshi: Moshi) : JsonAdapter<IoPlugAsLightControl>() {
    /**
     * selectName maps control to index 0 and every other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("control")
    private val controlAdapter: JsonAdapter<SwitchControl> = moshi.adapter(SwitchControl::class.java, emptySet(), "control")
    @Volatile
    private var constructorRef: Constructor<IoPlugAsLightControl>? = null

    public override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(IoPlugAsLightControl)") }

    public override fun fromJson(reader: JsonReader): IoPlugAsLightControl? {
        reader.beginObject()
        var control: SwitchControl? = null
        // Only bit 0 is used: seeing control gives -1 and -2 = -2, the value that selects the
        // primary constructor.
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
            return IoPlugAsLightControl(control)
        }
        // Some properties were absent: let the defaults constructor fill them in
        val localConstructor: Constructor<IoPlugAsLightControl> = constructorRef ?:
            IoPlugAsLightControl::class.java.getDeclaredConstructor(SwitchControl::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Without control, mask0 stays -1, so bit 0 is set and the defaults constructor supplies
        // control's default of null; the null fills the marker parameter.
        return localConstructor.newInstance(control, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value_: IoPlugAsLightControl?) {
        // Writing a null object needs this adapter wrapped in nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("control")
        controlAdapter.toJson(writer, value_.control)
        writer.endObject()
    }
}
