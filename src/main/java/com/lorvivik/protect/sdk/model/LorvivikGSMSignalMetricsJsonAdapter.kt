/*
 * Reads and writes LorvivikGSMSignalMetrics as JSON while tracking which of its four constructor
 * parameters appeared, so Kotlin defaults apply to the rest. fromJson clears one bit of mask0 for
 * each key it reads. If all four keys appear, it calls the primary constructor. Otherwise it looks
 * up, through reflection, the constructor that also takes the mask and a marker, and caches it in
 * constructorRef. values and thresholds share one nullable adapter and may be null, while mac and
 * success reject an explicit null.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LorvivikGSMSignalMetricsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LorvivikGSMSignalMetrics>() {
  /**
   * Volatile so a constructor cached by one thread is seen by others; if two threads race, each
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LorvivikGSMSignalMetrics>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("values", "thresholds", "mac",
      "success")

  private val nullableLorvivikGSMValuesAdapter: JsonAdapter<LorvivikGSMValues?> =
      moshi.adapter<LorvivikGSMValues?>(LorvivikGSMValues::class.java, emptySet(), "values")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "mac")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "success")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LorvivikGSMSignalMetrics").append(')') }

  public override fun fromJson(reader: JsonReader): LorvivikGSMSignalMetrics {
    var values: LorvivikGSMValues? = null

    var thresholds: LorvivikGSMValues? = null

    var mac: String? = null
    // success starts as false rather than null because mask0, not nullness, records whether it was
    // present.
    var success: Boolean = false
    // Each cleared bit marks a constructor parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          values = nullableLorvivikGSMValuesAdapter.fromJson(reader)
          // Bit 0 is cleared even when the value is JSON null, because null is an accepted value
          // for values.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          thresholds = nullableLorvivikGSMValuesAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          mac = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("mac", "mac", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          success = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("success", "success", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing the four low bits of -1 gives -16, the value meaning every key was read; bit 2
    // being cleared also guarantees mac was given a non-null value, so the cast to String below
    // holds.
    if (mask0 == -16) {
      // All parameters were read, invoke the constructor directly.
      return LorvivikGSMSignalMetrics(
          values = values,
          thresholds = thresholds,
          mac = mac as String,
          success = success
      )
    }
    // Otherwise use the synthetic constructor that fills in the defaults.
    val localConstructor: Constructor<LorvivikGSMSignalMetrics> = this.constructorRef
        ?: LorvivikGSMSignalMetrics::class.java.getDeclaredConstructor(LorvivikGSMValues::class.java,
            LorvivikGSMValues::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // Bits still set in mask0 tell this constructor which parameters to replace with defaults. For
    // example, if only mac was present, mask0 is -1 and not 4, which is -5, so values, thresholds
    // and success take their defaults. The trailing null fills the marker slot.
    return localConstructor.newInstance(values, thresholds, mac, success, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: LorvivikGSMSignalMetrics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four fields are written every time in declaration order, including those that still hold
    // defaults.
    writer.beginObject()
    writer.name("values")
    nullableLorvivikGSMValuesAdapter.toJson(writer, value_.values)
    writer.name("thresholds")
    nullableLorvivikGSMValuesAdapter.toJson(writer, value_.thresholds)
    writer.name("mac")
    stringAdapter.toJson(writer, value_.mac)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }
}
