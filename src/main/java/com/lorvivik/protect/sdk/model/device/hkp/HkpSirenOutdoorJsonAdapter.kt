/*
 * Converts HkpSirenOutdoor objects to and from JSON objects with Moshi, mapping 23 snake_case keys
 * to its properties. Each value is handed to one of the adapters obtained from the Moshi instance
 * given to the constructor, so the nested device definition, status, settings and behavior values
 * are read and written by their own adapters. Reading first collects each value in a local
 * variable, then copies the collected values onto a newly constructed HkpSirenOutdoor. Keys the
 * JSON lacks keep that object's own values. Writing emits every key in one fixed order.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import app.json.MoshiAdapters
import app.json.StringBuilders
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

class HkpSirenOutdoorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HkpSirenOutdoor>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson match on, from 0 for device_id to 22 for is_full_gsm. Inserting or reordering a
   * name shifts every later index, so this list and those branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id", "site_id",
      "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type",
      "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span",
      "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition",
      "status", "settings", "behavior", "is_full_gsm")

  /**
   * Shared by all the string properties that must not be null, in both directions; like the
   * adapters below, it is created once per adapter instance from the constructor's Moshi.
   */
  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.adapterFor(moshi,
      String::class.java, "deviceId", "adapter(...)")

  /**
   * Used for the six Boolean keys; fromJson rejects a null result from it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapterFor(moshi,
      Boolean::class.java, "isUpdateAvailable", "adapter(...)")

  /**
   * Used only for cvr_span.
   */
  private val intAdapter: JsonAdapter<Int> = MoshiAdapters.adapterFor(moshi, Int::class.java,
      "cvrSpan", "adapter(...)")

  /**
   * Reads repeated_device as a String array; unlike the adapters above, a null result from it is
   * accepted and stored.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(moshi, Types.arrayOf(String::class.java),
      "repeatedDevice", "adapter(...)")

  /**
   * Has the same String type as stringAdapter but is typed as nullable, and is used only for
   * room_id so that a JSON null can reach the property.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.adapterFor(moshi,
      String::class.java, "roomId", "adapter(...)")

  private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
      MoshiAdapters.adapterFor(moshi, LorvivikProtectDeviceDefinition::class.java,
      "deviceDefinition", "adapter(...)")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
      MoshiAdapters.adapterFor(moshi, MyfoxDeviceStatus::class.java, "status", "adapter(...)")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
      MoshiAdapters.adapterFor(moshi, MyfoxDeviceSettings::class.java, "settings",
      "adapter(...)")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
      MoshiAdapters.adapterFor(moshi, HkpDeviceBehavior::class.java, "behavior",
      "adapter(...)")

  /**
   * Diagnostic text only; it plays no part in reading or writing JSON.
   */
  override fun toString(): String = StringBuilders.buildString(37,
      "GeneratedJsonAdapter(HkpSirenOutdoor)", "toString(...)")

  /**
   * Expects the reader to be at the start of a JSON object and leaves it just past the matching
   * end; a value that is not an object makes beginObject fail before any field is read.
   */
  override fun fromJson(reader: JsonReader): HkpSirenOutdoor {
    reader.beginObject()
    // Each local starts as null, meaning its key has not been seen. If a key appears twice, the
    // later value overwrites the earlier one, so the last occurrence wins.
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
    // A null array is a legal value here, so presence is tracked separately. For example,
    // {"repeated_device": null} sets the flag and clears the property, while an object without the
    // key leaves the flag false and the default untouched; roomIdSet works the same way.
    var repeatedDeviceSet = false
    var roomId: String? = null
    var roomIdSet = false
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    // Loops over name-value pairs until the object is exhausted. Every branch consumes exactly one
    // value, which keeps the reader aligned with the next name.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = stringAdapter.fromJson(reader)
          // A JSON null for a non-nullable property aborts the whole read with the exception from
          // Util.unexpectedNull, which names both the Kotlin property and the JSON key; no partial
          // object is returned.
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
          // Null is rejected here as it is for the other required keys.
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

        16 -> {
          // There is no null check here: a null array is stored as-is, and the flag records that
          // the key was present.
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }

        17 -> {
          // Uses the same presence tracking as repeated_device.
          roomId = nullableStringAdapter.fromJson(reader)
          roomIdSet = true
        }

        18 -> {
          // Nested objects are read entirely by their own adapters; this adapter only checks that
          // the result is not null.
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
          // Skipping both the name and the value consumes the whole unknown pair, so extra fields
          // in the input are ignored rather than breaking the read.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; without it, the caller's reader would still be inside this
    // object.
    reader.endObject()
    // The object is built with the no-argument constructor, so any property whose key was missing
    // keeps that constructor's default. A required key that is absent does not fail the read; only
    // an explicit null does.
    return HkpSirenOutdoor().apply {
      // The elvis operator applies the parsed value only when one was read. For example, JSON
      // without device_id leaves deviceId at its default.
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
      // Assigned whenever the key appeared, even if its value was null; within fromJson, this is
      // how a null reaches the property.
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
   * Writes the 23 keys in the same order as the options list. Each value goes through the same
   * adapter that fromJson uses for that key.
   */
  override fun toJson(writer: JsonWriter, value_: HkpSirenOutdoor?) {
    // A null model is rejected instead of being written as JSON null; callers that need null
    // support must wrap this adapter with nullSafe.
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
    // The two nullable properties are passed to the nullable adapters, so how a null here appears
    // in the output depends on that adapter and on the writer's settings.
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
    // Closes the object opened by beginObject, leaving the writer positioned after it for whatever
    // the caller writes next.
    writer.endObject()
  }
}
