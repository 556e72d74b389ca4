/*
 * Converts Identify to and from a JSON object with the single key identify, and fromJson skips any
 * other keys. When the identify key is missing, construction goes through a reflected constructor
 * that applies the class default.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdentifyJsonAdapter(moshi: Moshi) : JsonAdapter<Identify>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identify")

  private val identifyAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "identify")

  /**
   * Reflected on the first object that lacks an identify key, then reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<Identify>? = null

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Identify").append(')')
  }

  override fun fromJson(reader: JsonReader): Identify {
    var identify: Boolean? = null
    // Bit 0 is cleared when identify is read. After the loop, -2 means the key was present and -1
    // means it was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          identify = identifyAdapter.fromJson(reader)
          // The bit is cleared whatever the adapter returned, so an explicit value in the JSON
          // counts as present.
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      return Identify(
          identify = identify
      )
    } else {
      // The parameters are the Boolean property, the int mask and the marker type, and they must
      // track Identify's constructor.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Identify> = this.constructorRef
          ?: Identify::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(identify, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Identify?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identify")
    identifyAdapter.toJson(writer, value_.identify)
    writer.endObject()
  }
}
