/*
 * Converts WsMsgDoorlockTrigger to and from JSON with Moshi, mapping door_lock_gateway_id and
 * door_lock_status onto camelCase properties. All six string fields pass through one shared String
 * adapter. Reading collects values into locals by options index, skips unknown names, then applies
 * the values to a fresh default instance. Writing emits every field in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgDoorlockTriggerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WsMsgDoorlockTrigger>() {
  /**
   * The order matters: the when in fromJson uses these positions, so door_lock_status, for
   * example, must stay at index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "door_lock_gateway_id",
      "door_lock_status", "key", "site_id", "device_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * 42 = 21 prefix characters + 20 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("WsMsgDoorlockTrigger").append(')') }

  override fun fromJson(reader: JsonReader): WsMsgDoorlockTrigger {
    reader.beginObject()
    var type: String? = null
    var doorlockGatewayId: String? = null
    var doorlockStatus: String? = null
    var key: String? = null
    var siteId: String? = null
    var deviceId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws rather than falling back to the default, unlike a missing key.
        0 -> type= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        1 -> doorlockGatewayId= stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("doorlockGatewayId", "door_lock_gateway_id", reader)

        2 -> doorlockStatus= stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("doorlockStatus", "door_lock_status", reader)

        3 -> key= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)

        4 -> siteId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "site_id", reader)

        5 -> deviceId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unmatched key and skipValue drops its whole
          // value, nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys leave the no-argument constructor's value in place; a duplicated key keeps the
    // last value read.
    return WsMsgDoorlockTrigger().apply {
      this.type = type ?: this.type
      this.doorlockGatewayId = doorlockGatewayId ?: this.doorlockGatewayId
      this.doorlockStatus = doorlockStatus ?: this.doorlockStatus
      this.key = key ?: this.key
      this.siteId = siteId ?: this.siteId
      this.deviceId = deviceId ?: this.deviceId
    }
  }

  override fun toJson(writer: JsonWriter, value: WsMsgDoorlockTrigger?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("door_lock_gateway_id")
    stringAdapter.toJson(writer, value.doorlockGatewayId)
    writer.name("door_lock_status")
    stringAdapter.toJson(writer, value.doorlockStatus)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("site_id")
    stringAdapter.toJson(writer, value.siteId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}
