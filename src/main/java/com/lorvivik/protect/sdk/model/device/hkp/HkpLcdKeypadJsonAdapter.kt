/*
 * Converts HkpLcdKeypad to and from JSON objects with Moshi, mapping each snake_case key to one
 * property. fromJson reads keys in any order, hands each value to an adapter for its type, and
 * then copies every value it read onto a new HkpLcdKeypad. Properties whose key was absent keep
 * the instance's defaults. toJson writes all 23 keys in one fixed order. The order of the options
 * list must stay in step with the numbered branches in fromJson.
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

class HkpLcdKeypadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HkpLcdKeypad>() {
  /**
   * selectName returns a matched key's position in this list, so device_id is 0 and is_full_gsm is
   * 22, and each position picks a branch in fromJson. Inserting or reordering a name shifts every
   * branch after it. A key not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id",
      "site_id", "version", "update_available", "mac", "provider_id", "master",
      "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier",
      "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id",
      "device_definition", "status", "settings", "behavior", "is_full_gsm")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  /**
   * Reads and writes the six boolean keys as primitives, so a JSON null read through it comes back
   * as null and the caller turns that into an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isUpdateAvailable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cvrSpan")

  /**
   * Used only for repeated_device, which may be JSON null.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

  /**
   * Kept apart from stringAdapter so that room_id can be JSON null without the read failing.
   */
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

  override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(HkpLcdKeypad)") }

  /**
   * Example: {"device_id":"a","room_id":null,"x":1} gives deviceId "a" and roomId null, skips x,
   * and leaves every other property at the value a new HkpLcdKeypad starts with.
   */
  override fun fromJson(reader: JsonReader): HkpLcdKeypad {
    // A null local means the key has not been seen; the required keys only ever leave a non-null
    // value here because a null read throws.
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
    // Needed because null is a legal repeated_device value, so null alone cannot tell an explicit
    // null apart from a missing key.
    var repeatedDeviceSet = false
    var roomId: String? = null
    var roomIdSet = false
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws Util.unexpectedNull's exception, which names both
        // the property and the JSON key; the same pattern holds in every branch except 16 and 17.
        0 ->
          deviceId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
        1 ->
          boxId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("boxId", "box_id", reader)
        2 ->
          siteId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("siteId", "site_id", reader)
        3 ->
          version = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("version", "version", reader)
        4 ->
          isUpdateAvailable = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
        5 ->
          mac = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("mac", "mac", reader)
        6 ->
          providerId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
        7 ->
          isMaster = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isMaster", "master", reader)
        8 ->
          lorvivikOneType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
        9 ->
          videoBackend = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
        10 ->
          isIntoSubscription = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
        11 ->
          label = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("label", "label", reader)
        12 ->
          radioIdentifier = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
        13 ->
          cvrSpan = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
        14 ->
          isPushToTalkAvailable = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available",
                  reader)
        15 ->
          isRepeater = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
        16 -> {
          // No null check here: an explicit null is kept and marked as seen.
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }
        17 -> {
          // Same as repeated_device: null is stored and the flag records that the key was present.
          roomId = nullableStringAdapter.fromJson(reader)
          roomIdSet = true
        }
        18 ->
          deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
        19 ->
          status = myfoxDeviceStatusAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("status", "status", reader)
        20 ->
          settings = myfoxDeviceSettingsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("settings", "settings", reader)
        21 ->
          behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("behavior", "behavior", reader)
        22 ->
          isFullGsm = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
        -1 -> {
          // selectName does not consume an unknown name, so it is skipped first and then its
          // value, which keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Fails if the object has not been read through to its closing brace.
    reader.endObject()
    // Starts from a default instance, and each `?:` falls back to the property's current value, so
    // a key missing from the JSON keeps that default.
    val result = HkpLcdKeypad().apply {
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
      // Overwrites only when the key appeared, so an explicit null clears any default while a
      // missing key keeps it.
      if (repeatedDeviceSet) this.repeatedDevice = repeatedDevice
      if (roomIdSet) this.roomId = roomId
      this.deviceDefinition = deviceDefinition ?: this.deviceDefinition
      this.status = status ?: this.status
      this.settings = settings ?: this.settings
      this.behavior = behavior ?: this.behavior
      this.isFullGsm = isFullGsm ?: this.isFullGsm
    }
    return result
  }

  /**
   * Writes every key, including repeated_device and room_id when they are null. A null value
   * throws at once; callers that need null wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: HkpLcdKeypad?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    // Hands the properties straight to the non-null adapters, so any non-null property must hold a
    // value by this point.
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
    // A null array or room_id is passed on to the writer as null rather than left out here.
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
    // Closes the object only after all 23 name and value pairs have been written.
    writer.endObject()
  }
}
