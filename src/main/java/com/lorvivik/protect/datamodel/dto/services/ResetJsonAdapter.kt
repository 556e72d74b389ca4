/*
 * Converts Reset to and from a JSON object with keys "state" and "requested_state", and uses one
 * nullable Boolean adapter for both. Each key read clears its bit in a mask. If both keys were
 * read, the regular constructor is used. Otherwise the cached synthetic default-argument
 * constructor gets the mask so that absent keys take their defaults. Unknown keys are skipped.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResetJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Reset>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state", "requested_state")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "state")

  @Volatile
  private var cachedConstructor: Constructor<Reset>? = null

  override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(Reset)") }

  public override fun fromJson(reader: JsonReader): Reset {
    var state: Boolean? = null
    var requestedState: Boolean? = null
    // Bit 0 stands for "state" and bit 1 for "requested_state".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              state = booleanAdapter.fromJson(reader)
              mask0 = mask0 and 1.inv()
          }
          1 -> {
              requestedState = booleanAdapter.fromJson(reader)
              mask0 = mask0 and 2.inv()
          }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // -4 means both bits were cleared. Example: the JSON {"state":true} leaves -2, so bit 1 stays
    // set and requestedState comes from its default.
    if (mask0 == -4) {
      return Reset(state, requestedState, )
    }
    var localConstructor: Constructor<Reset>? = cachedConstructor
    if (localConstructor == null) {
      // Looked up once and kept in the volatile field; a race on first use only repeats the
      // lookup.
      localConstructor = Reset::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{cachedConstructor = it}
    }
    return localConstructor.newInstance(state, requestedState, mask0, null)
  }


  public override fun toJson(writer: JsonWriter, value_: Reset?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    booleanAdapter.toJson(writer, value_.state)
    writer.name("requested_state")
    booleanAdapter.toJson(writer, value_.requestedState)
    writer.endObject()
  }
}
