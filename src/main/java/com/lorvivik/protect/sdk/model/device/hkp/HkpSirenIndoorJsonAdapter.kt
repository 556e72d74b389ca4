/*
 * Maps HkpSirenIndoor to and from a JSON object with snake_case keys through Moshi. Each
 * property's adapter is fetched once from the Moshi instance at construction and reused for every
 * value. fromJson reads keys in any order into local holders, matched by their position in
 * options. It then overwrites a default-constructed HkpSirenIndoor only with what it read. toJson
 * writes all 23 keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.lorvivik.protect.sdk.model.HkpDeviceBehavior
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings
import com.lorvivik.protect.sdk.model.MyfoxDeviceStatus
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceDefinition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HkpSirenIndoorJsonAdapter(moshi: Moshi) : JsonAdapter<HkpSirenIndoor>() {
  private val options: JsonReader.Options = run {
    // selectName returns a key's position in this list, so the when branches 0 to 22 in fromJson
    // depend on this order; for example, "cvr_span" is index 13, and inserting a name would shift
    // every later branch.
    JsonReader.Options.of("device_id", "box_id", "site_id", "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition", "status", "settings", "behavior", "is_full_gsm")
  }

  /**
   * One instance serves every non-null String property, not only deviceId; a JSON null reaching it
   * yields null, which fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isUpdateAvailable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

  /**
   * Only repeatedDevice uses this adapter, and a JSON null here is accepted and stored as null.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "roomId")

  private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
      moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
      moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
      moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
      moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

  override fun toString(): String = "GeneratedJsonAdapter(HkpSirenIndoor)"

  /**
   * A missing key keeps the constructor default, an unknown key is skipped, and a repeated key
   * keeps its last value. A JSON null for any property other than repeated_device and room_id
   * throws through Util.unexpectedNull.
   */
  override fun fromJson(reader: JsonReader): HkpSirenIndoor {
    var deviceId: String? = null
    var boxId: String? = null
    var siteId: String? = null
    var version: String? = null
    var isUpdateAvailable: Boolean? = null
    var mac: String? = null
    var providerId: String? = null
    var isMaster: Boolean? = null
    var lorvivikOneType: String? = null
    var videoBackend: String? = null
    var isIntoSubscription: Boolean? = null
    var label: String? = null
    var radioIdentifier: String? = null
    var cvrSpan: Int? = null
    var isPushToTalkAvailable: Boolean? = null
    var isRepeater: Boolean? = null
    var repeatedDevice: Array<String>? = null
    // This flag separates "key absent" (keep the default) from "key present with null" (overwrite
    // with null), which a null holder alone cannot show.
    var repeatedDeviceSet = false
    var roomId: String? = null
    var roomIdSet = false
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    // The reader must be positioned at the start of an object, and endObject below must run after
    // the loop has consumed every entry.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws instead of falling back to the default, so {"device_id": null}
        // fails while a missing device_id succeeds.
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "device_id", reader)

        1 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id",
            reader)

        2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "site_id", reader)

        3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)

        4 -> isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isUpdateAvailable", "update_available", reader)

        5 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)

        6 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
            "provider_id", reader)

        7 -> isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster",
            "master", reader)

        8 -> lorvivikOneType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)

        9 -> videoBackend = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("videoBackend", "video_backend", reader)

        10 -> isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)

        11 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)

        12 -> radioIdentifier = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)

        13 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan",
            "cvr_span", reader)

        14 -> isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)

        15 -> isRepeater = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isRepeater", "repeater", reader)

        16 -> {
          // The flag is set even when the value read is null, so the builder step will clear any
          // default repeatedDevice.
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }
        17 -> {
          roomId = nullableStringAdapter.fromJson(reader)
          roomIdSet = true
        }
        18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceDefinition", "device_definition", reader)

        19 -> status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)

        20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("settings", "settings", reader)

        21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("behavior", "behavior", reader)

        22 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)

        -1 -> {
          // Both the name and its value must be consumed so the reader stays aligned on the next
          // key; skipping only the name would make the value be read as a key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The result is built with the no-arg constructor and then mutated, so every mapped property
    // must be writable. Each "?: result.x" keeps the constructor value when the key never
    // appeared. For example, JSON without "label" leaves label as HkpSirenIndoor() set it.
    val result = HkpSirenIndoor()
    result.deviceId = deviceId ?: result.deviceId
    result.boxId = boxId ?: result.boxId
    result.siteId = siteId ?: result.siteId
    result.version = version ?: result.version
    result.isUpdateAvailable = isUpdateAvailable ?: result.isUpdateAvailable
    result.mac = mac ?: result.mac
    result.providerId = providerId ?: result.providerId
    result.isMaster = isMaster ?: result.isMaster
    result.lorvivikOneType = lorvivikOneType ?: result.lorvivikOneType
    result.videoBackend = videoBackend ?: result.videoBackend
    result.isIntoSubscription = isIntoSubscription ?: result.isIntoSubscription
    result.label = label ?: result.label
    result.radioIdentifier = radioIdentifier ?: result.radioIdentifier
    result.cvrSpan = cvrSpan ?: result.cvrSpan
    result.isPushToTalkAvailable = isPushToTalkAvailable ?: result.isPushToTalkAvailable
    result.isRepeater = isRepeater ?: result.isRepeater
    // Nullable fields are assigned whenever their key was present, even with a null value
    if (repeatedDeviceSet) {
      result.repeatedDevice = repeatedDevice
    }
    if (roomIdSet) {
      result.roomId = roomId
    }
    // The nested objects follow the same absent-means-default rule; their contents were parsed by
    // their own adapters in the loop above.
    result.deviceDefinition = deviceDefinition ?: result.deviceDefinition
    result.status = status ?: result.status
    result.settings = settings ?: result.settings
    result.behavior = behavior ?: result.behavior
    result.isFullGsm = isFullGsm ?: result.isFullGsm
    return result
  }

  /**
   * Every key is written on each call, in the same order as the options list, so output from this
   * method can be read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value: HkpSirenIndoor?) {
    if (value == null) {
      // Unlike nested values, the top-level value may not be null here; nullable top-level writes
      // need the adapter's nullSafe() wrapper, as the message states.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("box_id")
    stringAdapter.toJson(writer, value.boxId)
    writer.name("site_id")
    stringAdapter.toJson(writer, value.siteId)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("update_available")
    booleanAdapter.toJson(writer, value.isUpdateAvailable)
    writer.name("mac")
    stringAdapter.toJson(writer, value.mac)
    writer.name("provider_id")
    stringAdapter.toJson(writer, value.providerId)
    writer.name("master")
    booleanAdapter.toJson(writer, value.isMaster)
    writer.name("lorvivik_one_type")
    stringAdapter.toJson(writer, value.lorvivikOneType)
    writer.name("video_backend")
    stringAdapter.toJson(writer, value.videoBackend)
    writer.name("into_subscription")
    booleanAdapter.toJson(writer, value.isIntoSubscription)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("radio_identifier")
    stringAdapter.toJson(writer, value.radioIdentifier)
    writer.name("cvr_span")
    intAdapter.toJson(writer, value.cvrSpan)
    writer.name("push_to_talk_available")
    booleanAdapter.toJson(writer, value.isPushToTalkAvailable)
    writer.name("repeater")
    booleanAdapter.toJson(writer, value.isRepeater)
    writer.name("repeated_device")
    // For a null repeatedDevice or roomId, whether the key appears in the output depends on the
    // writer's serializeNulls setting.
    nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
    writer.name("room_id")
    nullableStringAdapter.toJson(writer, value.roomId)
    writer.name("device_definition")
    // The nested objects are passed straight to their adapters with no null check here, so their
    // null handling is whatever those adapters do.
    lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value.deviceDefinition)
    writer.name("status")
    myfoxDeviceStatusAdapter.toJson(writer, value.status)
    writer.name("settings")
    myfoxDeviceSettingsAdapter.toJson(writer, value.settings)
    writer.name("behavior")
    hkpDeviceBehaviorAdapter.toJson(writer, value.behavior)
    writer.name("is_full_gsm")
    booleanAdapter.toJson(writer, value.isFullGsm)
    writer.endObject()
  }
}
