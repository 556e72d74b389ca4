/*
 * Reads and writes a JSON object whose one key, contact1, must be present and non-null. fromJson
 * delegates the nested value to the contact adapter, skips any other key, and throws when contact1
 * is null or missing. Both checks are needed because the target constructor takes a non-null
 * contact.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UpdaterApiParamProConfigContact1JsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdaterApiParamProConfigContact1>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contact1")

  /**
   * A non-null adapter, so a JSON null comes back as null and is turned into an error below.
   */
  private val myfoxServiceV2SotelContactAdapter: JsonAdapter<MyfoxServiceV2SotelContact> =
      moshi.adapter<MyfoxServiceV2SotelContact>(MyfoxServiceV2SotelContact::class.java, emptySet(),
      "contact1")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("UpdaterApiParamProConfigContact1").append(')') }

  public override fun fromJson(reader: JsonReader): UpdaterApiParamProConfigContact1 {
    var contact1: MyfoxServiceV2SotelContact? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "contact1": null throws here; a repeated key simply keeps the last value.
        0 -> contact1 = myfoxServiceV2SotelContactAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("contact1", "contact1", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point without a contact1 key, for example given {}, throws a missing-property
    // error.
    return UpdaterApiParamProConfigContact1(
        contact1 = contact1 ?: throw Util.missingProperty("contact1", "contact1", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdaterApiParamProConfigContact1?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contact1")
    myfoxServiceV2SotelContactAdapter.toJson(writer, value_.contact1)
    writer.endObject()
  }
}
