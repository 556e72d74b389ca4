/*
 * Reads and writes WsMsgAlarm as a JSON object through Moshi. fromJson matches each name against a
 * fixed option table, reads the value with a shared string or boolean adapter and holds it in a
 * local. Only after the object closes does it build a new WsMsgAlarm and copy those values over
 * the defaults. toJson writes all eight properties back under the same snake_case names.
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
 * Generated JsonAdapter for WsMsgAlarm.
 */
class WsMsgAlarmJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WsMsgAlarm>() {
  /**
   * A name's position in this list is the index that selectName returns, so the when branches in
   * fromJson must follow the same order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "start_at",
      "end_at",
      "start_siren_at",
      "manual_alarm",
      "key",
      "site_id",
      "device_id"
  )

  /**
   * This single adapter reads and writes all seven string properties.
   */
  private val stringAdapter: JsonAdapter<String> =
     MoshiAdapters.adapterFor(moshi, String::class.java, "type", "adapter(...)")

  private val booleanAdapter: JsonAdapter<Boolean> =
     MoshiAdapters.adapterFor(moshi, Boolean::class.java, "manualAlarm", "adapter(...)")

  override fun toString(): String =
     StringBuilders.buildString(32, "GeneratedJsonAdapter(WsMsgAlarm)", "toString(...)")

  /**
   * A name that is absent leaves its local null, so the property keeps the default of the new
   * WsMsgAlarm, while an explicit JSON null throws a JsonDataException. If a name repeats, the
   * later value wins.
   */
  override fun fromJson(reader: JsonReader): WsMsgAlarm {
    var type: String? = null
    var startAt: String? = null
    var endAt: String? = null
    var startSirenAt: String? = null
    var manualAlarm: Boolean? = null
    var key: String? = null
    var siteId: String? = null
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name missing from the table gives -1 and is skipped along with its value; for example,
      // {"type":"a","extra":1} sets only type.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        1 -> startAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("startAt", "start_at", reader)
        2 -> endAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("endAt", "end_at", reader)
        3 -> startSirenAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("startSirenAt", "start_siren_at", reader)
        4 -> manualAlarm = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("manualAlarm", "manual_alarm", reader)
        5 -> key = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("key", "key", reader)
        6 -> siteId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("siteId", "site_id", reader)
        7 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "device_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is created only after endObject succeeds, so malformed input throws before any
    // instance exists.
    return WsMsgAlarm().also {
        it.type = type ?: it.type
        it.startAt = startAt ?: it.startAt
        it.endAt = endAt ?: it.endAt
        it.startSirenAt = startSirenAt ?: it.startSirenAt
        it.manualAlarm = manualAlarm ?: it.manualAlarm
        it.key = key ?: it.key
        it.siteId = siteId ?: it.siteId
        it.deviceId = deviceId ?: it.deviceId
    }
  }

  /**
   * Every property is written even when it still holds its default, so the output always contains
   * all eight names.
   */
  override fun toJson(writer: JsonWriter, value_: WsMsgAlarm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("start_at")
    stringAdapter.toJson(writer, value_.startAt)
    writer.name("end_at")
    stringAdapter.toJson(writer, value_.endAt)
    writer.name("start_siren_at")
    stringAdapter.toJson(writer, value_.startSirenAt)
    writer.name("manual_alarm")
    booleanAdapter.toJson(writer, value_.manualAlarm)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("site_id")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }
}
