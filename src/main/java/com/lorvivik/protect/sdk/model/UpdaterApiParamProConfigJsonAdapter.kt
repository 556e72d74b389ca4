/*
 * Converts UpdaterApiParamProConfig to and from a JSON object with a single authorized_profiles
 * array of strings. fromJson reads the array through a list adapter and skips unknown keys. It
 * then builds a default instance and overwrites the list only when the key was present.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class UpdaterApiParamProConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdaterApiParamProConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("authorized_profiles")

  /**
   * Requesting MutableList<String> as the parameterized type gives an adapter that matches the
   * property's List<String>, because both map to java.util.List.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "authorizedProfiles")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdaterApiParamProConfig").append(')') }

  public override fun fromJson(reader: JsonReader): UpdaterApiParamProConfig {
    var authorizedProfiles: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "authorized_profiles": null throws instead of leaving the list null.
        0 -> authorizedProfiles = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("authorizedProfiles", "authorized_profiles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = UpdaterApiParamProConfig()
    // If the key is absent, the default empty list stays; for example {} yields authorizedProfiles
    // = [].
    result.authorizedProfiles = authorizedProfiles ?: result.authorizedProfiles
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: UpdaterApiParamProConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorized_profiles")
    listOfStringAdapter.toJson(writer, value_.authorizedProfiles)
    writer.endObject()
  }
}
