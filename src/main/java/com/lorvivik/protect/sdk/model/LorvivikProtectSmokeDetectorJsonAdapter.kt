/*
 * Converts between a JSON object and LorvivikProtectSmokeDetector using Moshi, taking the delegate
 * adapters for each field type from the Moshi instance given to the constructor. fromJson matches
 * each key by its position in the options table and holds each value in a nullable local. It then
 * builds a default object and overwrites only the fields whose keys appeared. toJson writes all 23
 * keys in a fixed order, using the same delegate adapters.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull

class LorvivikProtectSmokeDetectorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LorvivikProtectSmokeDetector>() {
  /**
   * The index of each name here is the branch number in fromJson's when, so reordering or
   * inserting names without renumbering the branches would store values in the wrong fields;
   * selectName returns -1 for any name not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id", "site_id",
      "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type",
      "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span",
      "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition",
      "status", "settings", "behavior", "is_full_gsm")

  /**
   * One String adapter serves every String field that rejects null; the last argument only labels
   * the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isUpdateAvailable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

  /**
   * Unlike the other delegates, this one and nullableStringAdapter may return null, and fromJson
   * stores that null instead of throwing.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
      Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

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

  /**
   * The 47 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("LorvivikProtectSmokeDetector").append(')') }

  @Suppress("DEPRECATION", "UNCHECKED_CAST", "UNCHECKED_CAST", "UnusedPrivateMember")
  override fun fromJson(reader: JsonReader): LorvivikProtectSmokeDetector {
    // A null local means the key has not been read yet, so after the loop null tells fromJson to
    // keep the constructor's default.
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
    // repeated_device and room_id accept null as a real value, so a null local cannot tell
    // "absent" from "explicit null"; these flags record that the key was seen.
    var repeatedDeviceSet: Boolean = false
    var roomIdSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a field that rejects null throws through unexpectedNull, which
        // names both the Kotlin property and the JSON key. If a key appears twice, the later value
        // overwrites the earlier one.
        0 -> {
          deviceId = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("deviceId", "device_id", reader)
        }
        1 -> {
          boxId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("boxId", "box_id", reader)
        }
        2 -> {
          siteId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("siteId", "site_id",
              reader)
        }
        3 -> {
          version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version",
              reader)
        }
        4 -> {
          isUpdateAvailable = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isUpdateAvailable", "update_available", reader)
        }
        5 -> {
          mac = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mac", "mac", reader)
        }
        6 -> {
          providerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("providerId",
              "provider_id", reader)
        }
        7 -> {
          isMaster = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isMaster", "master",
              reader)
        }
        8 -> {
          lorvivikOneType = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
        }
        9 -> {
          videoBackend = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("videoBackend", "video_backend", reader)
        }
        10 -> {
          isIntoSubscription = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isIntoSubscription", "into_subscription", reader)
        }
        11 -> {
          label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label", reader)
        }
        12 -> {
          radioIdentifier = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("radioIdentifier", "radio_identifier", reader)
        }
        13 -> {
          cvrSpan = intAdapter.fromJson(reader) ?: throw unexpectedNull("cvrSpan", "cvr_span",
              reader)
        }
        14 -> {
          isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
        }
        15 -> {
          isRepeater = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isRepeater",
              "repeater", reader)
        }
        16 -> {
          // No null check here: null is kept as a valid value.
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }
        17 -> {
          roomId = nullableStringAdapter.fromJson(reader)
          roomIdSet = true
        }
        18 -> {
          deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?:
              throw unexpectedNull("deviceDefinition", "device_definition", reader)
        }
        19 -> {
          status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw unexpectedNull("status",
              "status", reader)
        }
        20 -> {
          settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw unexpectedNull("settings",
              "settings", reader)
        }
        21 -> {
          behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw unexpectedNull("behavior",
              "behavior", reader)
        }
        22 -> {
          isFullGsm = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isFullGsm", "is_full_gsm", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Reading fails here if the object is not properly closed, before any result is built.
    reader.endObject()
    // The result starts from the no-argument constructor, so every field keeps its class default
    // unless the JSON supplied it; for {"device_id":"a"} only deviceId becomes "a".
    val result = LorvivikProtectSmokeDetector()
    // The elvis operator falls back to the current default whenever the key was absent.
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
    // With {"repeated_device":null} the flag is true and the default is replaced by null; with the
    // key absent the default stays.
    if (repeatedDeviceSet) {
      result.repeatedDevice = repeatedDevice
    }
    if (roomIdSet) {
      result.roomId = roomId
    }
    result.deviceDefinition = deviceDefinition ?: result.deviceDefinition
    result.status = status ?: result.status
    result.settings = settings ?: result.settings
    result.behavior = behavior ?: result.behavior
    result.isFullGsm = isFullGsm ?: result.isFullGsm
    return result
  }

  /**
   * A null value is refused outright; callers that must write null wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: LorvivikProtectSmokeDetector?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, even when a nullable field holds null, so the output has the
    // same 23 keys on each call.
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
    // The nullable delegate writes JSON null when repeatedDevice is null.
    nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
    writer.name("room_id")
    nullableStringAdapter.toJson(writer, value.roomId)
    writer.name("device_definition")
    lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value.deviceDefinition)
    writer.name("status")
    myfoxDeviceStatusAdapter.toJson(writer, value.status)
    writer.name("settings")
    myfoxDeviceSettingsAdapter.toJson(writer, value.settings)
    writer.name("behavior")
    hkpDeviceBehaviorAdapter.toJson(writer, value.behavior)
    writer.name("is_full_gsm")
    booleanAdapter.toJson(writer, value.isFullGsm)
    // Closing the object here finishes the output that beginObject opened.
    writer.endObject()
  }
}
