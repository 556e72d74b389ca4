/*
 * Reads and writes MyfoxHumanDetectSnapshot as a JSON object with the string keys "id", "date" and
 * "url", using one shared String adapter for all three. fromJson accepts keys in any order, skips
 * unknown keys and throws when a known key holds JSON null. It builds a new snapshot in which
 * absent keys keep the class's own starting values. toJson writes all three keys in a fixed order
 * and rejects a null snapshot.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [MyfoxHumanDetectSnapshot].
 */
class MyfoxHumanDetectSnapshotJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxHumanDetectSnapshot>() {

  /**
   * Positions 0, 1 and 2 map to id, date and url in the fromJson branches, so reordering the names
   * means reordering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "date", "url")

  /**
   * One adapter serves all three fields because each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): MyfoxHumanDetectSnapshot {
    var id: String? = null
    var date: String? = null
    var url: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing "id" is tolerated, but {"id": null} throws.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a","x":1} yields id "a", skips "x", and leaves date and url at their
    // starting values.
    return MyfoxHumanDetectSnapshot().apply {
      this.id = id ?: this.id
      this.date = date ?: this.date
      this.url = url ?: this.url
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyfoxHumanDetectSnapshot?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * The capacity of 46 is exactly the length of the label.
   */
  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(MyfoxHumanDetectSnapshot)") }
}
