/*
 * Converts ApiParamPassword to and from a JSON object with one string member, "password". fromJson
 * walks the object's members, keeps the value of the one known name and discards the rest, then
 * builds the result only after endObject. toJson writes that single member back.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPasswordJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiParamPassword>() {

  /**
   * Names are matched by position: index 0 is "password", and selectName returns -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),"password" )

  override fun toString(): String = "GeneratedJsonAdapter(${"ApiParamPassword"})"

  override fun fromJson(reader: JsonReader): ApiParamPassword {
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once, while an absent key fails only after the object is
        // closed. If the key appears twice, the later value wins.
        0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiParamPassword(
        password = password ?: throw Util.missingProperty("password", "password",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiParamPassword?) {
    if (value_ == null) {
      // Refuses to write JSON null; a caller that needs null output wraps this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }
}
