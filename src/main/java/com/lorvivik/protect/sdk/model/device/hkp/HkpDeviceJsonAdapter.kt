/*
 * Converts HkpDevice objects to and from JSON objects with Moshi, mapping twenty-three snake_case
 * keys to the device's properties. The constructor asks the given Moshi for one adapter per
 * property type, and both fromJson and toJson hand each value to those adapters. Reading collects
 * values into locals, then builds a default HkpDevice and overwrites only the properties whose
 * keys appeared, so absent keys keep the object's defaults. Writing emits every key in the same
 * fixed order as the options list. The adapter fields are set once at construction, and the class
 * holds no per-call state.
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

@Suppress("UNCHECKED_CAST")
class HkpDeviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HkpDevice>() {
  /**
   * Key names in index order. selectName returns the position of the matched key, and the numbered
   * when branches in fromJson depend on that order, so adding or moving a key means renumbering
   * the branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "device_id",
      "box_id",
      "site_id",
      "version",
      "update_available",
      "mac",
      "provider_id",
      "master",
      "lorvivik_one_type",
      "video_backend",
      "into_subscription",
      "label",
      "radio_identifier",
      "cvr_span",
      "push_to_talk_available",
      "repeater",
      "repeated_device",
      "room_id",
      "device_definition",
      "status",
      "settings",
      "behavior",
      "is_full_gsm")

  /**
   * This one String adapter serves every non-null string property, not just deviceId; the last
   * argument only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "deviceId")

  /**
   * This primitive adapter is shared by all boolean properties, as intAdapter is by cvrSpan; a
   * JSON null for any of them fails the read.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isUpdateAvailable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cvrSpan")

  /**
   * These two adapters are the only nullable ones, so repeated_device and room_id may carry an
   * explicit null, which fromJson stores instead of rejecting.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(),
      "repeatedDevice")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "roomId")

  /**
   * Nested objects go to whatever adapters Moshi supplies for these types, and those adapters
   * decide what is required inside them.
   */
  private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = moshi
      .adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
      moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
      moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
      moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

  @OptIn(ExperimentalStdlibApi::class)
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("HkpDevice").append(')') 
  }

  /**
   * Reads one JSON object into a new HkpDevice. Example:
   * {"device_id":"a1","room_id":null,"extra":5} sets deviceId to "a1", sets roomId to null, skips
   * extra, and leaves every other property at the value HkpDevice() gives it. A missing key never
   * fails; only a present key with a null value does, for the non-nullable properties. If a key
   * repeats, the later value wins.
   */
  override fun fromJson(reader: JsonReader): HkpDevice {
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
    // These presence flags become true once the key is seen, even with a null value. That lets an
    // explicit null overwrite a non-null default, which the ?: merge below cannot do.
    var isNull_repeatedDevice = false
    var roomId: String? = null
    var isNull_roomId = false
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    // The reader must be at the start of an object; any other token makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null for a required key throws an error naming the property, its JSON key and the
          // reader's current path.
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        1 -> {
          boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id",
              reader)
        }
        2 -> {
          siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id",
              reader)
        }
        3 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        4 -> {
          isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
        }
        5 -> {
          mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
        }
        6 -> {
          providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
              "provider_id", reader)
        }
        7 -> {
          isMaster = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isMaster", "master", reader)
        }
        8 -> {
          lorvivikOneType = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
        }
        9 -> {
          videoBackend = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("videoBackend", "video_backend", reader)
        }
        10 -> {
          isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
        }
        11 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
        }
        12 -> {
          radioIdentifier = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
        }
        13 -> {
          cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span",
              reader)
        }
        14 -> {
          isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
        }
        15 -> {
          isRepeater = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isRepeater", "repeater", reader)
        }
        16 -> {
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          isNull_repeatedDevice = true
        }
        17 -> {
          roomId = nullableStringAdapter.fromJson(reader)
          isNull_roomId = true
        }
        18 -> {
          deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceDefinition", "device_definition", reader)
        }
        19 -> {
          status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("status", "status", reader)
        }
        20 -> {
          settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("settings", "settings", reader)
        }
        21 -> {
          behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("behavior", "behavior", reader)
        }
        22 -> {
          isFullGsm = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader after this object for the caller.
    reader.endObject()
    // Starts from HkpDevice's own defaults. Each ?: keeps the default when the key was absent,
    // because a local stays null only then: required keys throw on null.
    return HkpDevice().apply {
      this.deviceId = deviceId ?: this.deviceId
      this.boxId = boxId ?: this.boxId
      this.siteId = siteId ?: this.siteId
      this.version = version ?: this.version
      this.isUpdateAvailable = isUpdateAvailable ?: this.isUpdateAvailable
      this.mac = mac ?: this.mac
      this.providerId = providerId ?: this.providerId
      this.isMaster = isMaster ?: this.isMaster
      this.lorvivikOneType = lorvivikOneType ?: this.lorvivikOneType
      this.videoBackend = videoBackend ?: this.videoBackend
      this.isIntoSubscription = isIntoSubscription ?: this.isIntoSubscription
      this.label = label ?: this.label
      this.radioIdentifier = radioIdentifier ?: this.radioIdentifier
      this.cvrSpan = cvrSpan ?: this.cvrSpan
      this.isPushToTalkAvailable = isPushToTalkAvailable ?: this.isPushToTalkAvailable
      this.isRepeater = isRepeater ?: this.isRepeater
      // Assigned only when the key appeared, so {"repeated_device":null} clears the array while a
      // missing key leaves the default.
      if (isNull_repeatedDevice) {
        this.repeatedDevice = repeatedDevice
      }
      if (isNull_roomId) {
        this.roomId = roomId
      }
      this.deviceDefinition = deviceDefinition ?: this.deviceDefinition
      this.status = status ?: this.status
      this.settings = settings ?: this.settings
      this.behavior = behavior ?: this.behavior
      this.isFullGsm = isFullGsm ?: this.isFullGsm
    }
  }

  /**
   * Writes all twenty-three keys in options order, each value through its matching adapter;
   * repeated_device and room_id may be written as JSON null. A null device is refused outright
   * rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: HkpDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("box_id")
    stringAdapter.toJson(writer, value_.boxId)
    writer.name("site_id")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("update_available")
    booleanAdapter.toJson(writer, value_.isUpdateAvailable)
    writer.name("mac")
    stringAdapter.toJson(writer, value_.mac)
    writer.name("provider_id")
    stringAdapter.toJson(writer, value_.providerId)
    writer.name("master")
    booleanAdapter.toJson(writer, value_.isMaster)
    writer.name("lorvivik_one_type")
    stringAdapter.toJson(writer, value_.lorvivikOneType)
    writer.name("video_backend")
    stringAdapter.toJson(writer, value_.videoBackend)
    writer.name("into_subscription")
    booleanAdapter.toJson(writer, value_.isIntoSubscription)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("radio_identifier")
    stringAdapter.toJson(writer, value_.radioIdentifier)
    writer.name("cvr_span")
    intAdapter.toJson(writer, value_.cvrSpan)
    writer.name("push_to_talk_available")
    booleanAdapter.toJson(writer, value_.isPushToTalkAvailable)
    writer.name("repeater")
    booleanAdapter.toJson(writer, value_.isRepeater)
    writer.name("repeated_device")
    nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
    writer.name("room_id")
    nullableStringAdapter.toJson(writer, value_.roomId)
    writer.name("device_definition")
    lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value_.deviceDefinition)
    writer.name("status")
    myfoxDeviceStatusAdapter.toJson(writer, value_.status)
    writer.name("settings")
    myfoxDeviceSettingsAdapter.toJson(writer, value_.settings)
    writer.name("behavior")
    hkpDeviceBehaviorAdapter.toJson(writer, value_.behavior)
    writer.name("is_full_gsm")
    booleanAdapter.toJson(writer, value_.isFullGsm)
    writer.endObject()
  }
}
