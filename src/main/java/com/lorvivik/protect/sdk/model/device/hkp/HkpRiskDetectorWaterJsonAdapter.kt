/*
 * Converts HkpRiskDetectorWater objects to and from JSON objects with Moshi, mapping each property
 * to a snake_case key. Reading matches each key against a fixed name list, hands the value to a
 * per-type delegate adapter held in a field, and keeps the result in a local variable; only after
 * the whole object is read is a fresh instance built and filled. Required properties reject an
 * explicit JSON null, while absent keys keep whatever the no-argument constructor set. Writing
 * emits all 23 keys in the same order as the name list.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import app.json.MoshiAdapters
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

/**
 * Uses the Moshi instance only to build the delegate adapters below and keeps no reference to it
 * afterwards.
 */
class HkpRiskDetectorWaterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HkpRiskDetectorWater>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson are
   * numbered by that position, so inserting or reordering a name here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id", "site_id",
      "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type",
      "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span",
      "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition",
      "status", "settings", "behavior", "is_full_gsm")

  /**
   * One instance serves every required String property, not only deviceId.
   */
  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.adapterFor(moshi, String::class.java, "deviceId",
      "adapter(...)")

  /**
   * Shared by the six Boolean properties: isUpdateAvailable, isMaster, isIntoSubscription,
   * isPushToTalkAvailable, isRepeater and isFullGsm.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapterFor(moshi, Boolean::class.java, "isUpdateAvailable",
      "adapter(...)")

  /**
   * Used only for cvrSpan.
   */
  private val intAdapter: JsonAdapter<Int> = MoshiAdapters.adapterFor(moshi, Int::class.java, "cvrSpan",
      "adapter(...)")

  /**
   * Built through the model package's own MoshiAdapters helper from Types.arrayOf(String), unlike
   * the other delegates; its nullable type lets a JSON null be stored in repeatedDevice without an
   * error.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(moshi, Types.arrayOf(String::class.java),
      "repeatedDevice", "adapter(...)")

  /**
   * Kept apart from stringAdapter because roomId is the one String property that may be null, so
   * its branch has no null check.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.adapterFor(moshi, String::class.java, "roomId",
      "adapter(...)")

  private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = MoshiAdapters.adapterFor(moshi, LorvivikProtectDeviceDefinition::class.java, "deviceDefinition",
      "adapter(...)")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceStatus::class.java, "status",
      "adapter(...)")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceSettings::class.java, "settings",
      "adapter(...)")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = MoshiAdapters.adapterFor(moshi, HkpDeviceBehavior::class.java, "behavior",
      "adapter(...)")

  /**
   * The capacity 42 is exactly the output length: 21 characters for "GeneratedJsonAdapter(", 20
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HkpRiskDetectorWater").append(')')
    }

  /**
   * Reads one JSON object and returns a new HkpRiskDetectorWater; a repeated key is read again, so
   * its last value wins.
   */
  override fun fromJson(reader: JsonReader): HkpRiskDetectorWater {
    // A null local means the key has not been seen, which the building step at the end relies on.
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
    var roomId: String? = null
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    // For repeatedDevice and roomId, null is a valid value, so these flags record whether the key
    // was present; without them an explicit null could not be told apart from a missing key.
    var repeatedDevice_set = 0
    var roomId_set = 0
    // The reader throws if the next token is not an object start.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, name and value, so extra fields in the JSON do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        // For example "device_id": null makes the delegate return null, and Util.unexpectedNull
        // builds a JsonDataException naming both deviceId and device_id along with the reader's
        // path.
        0 -> {
          deviceId = stringAdapter.fromJson(reader)
          if (deviceId == null) {
            throw Util.unexpectedNull("deviceId", "device_id", reader)
          }
        }
        1 -> {
          boxId = stringAdapter.fromJson(reader)
          if (boxId == null) {
            throw Util.unexpectedNull("boxId", "box_id", reader)
          }
          
        }
        2 -> {
          siteId = stringAdapter.fromJson(reader)
          if (siteId == null) {
            throw Util.unexpectedNull("siteId", "site_id", reader)
          }
          
        }
        3 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
          
        }
        4 -> {
          isUpdateAvailable = booleanAdapter.fromJson(reader)
          if (isUpdateAvailable == null) {
            throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
          }
          
        }
        5 -> {
          mac = stringAdapter.fromJson(reader)
          if (mac == null) {
            throw Util.unexpectedNull("mac", "mac", reader)
          }
          
        }
        6 -> {
          providerId = stringAdapter.fromJson(reader)
          if (providerId == null) {
            throw Util.unexpectedNull("providerId", "provider_id", reader)
          }
          
        }
        7 -> {
          isMaster = booleanAdapter.fromJson(reader)
          if (isMaster == null) {
            throw Util.unexpectedNull("isMaster", "master", reader)
          }
          
        }
        8 -> {
          lorvivikOneType = stringAdapter.fromJson(reader)
          if (lorvivikOneType == null) {
            throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
          }
          
        }
        9 -> {
          videoBackend = stringAdapter.fromJson(reader)
          if (videoBackend == null) {
            throw Util.unexpectedNull("videoBackend", "video_backend", reader)
          }
          
        }
        10 -> {
          isIntoSubscription = booleanAdapter.fromJson(reader)
          if (isIntoSubscription == null) {
            throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
          }
          
        }
        11 -> {
          label = stringAdapter.fromJson(reader)
          if (label == null) {
            throw Util.unexpectedNull("label", "label", reader)
          }
          
        }
        12 -> {
          radioIdentifier = stringAdapter.fromJson(reader)
          if (radioIdentifier == null) {
            throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
          }
          
        }
        13 -> {
          cvrSpan = intAdapter.fromJson(reader)
          if (cvrSpan == null) {
            throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
          }
          
        }
        14 -> {
          isPushToTalkAvailable = booleanAdapter.fromJson(reader)
          if (isPushToTalkAvailable == null) {
            throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
          }
          
        }
        15 -> {
          isRepeater = booleanAdapter.fromJson(reader)
          if (isRepeater == null) {
            throw Util.unexpectedNull("isRepeater", "repeater", reader)
          }
          
        }
        // No null check here: a JSON null is kept, and the flag marks the key as present.
        16 -> {
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDevice_set = 1
        }
        17 -> {
          roomId = nullableStringAdapter.fromJson(reader)
          roomId_set = 1
        }
        18 -> {
          deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
          if (deviceDefinition == null) {
            throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
          }
          
        }
        19 -> {
          status = myfoxDeviceStatusAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
          
        }
        20 -> {
          settings = myfoxDeviceSettingsAdapter.fromJson(reader)
          if (settings == null) {
            throw Util.unexpectedNull("settings", "settings", reader)
          }
          
        }
        21 -> {
          behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
          if (behavior == null) {
            throw Util.unexpectedNull("behavior", "behavior", reader)
          }
          
        }
        22 -> {
          isFullGsm = booleanAdapter.fromJson(reader)
          if (isFullGsm == null) {
            throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
          }
          
        }
        else -> {}
      }
    }
    // Consumes the closing brace; it must follow the loop, which stops when hasNext reports no
    // more names.
    reader.endObject()
    // A missing required key does not throw: its local stays null and the elvis falls back to the
    // constructor's value. For example, JSON without "label" leaves label as
    // HkpRiskDetectorWater() set it, while "label": null already failed in the loop.
    val result = HkpRiskDetectorWater().apply {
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
      // With "room_id": null the flag is 1 and roomId is set to null; with no room_id key the flag
      // stays 0 and the constructor's value is kept.
      if (repeatedDevice_set != 0) {
        this.repeatedDevice = repeatedDevice
      }
      if (roomId_set != 0) {
        this.roomId = roomId
      }
      this.deviceDefinition = deviceDefinition ?: this.deviceDefinition
      this.status = status ?: this.status
      this.settings = settings ?: this.settings
      this.behavior = behavior ?: this.behavior
      this.isFullGsm = isFullGsm ?: this.isFullGsm
    }
    return result
  }

  /**
   * A null value_ is rejected with a NullPointerException; callers that need to write null must
   * use the nullSafe() wrapper, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: HkpRiskDetectorWater?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, and every key is written
    // unconditionally, including repeated_device and room_id when their values are null.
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
    // The nullable delegates are the only ones whose type admits a null value here.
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
