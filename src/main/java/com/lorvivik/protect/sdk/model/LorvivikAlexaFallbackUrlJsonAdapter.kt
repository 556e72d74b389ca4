/*
 * Converts LorvivikAlexaFallbackUrl to and from a JSON object keyed browser_url and app_url, with
 * one shared String adapter handling both values. fromJson reads each key into a nullable local,
 * then builds a default instance and overwrites only the fields whose keys appeared.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LorvivikAlexaFallbackUrlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LorvivikAlexaFallbackUrl>() {
  /**
   * The order here fixes the selectName indexes: 0 is browser_url and 1 is app_url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("browser_url", "app_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "browserUrl")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LorvivikAlexaFallbackUrl").append(')') }

  public override fun fromJson(reader: JsonReader): LorvivikAlexaFallbackUrl {
    var browserUrl: String? = null
    var appUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws instead of keeping the default, while a missing key is
          // not an error.
          browserUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("browserUrl",
              "browser_url", reader)
        }
        1 -> {
          appUrl = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("appUrl", "app_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader at the next key, so extra
          // fields in the input do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = LorvivikAlexaFallbackUrl()
    // Absent keys keep the constructor value, so {} yields two empty strings.
    result.browserUrl = browserUrl ?: result.browserUrl
    result.appUrl = appUrl ?: result.appUrl
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: LorvivikAlexaFallbackUrl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are written every time, even when they are empty.
    writer.beginObject()
    writer.name("browser_url")
    stringAdapter.toJson(writer, value_.browserUrl)
    writer.name("app_url")
    stringAdapter.toJson(writer, value_.appUrl)
    writer.endObject()
  }
}
