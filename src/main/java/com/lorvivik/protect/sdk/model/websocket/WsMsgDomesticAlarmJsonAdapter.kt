/*
 * Converts WsMsgDomesticAlarm objects to and from JSON objects with Moshi, mapping ten snake_case
 * names onto camelCase properties. Reading walks the object once. It matches each name against
 * options by position and keeps the values in local variables. It then copies them onto a fresh
 * default instance, so absent fields keep their defaults. Writing emits all ten names in a fixed
 * order through three delegate adapters, which are obtained once from the Moshi instance at
 * construction.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WsMsgDomesticAlarmJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WsMsgDomesticAlarm>() {
  /**
   * The position of a name in this list is the index selectName returns, so the when branches in
   * fromJson depend on this exact order; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alarm_id", "devices", "type",
      "start_at", "end_at", "start_siren_at", "manual_alarm", "key", "site_id", "device_id")

  /**
   * One String adapter serves every string property, not only alarm_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "alarmId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "devices")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "manualAlarm")

  /**
   * The capacity of 40 is the exact length: 21 characters of prefix, 18 of class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WsMsgDomesticAlarm").append(')') }

  override fun fromJson(reader: JsonReader): WsMsgDomesticAlarm {
    reader.beginObject()
    var alarmId: String? = null
    // A separate flag is needed because devices may be null: it tells an explicit JSON null apart
    // from an absent key.
    var devicesSet = false
    var devices: List<String>? = null
    var type: String? = null
    var startAt: String? = null
    var endAt: String? = null
    var startSirenAt: String? = null
    var manualAlarm: Boolean? = null
    var key: String? = null
    var siteId: String? = null
    var deviceId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field other than devices throws at once, naming the property, the
        // JSON key and the reader path; a repeated key simply overwrites the earlier value.
        0 -> alarmId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmId",
            "alarm_id", reader)

        1 -> {
          devices = nullableListOfStringAdapter.fromJson(reader)
          devicesSet = true
        }

        2 -> type= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        3 -> startAt= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt",
            "start_at", reader)

        4 -> endAt= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt", "end_at",
            reader)

        5 -> startSirenAt= stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("startSirenAt", "start_siren_at", reader)

        6 -> manualAlarm= booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("manualAlarm", "manual_alarm", reader)

        7 -> key= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)

        8 -> siteId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "site_id", reader)

        9 -> deviceId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys fall back through the elvis operators to whatever the no-argument constructor
    // set; for devices the flag decides, so {} keeps the default while {"devices": null} stores
    // null.
    return WsMsgDomesticAlarm().apply {
        this.alarmId = alarmId ?: this.alarmId
        this.devices = if (devicesSet) devices else this.devices
        this.type = type ?: this.type
        this.startAt = startAt ?: this.startAt
        this.endAt = endAt ?: this.endAt
        this.startSirenAt = startSirenAt ?: this.startSirenAt
        this.manualAlarm = manualAlarm ?: this.manualAlarm
        this.key = key ?: this.key
        this.siteId = siteId ?: this.siteId
        this.deviceId = deviceId ?: this.deviceId
    }
  }

  override fun toJson(writer: JsonWriter, value: WsMsgDomesticAlarm?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alarm_id")
    stringAdapter.toJson(writer, value.alarmId)
    writer.name("devices")
    nullableListOfStringAdapter.toJson(writer, value.devices)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("start_at")
    stringAdapter.toJson(writer, value.startAt)
    writer.name("end_at")
    stringAdapter.toJson(writer, value.endAt)
    writer.name("start_siren_at")
    stringAdapter.toJson(writer, value.startSirenAt)
    writer.name("manual_alarm")
    booleanAdapter.toJson(writer, value.manualAlarm)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("site_id")
    stringAdapter.toJson(writer, value.siteId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}
