/*
 * Converts SPSite to and from a JSON object with four string keys. None of the values may be null:
 * fromJson throws on a JSON null. A missing key leaves the property's empty-string default in
 * place. toJson writes the four keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SPSiteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SPSite>() {
  /**
   * The index selectName returns for each name matches the fromJson branch that stores it, so this
   * list and those branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "updated_at",
      "security_level")

  /**
   * One non-null String adapter serves all four fields; the elvis checks in fromJson catch a JSON
   * null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String =
      buildString(28) { append("GeneratedJsonAdapter(").append("SPSite").append(')') }

  override fun fromJson(reader: JsonReader): SPSite {
    var id: String? = null
    var label: String? = null
    var updatedAt: String? = null
    var securityLevel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"id":null} throws an error naming id, instead of storing null in a non-null
        // property.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> label =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        2 -> updatedAt =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updated_at",
                reader)
        3 -> securityLevel =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("securityLevel",
                "security_level", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SPSite().apply {
      // Example: {"label":"Home"} gives label "Home", while id, updatedAt and securityLevel stay
      // "" because their locals are still null.
      this.id = id ?: this.id
      this.label = label ?: this.label
      this.updatedAt = updatedAt ?: this.updatedAt
      this.securityLevel = securityLevel ?: this.securityLevel
    }
  }

  /**
   * A null site throws; wrap with nullSafe() to allow writing null.
   */
  override fun toJson(writer: JsonWriter, value_: SPSite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("security_level")
    stringAdapter.toJson(writer, value_.securityLevel)
    writer.endObject()
  }
}
