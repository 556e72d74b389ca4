/*
 * Reads and writes ApiParamUserCountry as a JSON object holding a single "country" string.
 * fromJson loops over the object's members, stores the value for the known name and discards the
 * others. It checks for a missing country only after endObject, so the reader has already consumed
 * the whole object. toJson emits the one member.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamUserCountryJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiParamUserCountry>() {

  private val options: JsonReader.Options = JsonReader.Options.of("country")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),"country")

  override fun toString(): String = "GeneratedJsonAdapter(${"ApiParamUserCountry"})"

  override fun fromJson(reader: JsonReader): ApiParamUserCountry {
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"country":null} throws unexpectedNull here, while {} leaves the loop cleanly
        // and then throws missingProperty below.
        0 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiParamUserCountry(
        country = country ?: throw Util.missingProperty("country", "country",
            reader)
    )
  }

  override fun toJson(
      writer: JsonWriter,
      value_: ApiParamUserCountry?
  ) {
    if (value_ == null) {
      // Null input throws instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }
}
