/*
 * Converts SiteInfo to and from a JSON object with keys name and site_id, reading and writing both
 * through a single String? adapter. fromJson marks each key seen in a bitmask and uses it to
 * choose between the plain constructor and a cached reflective default-argument constructor.
 * toJson writes both keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SiteInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SiteInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "site_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  @Volatile
  private var cachedConstructor: Constructor<SiteInfo>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SiteInfo").append(')')
    }

  public override fun fromJson(reader: JsonReader): SiteInfo {
    var name: String? = null
    var siteId: String? = null
    // Bit 0 is name and bit 1 is site_id; unknown keys are skipped and leave the mask unchanged.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // site_id
          siteId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask is -4 (~3) only when both keys appeared. With only site_id it is -3, so bit 0 is
    // still set and name takes its default.
    if (mask0 == 3.inv()) {
      return SiteInfo(
        name = name,
        siteId = siteId
      )
    }

    val localConstructor: Constructor<SiteInfo> = this.cachedConstructor ?:
        SiteInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@SiteInfoJsonAdapter.cachedConstructor = this
    }
    return localConstructor.newInstance(
      name,
      siteId,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: SiteInfo?) {
    // Null values must go through nullSafe(); this adapter never writes a JSON null for the whole
    // object.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("site_id")
    stringAdapter.toJson(writer, value.siteId)
    writer.endObject()
  }
}
