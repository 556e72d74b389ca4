/*
 * Converts Time to and from a JSON object with four integer keys, using one Int? adapter for all
 * of them. fromJson reads keys in any order and clears one mask bit per key seen. It then calls
 * the plain constructor if all four keys were present, or a cached reflective default-argument
 * constructor otherwise. toJson writes the four keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TimeJsonAdapter(moshi: Moshi) : JsonAdapter<Time>() {
  /**
   * Positions 0 to 3 here must match the when branches and the mask bits 1, 2, 4 and 8 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_time", "current_offset",
      "future_change_time", "future_change_offset")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "currentTime")

  @Volatile
  private var cachedConstructor: Constructor<Time>? = null

  /**
   * Capacity 26 is the length of GeneratedJsonAdapter(Time).
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Time").append(')')
    }

  public override fun fromJson(reader: JsonReader): Time {
    var currentTime: Int? = null
    var currentOffset: Int? = null
    var futureChangeTime: Int? = null
    var futureChangeOffset: Int? = null
    // Starts with every bit set, so any parameter whose key never appears stays marked for its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // current_time
          currentTime = integerAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // current_offset
          currentOffset = integerAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // future_change_time
          futureChangeTime = integerAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // future_change_offset
          futureChangeOffset = integerAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~15 is -16, reached only when bits 0 to 3 are all cleared. With only current_time and
    // current_offset the mask is -4, so bits 2 and 3 ask for defaults.
    if (mask0 == 15.inv()) {
      return Time(
        currentTime = currentTime,
        currentOffset = currentOffset,
        futureChangeTime = futureChangeTime,
        futureChangeOffset = futureChangeOffset
      )
    }

    // Takes four boxed Int parameters, then the int mask and the marker, which is passed as null
    // below.
    val localConstructor: Constructor<Time> = this.cachedConstructor ?:
        Time::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@TimeJsonAdapter.cachedConstructor = this
    }
    return localConstructor.newInstance(
      currentTime,
      currentOffset,
      futureChangeTime,
      futureChangeOffset,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Time?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_time")
    integerAdapter.toJson(writer, value.currentTime)
    writer.name("current_offset")
    integerAdapter.toJson(writer, value.currentOffset)
    writer.name("future_change_time")
    integerAdapter.toJson(writer, value.futureChangeTime)
    writer.name("future_change_offset")
    integerAdapter.toJson(writer, value.futureChangeOffset)
    writer.endObject()
  }
}
