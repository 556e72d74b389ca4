/*
 * Converts HkpGateway objects to and from JSON objects with snake_case keys, handing each value to
 * a Moshi adapter looked up once in the constructor. fromJson reads keys in any order into local
 * nullable holders, matching each name by its index in options. It then builds a fresh HkpGateway
 * and overwrites only the properties whose keys were read. toJson writes all 24 keys in the same
 * fixed order as options, so its output can be read back by fromJson.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.lorvivik.protect.sdk.model.HkpDeviceBehavior
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings
import com.lorvivik.protect.sdk.model.MyfoxDeviceStatus
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceDefinition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class HkpGatewayJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HkpGateway>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering or
   * inserting a name without renumbering those branches would put values into the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_integrated_siren", "device_id", "box_id",
      "site_id", "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type",
      "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span",
      "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition",
      "status", "settings", "behavior", "is_full_gsm")

  /**
   * Reused for every Boolean property, not only the one named in this lookup; stringAdapter and
   * intAdapter are shared the same way.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasIntegratedSiren")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "cvrSpan")

  /**
   * Only this adapter and nullableStringAdapter are typed as nullable, and fromJson keeps their
   * null results instead of rejecting them.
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

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("HkpGateway").append(')')
  }

  /**
   * Expects the reader to be at the start of a JSON object. A missing key leaves that property at
   * whatever HkpGateway's constructor set. An explicit null on any key except repeated_device and
   * room_id throws JsonDataException. If a key repeats, the last value wins, because each branch
   * simply overwrites its local.
   */
  public override fun fromJson(reader: JsonReader): HkpGateway {
    var hasIntegratedSiren: Boolean? = null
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
    // A null local cannot tell "key absent" apart from "key present with null" for the two
    // nullable properties, so these flags record that a key was actually read.
    var repeatedDevice_set: Boolean = false
    var roomId_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for any name not listed
      // there.
      when (reader.selectName(this.options)) {
        // Example: {"has_integrated_siren": null} makes booleanAdapter return null, so
        // unexpectedNull builds a JsonDataException naming both the property and the JSON key, and
        // parsing stops.
        0 -> hasIntegratedSiren = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasIntegratedSiren", "has_integrated_siren",
            reader)
        1 -> deviceId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        2 -> boxId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId",
            "box_id", reader)
        3 -> siteId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "site_id", reader)
        4 -> version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        5 -> isUpdateAvailable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
        6 -> mac = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac",
            reader)
        7 -> providerId = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("providerId", "provider_id", reader)
        8 -> isMaster = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
        9 -> lorvivikOneType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
        10 -> videoBackend = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
        11 -> isIntoSubscription = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
        12 -> label = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
            "label", reader)
        13 -> radioIdentifier = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
        14 -> cvrSpan = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan",
            "cvr_span", reader)
        15 -> isPushToTalkAvailable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
        16 -> isRepeater = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
        17 -> {
          // Null is accepted here and stored as-is; the flag below is what later decides whether
          // it overwrites the default.
          repeatedDevice = this.nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDevice_set = true
        }
        18 -> {
          // As with repeated_device, an explicit JSON null is kept and marked as read.
          roomId = this.nullableStringAdapter.fromJson(reader)
          roomId_set = true
        }
        // Nested objects are handed whole to their own adapters, which consume the entire
        // sub-object before the loop reads the next name.
        19 -> deviceDefinition =
            this.lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
        20 -> status = this.myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        21 -> settings = this.myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
        22 -> behavior = this.hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader)
        23 -> isFullGsm = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so the
          // reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. Without this call the reader would still be inside the object
    // for whoever parses next.
    reader.endObject()
    // Starting from a default-constructed object means every absent key falls back through the
    // elvis to the property's current, constructor-set value. For example, JSON with only
    // "label":"Hall" yields an object whose other properties are all defaults.
    return HkpGateway().apply {
      this.hasIntegratedSiren = hasIntegratedSiren ?: this.hasIntegratedSiren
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
      // The flag, not a null check, guards this assignment. So "repeated_device": null clears the
      // property, while an absent key leaves the default untouched.
      if (repeatedDevice_set) {
        this.repeatedDevice = repeatedDevice
      }
      // Same rule as repeated_device: an explicit null for room_id overwrites the default, and an
      // absent key does not.
      if (roomId_set) {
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
   * A null HkpGateway is refused with NullPointerException; callers that must write a null gateway
   * have to wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: HkpGateway?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order as options, so a round trip through
    // fromJson reads each one back into the matching property.
    writer.beginObject()
    writer.name("has_integrated_siren")
    this.booleanAdapter.toJson(writer, value.hasIntegratedSiren)
    writer.name("device_id")
    this.stringAdapter.toJson(writer, value.deviceId)
    writer.name("box_id")
    this.stringAdapter.toJson(writer, value.boxId)
    writer.name("site_id")
    this.stringAdapter.toJson(writer, value.siteId)
    writer.name("version")
    this.stringAdapter.toJson(writer, value.version)
    writer.name("update_available")
    this.booleanAdapter.toJson(writer, value.isUpdateAvailable)
    writer.name("mac")
    this.stringAdapter.toJson(writer, value.mac)
    writer.name("provider_id")
    this.stringAdapter.toJson(writer, value.providerId)
    writer.name("master")
    this.booleanAdapter.toJson(writer, value.isMaster)
    writer.name("lorvivik_one_type")
    this.stringAdapter.toJson(writer, value.lorvivikOneType)
    writer.name("video_backend")
    this.stringAdapter.toJson(writer, value.videoBackend)
    writer.name("into_subscription")
    this.booleanAdapter.toJson(writer, value.isIntoSubscription)
    writer.name("label")
    this.stringAdapter.toJson(writer, value.label)
    writer.name("radio_identifier")
    this.stringAdapter.toJson(writer, value.radioIdentifier)
    writer.name("cvr_span")
    // cvrSpan goes through the Int adapter, so it is written as a JSON number, which fromJson's
    // intAdapter then reads back.
    this.intAdapter.toJson(writer, value.cvrSpan)
    writer.name("push_to_talk_available")
    this.booleanAdapter.toJson(writer, value.isPushToTalkAvailable)
    writer.name("repeater")
    this.booleanAdapter.toJson(writer, value.isRepeater)
    writer.name("repeated_device")
    // These two values may be null, and the nullable adapters pass that null to the writer instead
    // of rejecting it.
    this.nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
    writer.name("room_id")
    this.nullableStringAdapter.toJson(writer, value.roomId)
    writer.name("device_definition")
    // Nested values are delegated to their own adapters, which write a complete sub-object under
    // the name just written.
    this.lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value.deviceDefinition)
    writer.name("status")
    this.myfoxDeviceStatusAdapter.toJson(writer, value.status)
    writer.name("settings")
    this.myfoxDeviceSettingsAdapter.toJson(writer, value.settings)
    writer.name("behavior")
    this.hkpDeviceBehaviorAdapter.toJson(writer, value.behavior)
    writer.name("is_full_gsm")
    this.booleanAdapter.toJson(writer, value.isFullGsm)
    // Closes the object opened by beginObject. The writer would be left inside an unfinished
    // object if an adapter above threw before this point.
    writer.endObject()
  }
}
