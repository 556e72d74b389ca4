/*
 * Converts HkpMotionDetectorAudio objects to and from JSON objects with Moshi, mapping snake_case
 * keys such as device_id and cvr_span onto the model's properties. The constructor looks up one
 * delegate adapter per property type from the given Moshi instance, and fromJson and toJson route
 * every value through those delegates. fromJson gathers values into locals while streaming the
 * object, then copies them onto a new instance, so keys absent from the JSON keep the defaults set
 * by the model's no-argument constructor. toJson writes the same keys back in the same order, so
 * the options list and the write sequence must be changed together.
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

public class HkpMotionDetectorAudioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HkpMotionDetectorAudio>() {
  /**
   * Key order is the contract for fromJson: selectName returns the position of the matched name,
   * so index 0 is device_id and 22 is is_full_gsm, and each when branch is keyed to that position.
   * A new key must be appended here and given a branch with the matching index, or values would
   * land in the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id",
      "site_id", "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type",
      "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span",
      "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition",
      "status", "settings", "behavior", "is_full_gsm")

  /**
   * Shared by every required string property; the trailing name only labels this lookup in Moshi's
   * diagnostics and does not tie the adapter to deviceId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  /**
   * Serves every required Boolean property; a JSON null comes back through it as Kotlin null,
   * which fromJson then rejects.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isUpdateAvailable")

  /**
   * Moshi's int adapter fails on numbers that are not whole or do not fit an Int, before the null
   * check in fromJson runs.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

  /**
   * Built with Types.arrayOf so the String element type is kept at runtime; repeated_device may be
   * a JSON null or an array of strings.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

  /**
   * Same String lookup as stringAdapter, but typed nullable because room_id accepts an explicit
   * JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "roomId")

  /**
   * Nested objects are decoded by whatever adapters this Moshi instance supplies for these model
   * types; a null from any of them is rejected like the scalar fields.
   */
  private val lorvivikProtectDeviceDefinitionAdapter:
      JsonAdapter<LorvivikProtectDeviceDefinition> = moshi.adapter(LorvivikProtectDeviceDefinition::class.java,
      emptySet(), "deviceDefinition")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
      moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
      moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
      moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

  /**
   * Capacity 44 is exactly the length of the fixed label, so the builder never grows.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(HkpMotionDetectorAudio)") }

  /**
   * A null for a required key aborts with a JsonDataException naming both the property and the
   * JSON key. A missing key raises no error here, and a duplicate key is not rejected: its later
   * occurrence overwrites the earlier local.
   */
  public override fun fromJson(reader: JsonReader): HkpMotionDetectorAudio {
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
    // The *Set flags tell an absent key from an explicit null for the two nullable properties,
    // since the local is null in both cases.
    var repeatedDeviceSet: Boolean = false
    var roomId: String? = null
    var roomIdSet: Boolean = false
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    // The reader must be positioned at the start of an object, or Moshi throws here before any key
    // is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = stringAdapter.fromJson(reader)
          // Example: {"device_id": null} fails here, while leaving device_id out entirely passes
          // and keeps the model default.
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
            throw Util.unexpectedNull("isUpdateAvailable", "update_available",
                reader)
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
            throw Util.unexpectedNull("isIntoSubscription", "into_subscription",
                reader)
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
        // No null check: an explicit null is allowed, and the flag records that the key appeared
        // even when its value is null.
        16 -> {
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }
        // Same pattern as repeated_device: null is accepted and presence is tracked separately.
        17 -> {
          roomId = nullableStringAdapter.fromJson(reader)
          roomIdSet = true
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
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both name and value must be skipped to keep the reader aligned on the next key;
          // skipValue consumes a nested object or array whole.
          reader.skipValue()
        }
      }
    }
    // Fails if the reader is not at the end of the object opened above, so the loop must have
    // consumed every value.
    reader.endObject()
    // For required properties, ?: falls back to the constructor's default; since nulls were
    // already rejected above, a null local here can only mean the key was absent.
    return HkpMotionDetectorAudio().apply {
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
      // Assigned only when the key appeared, so {"repeated_device": null} replaces the default
      // with null, while an object without the key leaves the default untouched.
      if (repeatedDeviceSet) {
        this.repeatedDevice = repeatedDevice
      }
      if (roomIdSet) {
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
   * Writes every property under its JSON key in the order of options, without leaving out
   * defaults. A null repeated_device or room_id is passed to the writer as a null value, which
   * Moshi's JsonWriter drops together with its name unless serializeNulls is enabled.
   */
  public override fun toJson(writer: JsonWriter, value_: HkpMotionDetectorAudio?) {
    // A top-level null is refused rather than written as JSON null; an adapter wrapped with
    // nullSafe() handles that case before toJson is reached.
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
