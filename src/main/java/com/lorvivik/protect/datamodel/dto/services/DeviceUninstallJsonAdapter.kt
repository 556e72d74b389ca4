/*
 * Converts DeviceUninstall objects to and from JSON objects with the keys device_id,
 * request_uninstall and status. Each value is handed to an adapter obtained from the Moshi
 * instance. fromJson reads the keys in any order into locals and records in a bitmask which keys
 * it saw. If every key was present it uses the plain constructor; otherwise it uses a reflected
 * constructor that applies the class's defaults. toJson writes all three keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.StatusRemoveDevice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceUninstallJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceUninstall>() {
  /**
   * The index of each name is also its case number in fromJson, its mask bit (1 shl index) and its
   * parameter position in the reflected constructor, so these must be kept in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "request_uninstall",
      "status")

  private val deviceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val requestUninstallAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requestUninstall")

  private val statusAdapter: JsonAdapter<StatusRemoveDevice?> = moshi.adapter(StatusRemoveDevice::class.java,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<DeviceUninstall>? = null

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("DeviceUninstall").append(')')
  }

  override fun fromJson(reader: JsonReader): DeviceUninstall {
    var deviceId: String? = null
    var requestUninstall: Boolean? = null
    var status: StatusRemoveDevice? = null
    // Starts with every bit set, and each key that is read clears its own bit. A bit still set
    // after the loop marks a parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key gives -1, and both its name and its value are skipped. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          deviceId = deviceIdAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          requestUninstall = requestUninstallAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
      }
    }
    reader.endObject()
    // -8 has its low three bits clear, so all three keys were seen. For example, a payload with
    // only device_id and status gives -1 and not 1 and not 4 = -6. That takes the reflected path,
    // with bit 2 still set for requestUninstall.
    if (mask0 == -8) {
      return DeviceUninstall(
          deviceId = deviceId,
          requestUninstall = requestUninstall,
          status = status
      )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<DeviceUninstall> =
          this.constructorRef
              ?: DeviceUninstall::class.java.getDeclaredConstructor(String::class.java,
              Boolean::class.javaObjectType, StatusRemoveDevice::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
              }
      // mask0 tells the constructor which defaults to apply, and the trailing null fills the
      // marker parameter that sets this constructor apart from the plain one.
      return localConstructor.newInstance(deviceId, requestUninstall, status, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeviceUninstall?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    deviceIdAdapter.toJson(writer, value_.deviceId)
    writer.name("request_uninstall")
    requestUninstallAdapter.toJson(writer, value_.requestUninstall)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
