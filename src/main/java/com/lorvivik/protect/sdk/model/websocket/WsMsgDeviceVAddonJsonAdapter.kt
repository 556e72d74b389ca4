/*
 * Reads and writes WsMsgDeviceVAddon as a JSON object through Moshi. fromJson gathers each
 * recognised string into a local, skips unknown names, then builds a new instance and copies only
 * the values that were present. toJson always writes all six names in a fixed order.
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
 * Generated JsonAdapter for WsMsgDeviceVAddon.
 */
class WsMsgDeviceVAddonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WsMsgDeviceVAddon>() {
  /**
   * The index of each name here must match its branch number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "event_id",
      "snapshot_url",
      "key",
      "site_id",
      "device_id"
  )

  private val stringAdapter: JsonAdapter<String> =
     MoshiAdapters.adapterFor(moshi, String::class.java, "type", "adapter(...)")

  override fun toString(): String =
     StringBuilders.buildString(39, "GeneratedJsonAdapter(WsMsgDeviceVAddon)", "toString(...)")

  /**
   * A JSON null for a known name throws instead of falling back to the default, and a repeated
   * name overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): WsMsgDeviceVAddon {
    var type: String? = null
    var eventId: String? = null
    var snapshotUrl: String? = null
    var key: String? = null
    var siteId: String? = null
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        1 -> eventId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventId", "event_id", reader)
        2 -> snapshotUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("snapshotUrl", "snapshot_url", reader)
        3 -> key = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("key", "key", reader)
        4 -> siteId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("siteId", "site_id", reader)
        5 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "device_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built after endObject, so a malformed object never yields a partly filled instance.
    return WsMsgDeviceVAddon().also {
        it.type = type ?: it.type
        it.eventId = eventId ?: it.eventId
        it.snapshotUrl = snapshotUrl ?: it.snapshotUrl
        it.key = key ?: it.key
        it.siteId = siteId ?: it.siteId
        it.deviceId = deviceId ?: it.deviceId
    }
  }

  /**
   * Fields still holding their empty defaults are written as empty strings, not omitted.
   */
  override fun toJson(writer: JsonWriter, value_: WsMsgDeviceVAddon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
