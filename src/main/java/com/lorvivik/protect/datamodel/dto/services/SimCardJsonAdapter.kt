/*
 * Converts SimCard to and from a JSON object with keys iccid, pin_code and is_inserted. fromJson
 * reads keys in any order and clears one mask bit per key seen. It then calls the plain
 * constructor when all three keys appeared, or a cached reflective default-argument constructor
 * otherwise. toJson writes the three keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SimCardJsonAdapter(moshi: Moshi) : JsonAdapter<SimCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iccid", "pin_code",
      "is_inserted")

  /**
   * Shared by iccid and pin_code, since both are String?; the last argument names only the first
   * of those fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "iccid")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "isInserted")

  @Volatile
  private var cachedConstructor: Constructor<SimCard>? = null

  /**
   * Capacity 29 is the exact length of GeneratedJsonAdapter(SimCard).
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("SimCard").append(')')
    }

  public override fun fromJson(reader: JsonReader): SimCard {
    var iccid: String? = null
    var pinCode: String? = null
    var isInserted: Boolean? = null
    // Bits 0, 1 and 2 stand for iccid, pin_code and is_inserted; an explicit JSON null still
    // clears its bit, so null is passed rather than the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // iccid
          iccid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // pin_code
          pinCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // is_inserted
          isInserted = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~7 is -8, reached only when all three bits were cleared. For example, iccid and is_inserted
    // alone leave -6, so the reflective path runs with bit 1 still set for pinCode.
    if (mask0 == 7.inv()) {
      return SimCard(
        iccid = iccid,
        pinCode = pinCode,
        isInserted = isInserted
      )
    }

    val localConstructor: Constructor<SimCard> = this.cachedConstructor ?:
        SimCard::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@SimCardJsonAdapter.cachedConstructor = this
    }
    return localConstructor.newInstance(
      iccid,
      pinCode,
      isInserted,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: SimCard?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iccid")
    stringAdapter.toJson(writer, value.iccid)
    writer.name("pin_code")
    stringAdapter.toJson(writer, value.pinCode)
    writer.name("is_inserted")
    booleanAdapter.toJson(writer, value.isInserted)
    writer.endObject()
  }
}
