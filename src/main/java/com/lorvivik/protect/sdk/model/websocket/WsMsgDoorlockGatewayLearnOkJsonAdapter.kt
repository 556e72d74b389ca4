/*
 * Converts WsMsgDoorlockGatewayLearnOk to and from JSON with Moshi, using one shared String
 * adapter for all six string fields. fromJson matches each name by its options index and holds the
 * values in locals. It then copies them onto a new default instance, so missing keys keep their
 * defaults. toJson writes all six names in a fixed order.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgDoorlockGatewayLearnOkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WsMsgDoorlockGatewayLearnOk>() {
  /**
   * selectName returns the position in this list, which must line up with the when branches:
   * door_lock_gateway_id is index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "mac",
        "door_lock_gateway_id", "key", "site_id", "device_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * 49 characters: 21 for the prefix, 27 for the class name and one for the parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("WsMsgDoorlockGatewayLearnOk").append(')') }

  override fun fromJson(reader: JsonReader): WsMsgDoorlockGatewayLearnOk {
    reader.beginObject()
    var type: String? = null
    var mac: String? = null
    var doorlockGatewayId: String? = null
    var key: String? = null
    var siteId: String? = null
    var deviceId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // None of these fields accepts JSON null; a null throws, reporting the property name, the
        // JSON name and the path.
        0 -> type= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        1 -> mac= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)

        2 -> doorlockGatewayId= stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("doorlockGatewayId", "door_lock_gateway_id", reader)

        3 -> key= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)

        4 -> siteId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "site_id", reader)

        5 -> deviceId= stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Runs only after hasNext reports no members left, which is the state endObject requires.
    reader.endObject()
    // Example: {"mac":"x"} yields mac x, with every other property at its constructor default.
    return WsMsgDoorlockGatewayLearnOk().apply {
      this.type = type ?: this.type
      this.mac = mac ?: this.mac
      this.doorlockGatewayId = doorlockGatewayId ?: this.doorlockGatewayId
      this.key = key ?: this.key
      this.siteId = siteId ?: this.siteId
      this.deviceId = deviceId ?: this.deviceId
    }
  }

  override fun toJson(writer: JsonWriter, value: WsMsgDoorlockGatewayLearnOk?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("mac")
    stringAdapter.toJson(writer, value.mac)
    writer.name("door_lock_gateway_id")
    stringAdapter.toJson(writer, value.doorlockGatewayId)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("site_id")
    stringAdapter.toJson(writer, value.siteId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}
