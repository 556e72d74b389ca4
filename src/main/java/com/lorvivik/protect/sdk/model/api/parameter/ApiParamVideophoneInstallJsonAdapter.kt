/*
 * Serializes ApiParamVideophoneInstall as a JSON object with "mac", "model" and "duration". A
 * single string adapter serves both text fields, and a primitive int adapter serves duration.
 * fromJson gathers each known member into a nullable local and ignores unknown ones. It constructs
 * the object after endObject only when all three values were found. toJson writes the members in a
 * fixed order: mac, model, then duration.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamVideophoneInstallJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiParamVideophoneInstall>() {

  /**
   * These option indexes match the when branches below: 0 is mac, 1 is model and 2 is duration.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mac", "model", "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),"mac" )

  /**
   * Requesting the primitive int type gets Moshi's built-in int adapter, which reads a JSON number
   * such as 30 into duration.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      setOf(), "duration")

  override fun toString(): String = "GeneratedJsonAdapter(${"ApiParamVideophoneInstall"})"

  override fun fromJson(reader: JsonReader): ApiParamVideophoneInstall {
    var mac: String? = null
    var model: String? = null
    // Null here means the member has not been read yet. An explicit JSON null never reaches these
    // locals because it throws earlier.
    var duration: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac",
            reader)
        1 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
            "model", reader)
        2 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing members are checked in order, so the first absent one is reported by name; for
    // {"mac":"a","model":"b"} the duration check throws missingProperty.
    return ApiParamVideophoneInstall(
        mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiParamVideophoneInstall?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mac")
    stringAdapter.toJson(writer, value_.mac)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.endObject()
  }
}
