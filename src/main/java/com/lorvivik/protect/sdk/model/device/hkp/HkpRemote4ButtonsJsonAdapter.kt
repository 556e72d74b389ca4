/*
 * Converts HkpRemote4Buttons objects to and from JSON objects with snake_case keys through Moshi.
 * Reading makes one pass over the object. It matches each key against a fixed option table by
 * index and hands the value to a per-type adapter created once in the constructor. It then copies
 * the collected values onto a freshly constructed instance. Writing emits the same twenty-three
 * keys in table order through the same adapters. Keys absent from the input leave whatever value
 * the no-argument HkpRemote4Buttons constructor assigns.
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
import java.io.IOException

class HkpRemote4ButtonsJsonAdapter(moshi: Moshi) : JsonAdapter<HkpRemote4Buttons>() {
  /**
   * The position of each key here is the index that selectName returns in fromJson, so the when
   * branches depend on this order; for example, "cvr_span" is index 13. Inserting or reordering a
   * key shifts every later index, and each case must be renumbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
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
   * One instance serves every String key whose null is rejected, not only device_id; the last
   * argument only labels the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isUpdateAvailable")

  /**
   * Used only for cvr_span; both reading and writing go through Moshi's Int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

  /**
   * Used for repeated_device, where a JSON null is kept as a real value instead of being rejected.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

  /**
   * Built the same way as stringAdapter; the difference lies in fromJson, which stores a null from
   * this adapter for room_id instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "roomId")

  private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
      moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
      moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
      moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
      moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

  override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(HkpRemote4Buttons)") }

  /**
   * Each local starts as null, meaning "key not seen yet". The two Set flags exist because null is
   * a legal stored value for repeatedDevice and roomId, so null alone cannot tell a missing key
   * from an explicit JSON null.
   */
  override fun fromJson(reader: JsonReader): HkpRemote4Buttons {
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
      // Returns the matching option index, or -1 for a key not in the table. If a key appears
      // twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // For this and every other non-nullable key, an explicit JSON null throws the exception
        // from Util.unexpectedNull, which names both the property and the JSON key. A key that is
        // simply missing is not an error here.
        0 -> deviceId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
        1 -> boxId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("boxId", "box_id", reader)
        2 -> siteId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("siteId", "site_id", reader)
        3 -> version = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("version", "version", reader)
        4 -> isUpdateAvailable = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
        5 -> mac = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mac", "mac", reader)
        6 -> providerId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
        7 -> isMaster = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isMaster", "master", reader)
        8 -> lorvivikOneType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
        9 -> videoBackend = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
        10 -> isIntoSubscription = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
        11 -> label = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("label", "label", reader)
        12 -> radioIdentifier = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
        13 -> cvrSpan = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
        14 -> isPushToTalkAvailable = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
        15 -> isRepeater = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
        // A null array is accepted, and the flag records that the key was present.
        16 -> {
          repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }
        17 -> {
          // As with repeated_device, a null room_id is stored as null, and the flag marks that the
          // key was seen.
          roomId = nullableStringAdapter.fromJson(reader)
          roomIdSet = true
        }
        18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
        19 -> status = myfoxDeviceStatusAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)
        20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("settings", "settings", reader)
        21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("behavior", "behavior", reader)
        22 -> isFullGsm = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
        -1 -> {
          // On -1, selectName has not consumed the name, so the name and then its value must both
          // be skipped before the loop continues.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Must match beginObject; the reader's state is left inside the object without it.
    reader.endObject()
    // Elvis on each field keeps the constructor's value when the key was absent. For example,
    // {"label":"Hall"} changes only label, and cvrSpan stays at its constructed value.
    return HkpRemote4Buttons().apply {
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
      // Assignment depends on presence, not on nullness. So {"repeated_device":null} sets the
      // field to null, while a missing key leaves the constructor's value.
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
   * A null top-level value is refused; callers that need null support must wrap this adapter with
   * nullSafe().
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: HkpRemote4Buttons?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on every call, in the same order as the options table. There is no
    // skipping of defaults.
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
    // A null roomId or repeatedDevice is handed to the adapter as null. Whether the key then
    // appears in the output depends on the writer's serializeNulls setting.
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
    // Closes the object opened above; any exception from a nested adapter leaves the writer
    // mid-object.
    writer.endObject()
  }
}
