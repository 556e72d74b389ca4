/*
 * Converts IoConnectedPlugControl to and from a JSON object whose only read key is state, parsed
 * by the SwitchControl adapter from Moshi. fromJson records in mask0 whether state was seen. If it
 * was, it uses the direct constructor; otherwise it uses a cached reflected constructor that fills
 * in the default. toJson always writes the state key.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoConnectedPlugControlJsonAdapter(moshi: Moshi) : JsonAdapter<IoConnectedPlugControl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state")

  private val stateAdapter: JsonAdapter<SwitchControl?> = moshi.adapter(SwitchControl::class.java,
      emptySet(), "state")

  @Volatile
  private var constructorRef: Constructor<IoConnectedPlugControl>? = null

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("IoConnectedPlugControl").append(')')
  }

  override fun fromJson(reader: JsonReader): IoConnectedPlugControl {
    var state: SwitchControl? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Other keys are skipped by name and value, so extra fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          state = stateAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    // Reached whenever the state key was present, because the bit is cleared whatever the adapter
    // returned.
    if (mask0 == -2) {
      return IoConnectedPlugControl(
          state = state
      )
    } else {
      // The parameters are the SwitchControl property, the int mask and the marker type. A change
      // to the class's constructor must be mirrored here, or the lookup fails.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<IoConnectedPlugControl> =
          this.constructorRef ?: IoConnectedPlugControl::class.java.getDeclaredConstructor(SwitchControl::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // With mask0 at -1, bit 0 is still set, so the constructor applies the default for state.
      return localConstructor.newInstance(state, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: IoConnectedPlugControl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}
