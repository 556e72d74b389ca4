/*
 * Reads and writes LorvivikGSMSignalStrength as a JSON object of three integer thresholds keyed
 * threshold2g, threshold4g_rsrp and threshold4g_rsrq. fromJson collects each key that appears into
 * a nullable local, creates the object with its no-argument constructor, and overwrites only the
 * fields that were read. toJson writes all three keys on every call.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LorvivikGSMSignalStrengthJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LorvivikGSMSignalStrength>() {
  /**
   * The order fixes the selectName indexes: 0 is threshold2g, 1 is threshold4g_rsrp and 2 is
   * threshold4g_rsrq.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("threshold2g",
      "threshold4g_rsrp", "threshold4g_rsrq")

  /**
   * One Int adapter is shared by all three keys.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "threshold2g")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("LorvivikGSMSignalStrength").append(')') }

  public override fun fromJson(reader: JsonReader): LorvivikGSMSignalStrength {
    var threshold2g: Int? = null
    var threshold4gRsrp: Int? = null
    var threshold4gRsrq: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws rather than falling back to the default, because after the loop the
          // nullable local could not tell null apart from an absent key.
          threshold2g = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold2g",
              "threshold2g", reader)
        }
        1 -> {
          threshold4gRsrp = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("threshold4gRsrp", "threshold4g_rsrp", reader)
        }
        2 -> {
          threshold4gRsrq = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("threshold4gRsrq", "threshold4g_rsrq", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing thresholds keep whatever LorvivikGSMSignalStrength() assigns; only keys that were
    // present overwrite them.
    val result = LorvivikGSMSignalStrength()
    // For example, input {"threshold2g": -90} sets only threshold2g, and both 4G fields keep their
    // constructor values.
    result.threshold2g = threshold2g ?: result.threshold2g
    result.threshold4gRsrp = threshold4gRsrp ?: result.threshold4gRsrp
    result.threshold4gRsrq = threshold4gRsrq ?: result.threshold4gRsrq
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: LorvivikGSMSignalStrength?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are written on every call, whatever their values.
    writer.beginObject()
    writer.name("threshold2g")
    intAdapter.toJson(writer, value_.threshold2g)
    writer.name("threshold4g_rsrp")
    intAdapter.toJson(writer, value_.threshold4gRsrp)
    writer.name("threshold4g_rsrq")
    intAdapter.toJson(writer, value_.threshold4gRsrq)
    writer.endObject()
  }
}
