/*
 * Converts a device definition to and from a JSON object with three string keys, matching names by
 * index against the options table. It starts from a fresh LorvivikProtectDeviceDefinition, so any
 * key missing from the input keeps its empty-string default.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LorvivikProtectDeviceDefinitionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LorvivikProtectDeviceDefinition>() {

  public override fun toString() =
      buildString(50) { append("GeneratedJsonAdapter(LorvivikProtectDeviceDefinition)") }

  /**
   * Indexes 0 to 2 in this table are the branch numbers in fromJson, so the two must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_definition_id", "label",
      "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceDefinitionId")

  public override fun fromJson(reader: JsonReader): LorvivikProtectDeviceDefinition {
    var deviceDefinitionId: String? = null
    var label: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key throws instead of keeping the default, while an
        // absent key does not throw.
        0 -> deviceDefinitionId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceDefinitionId", "device_definition_id", reader)

        1 -> label = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("label", "label", reader)

        2 -> type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {"label":"Cam"}, label becomes Cam while deviceDefinitionId and type stay
    // empty strings.
    return LorvivikProtectDeviceDefinition().apply {
      this.deviceDefinitionId = deviceDefinitionId ?: this.deviceDefinitionId
      this.label = label ?: this.label
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LorvivikProtectDeviceDefinition?) {
    // For any non-null value, all three keys are written, empty strings included, so the output
    // never omits a field.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_definition_id")
    stringAdapter.toJson(writer, value_.deviceDefinitionId)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
