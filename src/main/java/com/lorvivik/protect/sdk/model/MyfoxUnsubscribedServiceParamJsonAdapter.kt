/*
 * Converts MyfoxUnsubscribedServiceParam to and from a JSON object whose only key is
 * immediate_unsubscribe. fromJson rejects a null value with an error. When the key is absent, it
 * keeps the flag the model's constructor set. toJson always writes the single key.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxUnsubscribedServiceParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MyfoxUnsubscribedServiceParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("immediate_unsubscribe")

  /**
   * javaPrimitiveType selects the primitive boolean adapter, matching the non-null Boolean
   * property.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "immediateUnsubscribe")

  override fun toString(): String =
      buildString(51) { append("GeneratedJsonAdapter(").append("MyfoxUnsubscribedServiceParam")
      append(')') }

  override fun fromJson(reader: JsonReader): MyfoxUnsubscribedServiceParam {
    // A nullable local, left null until the key is read, lets the method tell a missing key apart
    // from a present one.
    var immediateUnsubscribe: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here raises an error that names both immediateUnsubscribe and
        // immediate_unsubscribe.
        0 -> immediateUnsubscribe =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("immediateUnsubscribe",
                "immediate_unsubscribe", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MyfoxUnsubscribedServiceParam().apply {
      // Example: {} leaves immediateUnsubscribe at its default, while
      // {"immediate_unsubscribe":true} sets it to true.
      this.immediateUnsubscribe = immediateUnsubscribe ?: this.immediateUnsubscribe
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyfoxUnsubscribedServiceParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("immediate_unsubscribe")
    booleanAdapter.toJson(writer, value_.immediateUnsubscribe)
    writer.endObject()
  }
}
