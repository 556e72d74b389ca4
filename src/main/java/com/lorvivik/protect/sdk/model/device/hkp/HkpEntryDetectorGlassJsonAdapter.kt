/*
 * Converts HkpEntryDetectorGlass objects to and from JSON objects with Moshi, mapping each
 * snake_case JSON key to one property. On reading, keys are matched through the options table and
 * each value goes to a per-type adapter built once in the constructor. Values are held in locals
 * until the object is built, so the order of keys in the input does not matter. Absent keys leave
 * the object's own defaults in place, and an explicit null is rejected for every key except
 * repeated_device and room_id. Writing emits all twenty-three keys in one fixed order, and since
 * an instance holds only adapters, it can serve repeated calls.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorvivik.protect.sdk.model.HkpDeviceBehavior
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings
import com.lorvivik.protect.sdk.model.MyfoxDeviceStatus
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceDefinition

class HkpEntryDetectorGlassJsonAdapter(moshi: Moshi) : JsonAdapter<HkpEntryDetectorGlass>() {
  /**
   * The position of each name here is the case number that selectName returns in fromJson, so
   * inserting or reordering a name means renumbering those branches; for example, "mac" is index 5
   * and is handled by branch 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id", "site_id", "version",
      "update_available", "mac", "provider_id", "master", "lorvivik_one_type", "video_backend",
      "into_subscription", "label", "radio_identifier", "cvr_span", "push_to_talk_available",
      "repeater", "repeated_device", "room_id", "device_definition", "status", "settings",
      "behavior", "is_full_gsm")

  /**
   * Shared by every required string property; the last argument is a property name that Moshi uses
   * in error messages from this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  /**
   * A primitive boolean adapter shared by the six Boolean properties: update_available, master,
   * into_subscription, push_to_talk_available, repeater and is_full_gsm.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isUpdateAvailable")

  /**
   * Used only for cvr_span.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "cvrSpan")

  /**
   * This adapter and the next are nullable, so fromJson stores an explicit JSON null for these
   * keys instead of rejecting it.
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

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(
      HkpDeviceBehavior::class.java, emptySet(), "behavior")

  override fun toString(): String = "GeneratedJsonAdapter(HkpEntryDetectorGlass)"

  /**
   * Expects the reader to be positioned at the start of an object and consumes exactly that one
   * object; if a key appears twice, the last value wins because each branch overwrites its local.
   */
  override fun fromJson(reader: JsonReader): HkpEntryDetectorGlass {
    reader.beginObject()
    // Each local stays null until its key is read, so null here marks a key that was absent from
    // the input.
    var deviceIdNullableString: String? = null
    var boxIdNullableString: String? = null
    var siteIdNullableString: String? = null
    var versionNullableString: String? = null
    var updateAvailable: Boolean? = null
    var macNullableString: String? = null
    var providerIdNullableString: String? = null
    var master: Boolean? = null
    var lorvivikOneType: String? = null
    var videoBackend: String? = null
    var intoSubscription: Boolean? = null
    var labelNullableString: String? = null
    var radioIdentifierNullableString: String? = null
    var cvrSpanNullableInt: Int? = null
    var pushToTalkAvailable: Boolean? = null
    var repeater: Boolean? = null
    var repeatedDeviceNullableArrayOfStringAdapter: Array<String>? = null
    // The two nullable properties cannot use null to mark absence, because null is a legal value
    // for them, so a separate flag records that the key appeared at all.
    var setRepeatedDevice = false
    var roomIdNullableString: String? = null
    var setRoomId = false
    var deviceDefinitionNullableLorvivikProtectDeviceDefinition: LorvivikProtectDeviceDefinition? = null
    var statusNullableMyfoxDeviceStatus: MyfoxDeviceStatus? = null
    var settingsNullableMyfoxDeviceSettings: MyfoxDeviceSettings? = null
    var behaviorNullableHkpDeviceBehavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    while (reader.hasNext()) {
      // selectName compares the next name against options and returns its index, or -1 when it
      // does not match, in which case the name is left unconsumed for the skip below.
      when (reader.selectName(options)) {
        0 -> {
          deviceIdNullableString = stringAdapter.fromJson(reader)
          if (deviceIdNullableString == null) {
            // A JSON null for a required key stops parsing with the JsonDataException built by
            // Util.unexpectedNull, which names both the property and the JSON key; the partly read
            // object is discarded.
            throw Util.unexpectedNull("deviceId", "device_id", reader)
          }
        }
        1 -> {
          boxIdNullableString = stringAdapter.fromJson(reader)
          if (boxIdNullableString == null) {
            throw Util.unexpectedNull("boxId", "box_id", reader)
          }
        }
        2 -> {
          siteIdNullableString = stringAdapter.fromJson(reader)
          if (siteIdNullableString == null) {
            throw Util.unexpectedNull("siteId", "site_id", reader)
          }
        }
        3 -> {
          versionNullableString = stringAdapter.fromJson(reader)
          if (versionNullableString == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
        4 -> {
          updateAvailable = booleanAdapter.fromJson(reader)
          if (updateAvailable == null) {
            throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
          }
        }
        5 -> {
          macNullableString = stringAdapter.fromJson(reader)
          if (macNullableString == null) {
            throw Util.unexpectedNull("mac", "mac", reader)
          }
        }
        6 -> {
          providerIdNullableString = stringAdapter.fromJson(reader)
          if (providerIdNullableString == null) {
            throw Util.unexpectedNull("providerId", "provider_id", reader)
          }
        }
        7 -> {
          master = booleanAdapter.fromJson(reader)
          if (master == null) {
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
          intoSubscription = booleanAdapter.fromJson(reader)
          if (intoSubscription == null) {
            throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
          }
        }
        11 -> {
          labelNullableString = stringAdapter.fromJson(reader)
          if (labelNullableString == null) {
            throw Util.unexpectedNull("label", "label", reader)
          }
        }
        12 -> {
          radioIdentifierNullableString = stringAdapter.fromJson(reader)
          if (radioIdentifierNullableString == null) {
            throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
          }
        }
        13 -> {
          cvrSpanNullableInt = intAdapter.fromJson(reader)
          if (cvrSpanNullableInt == null) {
            throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
          }
        }
        14 -> {
          pushToTalkAvailable = booleanAdapter.fromJson(reader)
          if (pushToTalkAvailable == null) {
            throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
          }
        }
        15 -> {
          repeater = booleanAdapter.fromJson(reader)
          if (repeater == null) {
            throw Util.unexpectedNull("isRepeater", "repeater", reader)
          }
        }
        16 -> {
          // There is no null check because repeated_device may be null, and setting the flag even
          // for null lets the later step replace the default with null.
          repeatedDeviceNullableArrayOfStringAdapter =
              nullableArrayOfStringAdapter.fromJson(reader)
          setRepeatedDevice = true
        }
        17 -> {
          roomIdNullableString = nullableStringAdapter.fromJson(reader)
          setRoomId = true
        }
        18 -> {
          deviceDefinitionNullableLorvivikProtectDeviceDefinition =
              lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
          if (deviceDefinitionNullableLorvivikProtectDeviceDefinition == null) {
            throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
          }
        }
        19 -> {
          statusNullableMyfoxDeviceStatus = myfoxDeviceStatusAdapter.fromJson(reader)
          if (statusNullableMyfoxDeviceStatus == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
        20 -> {
          settingsNullableMyfoxDeviceSettings = myfoxDeviceSettingsAdapter.fromJson(reader)
          if (settingsNullableMyfoxDeviceSettings == null) {
            throw Util.unexpectedNull("settings", "settings", reader)
          }
        }
        21 -> {
          behaviorNullableHkpDeviceBehavior = hkpDeviceBehaviorAdapter.fromJson(reader)
          if (behaviorNullableHkpDeviceBehavior == null) {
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
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which is reached only after every name and value has been read
    // or skipped.
    reader.endObject()
    // The object is built with its no-argument constructor and then filled through property
    // setters, so its initial values act as defaults for missing keys.
    val result = HkpEntryDetectorGlass()
    // Example: if device_id never appeared, the local is null and the elvis writes result.deviceId
    // back, so the constructor default stays unchanged.
    result.deviceId = deviceIdNullableString ?: result.deviceId
    result.boxId = boxIdNullableString ?: result.boxId
    result.siteId = siteIdNullableString ?: result.siteId
    result.version = versionNullableString ?: result.version
    result.isUpdateAvailable = updateAvailable ?: result.isUpdateAvailable
    result.mac = macNullableString ?: result.mac
    result.providerId = providerIdNullableString ?: result.providerId
    result.isMaster = master ?: result.isMaster
    result.lorvivikOneType = lorvivikOneType ?: result.lorvivikOneType
    result.videoBackend = videoBackend ?: result.videoBackend
    result.isIntoSubscription = intoSubscription ?: result.isIntoSubscription
    result.label = labelNullableString ?: result.label
    result.radioIdentifier = radioIdentifierNullableString ?: result.radioIdentifier
    result.cvrSpan = cvrSpanNullableInt ?: result.cvrSpan
    result.isPushToTalkAvailable = pushToTalkAvailable ?: result.isPushToTalkAvailable
    result.isRepeater = repeater ?: result.isRepeater
    // Example: {"room_id": null} sets setRoomId, so roomId becomes null; without a room_id key the
    // flag stays false and the default survives.
    if (setRepeatedDevice) {
      result.repeatedDevice = repeatedDeviceNullableArrayOfStringAdapter
    }
    if (setRoomId) {
      result.roomId = roomIdNullableString
    }
    result.deviceDefinition = deviceDefinitionNullableLorvivikProtectDeviceDefinition ?:
        result.deviceDefinition
    result.status = statusNullableMyfoxDeviceStatus ?: result.status
    result.settings = settingsNullableMyfoxDeviceSettings ?: result.settings
    result.behavior = behaviorNullableHkpDeviceBehavior ?: result.behavior
    result.isFullGsm = isFullGsm ?: result.isFullGsm
    return result
  }

  /**
   * Writes every property under the same JSON key fromJson expects, in options order and
   * regardless of value, so the output can be read back by this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: HkpEntryDetectorGlass?) {
    if (value_ == null) {
      // Only a non-null object can be written here; wrapping the adapter with nullSafe makes a
      // null value come out as JSON null instead.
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
    // Whether a null repeatedDevice or roomId is written as a null entry or left out depends on
    // the writer's serializeNulls setting.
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
