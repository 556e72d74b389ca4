/*
 * Converts LorvivikLegalDocContent to and from JSON with four nullable string fields: id,
 * language, summary and url. fromJson reads each known key into a local and skips unknown keys. It
 * then copies only the keys it saw onto a fresh default instance. toJson writes all four keys
 * every time, nulls included, and one shared nullable string adapter handles every field.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LorvivikLegalDocContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LorvivikLegalDocContent>() {
  /**
   * Each name's position in this list is its case number in fromJson's when, so reordering the
   * list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "language", "summary", "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LorvivikLegalDocContent").append(')') }

  override fun fromJson(reader: JsonReader): LorvivikLegalDocContent {
    var id: String? = null
    var language: String? = null
    var summary: String? = null
    var url: String? = null
    // The set flags tell an explicit JSON null apart from an absent key. Only keys that are
    // present overwrite the defaults of LorvivikLegalDocContent.
    var idSet: Boolean = false
    var languageSet: Boolean = false
    var summarySet: Boolean = false
    var urlSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        1 -> {
          language = nullableStringAdapter.fromJson(reader)
          languageSet = true
        }
        2 -> {
          summary = nullableStringAdapter.fromJson(reader)
          summarySet = true
        }
        3 -> {
          url = nullableStringAdapter.fromJson(reader)
          urlSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well as the name, so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input {"language":null} sets language to null but leaves id, summary and url at the
    // defaults of a new LorvivikLegalDocContent.
    return LorvivikLegalDocContent().apply {
      if (idSet) {
        this.id = id
      }
      if (languageSet) {
        this.language = language
      }
      if (summarySet) {
        this.summary = summary
      }
      if (urlSet) {
        this.url = url
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: LorvivikLegalDocContent?) {
    if (value_ == null) {
      // This adapter never writes a JSON null itself, so callers that hold a nullable value must
      // wrap it with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)

    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)

    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)

    writer.endObject()
  }
}
