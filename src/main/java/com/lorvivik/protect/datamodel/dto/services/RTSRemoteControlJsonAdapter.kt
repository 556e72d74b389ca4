/*
 * Converts RTSRemoteControl to and from a JSON object with one "control" key, and hands the value
 * to an RtsControl adapter from the supplied Moshi instance. While reading, a bit mask records
 * whether that key was seen. If it was, the object is built through its regular constructor.
 * Otherwise the Kotlin synthetic default-argument constructor receives the mask; it is found once
 * by reflection and then cached.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.RtsControl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RTSRemoteControlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RTSRemoteControl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("control")

  private val controlAdapter: JsonAdapter<RtsControl?> = moshi.adapter(RtsControl::class.java, emptySet(), "control")

  @Volatile
  private var cachedConstructor: Constructor<RTSRemoteControl>? = null

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(RTSRemoteControl)") }

  public override fun fromJson(reader: JsonReader): RTSRemoteControl {
    var control: RtsControl? = null
    // All bits start set, and clearing bit 0 marks "control" as read, so -2 means no parameter
    // needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              control = controlAdapter.fromJson(reader)
              mask0 = mask0 and -2
          }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      return RTSRemoteControl(control, )
    }
    // Reads the volatile field once; two threads racing on the first call may both do the lookup,
    // which only repeats work.
    var localConstructor: Constructor<RTSRemoteControl>? = cachedConstructor
    if (localConstructor == null) {
      localConstructor = RTSRemoteControl::class.java.getDeclaredConstructor(RtsControl::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{cachedConstructor = it}
    }
    return localConstructor.newInstance(control, mask0, null)
  }


  public override fun toJson(writer: JsonWriter, value_: RTSRemoteControl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("control")
    controlAdapter.toJson(writer, value_.control)
    writer.endObject()
  }
}
