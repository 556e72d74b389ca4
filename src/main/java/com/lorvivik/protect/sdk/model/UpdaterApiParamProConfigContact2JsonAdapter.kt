/*
 * Reads and writes a JSON object with one optional key, contact2, delegating the nested value to a
 * nullable contact adapter. Unlike the contact1 adapter it never throws for null or missing input:
 * both cases produce an instance whose contact2 is null. Unknown keys are skipped.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpdaterApiParamProConfigContact2JsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdaterApiParamProConfigContact2>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contact2")

  private val nullableMyfoxServiceV2SotelContactAdapter:
      JsonAdapter<MyfoxServiceV2SotelContact?> =
      moshi.adapter<MyfoxServiceV2SotelContact?>(MyfoxServiceV2SotelContact::class.java, emptySet(),
      "contact2")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("UpdaterApiParamProConfigContact2").append(')') }

  public override fun fromJson(reader: JsonReader): UpdaterApiParamProConfigContact2 {
    var contact2: MyfoxServiceV2SotelContact? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null is stored as null, and a repeated key keeps the last value read.
        0 -> contact2 = nullableMyfoxServiceV2SotelContactAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {} and {"contact2": null} both give contact2 = null.
    return UpdaterApiParamProConfigContact2(
        contact2 = contact2
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdaterApiParamProConfigContact2?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contact2")
    // A null contact2 goes through the writer's null handling, so whether the key is written
    // depends on serializeNulls.
    nullableMyfoxServiceV2SotelContactAdapter.toJson(writer, value_.contact2)
    writer.endObject()
  }
}
