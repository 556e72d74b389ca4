/*
 * Reads and writes WsMsgDeviceVAddonFromMobile as a JSON object through Moshi. fromJson collects
 * each recognised string value into a local, then builds a new instance and keeps its defaults
 * wherever a name was absent. toJson writes all seven properties back under the same snake_case
 * names. The option table, the branch numbers and the toJson names must stay in step.
 */
package com.lorvivik.protect.sdk.model.websocket

import app.json.MoshiAdapters
import app.json.StringBuilders
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for WsMsgDeviceVAddonFromMobile.
 */
class WsMsgDeviceVAddonFromMobileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WsMsgDeviceVAddonFromMobile>() {
  /**
   * "user_id" sits at index 0 here, so every other name's index is one higher than in the base
   * class adapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "user_id",
      "type",
      "event_id",
      "snapshot_url",
      "key",
      "site_id",
      "device_id"
  )

  /**
   * All seven properties are strings, so this one adapter handles every field.
   */
  private val stringAdapter: JsonAdapter<String> =
     MoshiAdapters.adapterFor(moshi, String::class.java, "userId", "adapter(...)")

  override fun toString(): String =
     StringBuilders.buildString(49, "GeneratedJsonAdapter(WsMsgDeviceVAddonFromMobile)", "toString(...)")

  /**
   * An absent name keeps the instance default, while an explicit null throws a JsonDataException
   * naming both the property and the JSON name.
   */
  override fun fromJson(reader: JsonReader): WsMsgDeviceVAddonFromMobile {
    var userId: String? = null
    var type: String? = null
    var eventId: String? = null
    var snapshotUrl: String? = null
    var key: String? = null
    var siteId: String? = null
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown name yields -1, and its name and value are both skipped so that reading
      // continues at the next pair.
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userId", "user_id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        2 -> eventId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventId", "event_id", reader)
        3 -> snapshotUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("snapshotUrl", "snapshot_url", reader)
        4 -> key = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("key", "key", reader)
        5 -> siteId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("siteId", "site_id", reader)
        6 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "device_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"user_id":"u"} produces userId "u", with every other field keeping its
    // default.
    return WsMsgDeviceVAddonFromMobile().also {
        it.userId = userId ?: it.userId
        it.type = type ?: it.type
        it.eventId = eventId ?: it.eventId
        it.snapshotUrl = snapshotUrl ?: it.snapshotUrl
        it.key = key ?: it.key
        it.siteId = siteId ?: it.siteId
        it.deviceId = deviceId ?: it.deviceId
    }
  }

  /**
   * A null value throws rather than writing null, so callers that need nulls must use the nullSafe
   * wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: WsMsgDeviceVAddonFromMobile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("event_id")
    stringAdapter.toJson(writer, value_.eventId)
    writer.name("snapshot_url")
    stringAdapter.toJson(writer, value_.snapshotUrl)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("site_id")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }
}
