/*
 * Converts between a JSON object and LorvivikProtectLink2Plus, mapping 23 snake_case keys to
 * properties through one shared table of names and a set of delegate adapters obtained from the
 * Moshi instance. Reading collects each recognised value into a local variable, then copies it
 * onto a freshly constructed object, so keys absent from the JSON keep the object's own defaults.
 * Explicit JSON nulls are rejected for every key except repeated_device and room_id, which may be
 * null. Writing emits all 23 keys in the same fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * Maps the JSON object to and from LorvivikProtectLink2Plus, one snake_case key per property.
 */
class LorvivikProtectLink2PlusJsonAdapter(moshi: Moshi) : JsonAdapter<LorvivikProtectLink2Plus>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so inserting,
   * removing or reordering a name would route values into the wrong branch unless the when cases
   * are renumbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "box_id", "site_id", "version", "update_available", "mac", "provider_id",
      "master", "lorvivik_one_type", "video_backend", "into_subscription", "label",
      "radio_identifier", "cvr_span", "push_to_talk_available", "repeater",
      "repeated_device", "room_id", "device_definition", "status", "settings",
      "behavior", "is_full_gsm")

  /**
   * One String adapter serves every non-nullable string key; fromJson turns a null it returns into
   * an unexpectedNull failure rather than storing it.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "deviceId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isUpdateAvailable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cvrSpan")

  /**
   * Declared with a nullable element type, so a JSON null here is accepted and stored instead of
   * raising an error.
   */
  private val repeatedDeviceAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
    Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

  /**
   * Kept separate from stringAdapter because its type is nullable, letting room_id carry an
   * explicit null.
   */
  private val roomIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "roomId")

  private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
      moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

  private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
      moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

  private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
      moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

  private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
      moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(LorvivikProtectLink2Plus)") }

  /**
   * Each local starts as null, meaning the key has not been seen yet; a JSON null for a required
   * key never reaches these locals because it throws first.
   */
  override fun fromJson(reader: JsonReader): LorvivikProtectLink2Plus {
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
    // This flag and roomIdSet are needed because null is a legal value for these two keys, so null
    // alone cannot show whether the key was present.
    var repeatedDeviceSet: Boolean = false
    var roomId: String? = null
    var roomIdSet: Boolean = false
    var deviceDefinition: LorvivikProtectDeviceDefinition? = null
    var status: MyfoxDeviceStatus? = null
    var settings: MyfoxDeviceSettings? = null
    var behavior: HkpDeviceBehavior? = null
    var isFullGsm: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for a name not in the table. If a
      // key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is ignored, but both its name and its value must be consumed so the
          // reader stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present key with a JSON null fails with an exception that names both the Kotlin
          // property and the JSON key, for example deviceId and device_id.
          deviceId = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("deviceId", "device_id", reader)
        }
        1 -> {
          boxId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("boxId", "box_id", reader)
        }
        2 -> {
          siteId = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("siteId", "site_id", reader)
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
          providerId = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("providerId", "provider_id", reader)
        }
        7 -> {
          isMaster = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isMaster", "master", reader)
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
          isRepeater = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isRepeater", "repeater", reader)
        }
        16 -> {
          // No null check here, so both a JSON array and a JSON null are stored; the flag records
          // that the key was present.
          repeatedDevice = repeatedDeviceAdapter.fromJson(reader)
          repeatedDeviceSet = true
        }
        17 -> {
          roomId = roomIdAdapter.fromJson(reader)
          roomIdSet = true
        }
        18 -> {
          deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?:
              throw unexpectedNull("deviceDefinition", "device_definition", reader)
        }
        19 -> {
          status = myfoxDeviceStatusAdapter.fromJson(reader) ?:
              throw unexpectedNull("status", "status", reader)
        }
        20 -> {
          settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?:
              throw unexpectedNull("settings", "settings", reader)
        }
        21 -> {
          behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?:
              throw unexpectedNull("behavior", "behavior", reader)
        }
        22 -> {
          isFullGsm = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("isFullGsm", "is_full_gsm", reader)
        }
      }
    }
    // The loop ends once hasNext reports no more keys, and endObject then consumes the closing
    // brace so the caller's reader continues past this object.
    reader.endObject()
    // Each seen value replaces the default on a new instance, and each unseen one falls back to
    // the property's current value. For example, {"device_id":"d1"} sets only deviceId, and every
    // other property keeps whatever the no-argument constructor gave it.
    return LorvivikProtectLink2Plus().apply {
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
      // When the key was present, its value is assigned even if it is null, which can clear a
      // non-null default; when the key was absent, the default is left untouched.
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
   * A null top-level value is refused; callers who need to write null must use the nullSafe
   * wrapper, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: LorvivikProtectLink2Plus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in the same order as options, and each one goes through the same
    // delegate adapter that reads it, so a written object reads back through fromJson with
    // matching keys.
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
    // These two properties go through the nullable adapters, matching fromJson, which accepts null
    // for these keys only.
    repeatedDeviceAdapter.toJson(writer, value_.repeatedDevice)
    writer.name("room_id")
    roomIdAdapter.toJson(writer, value_.roomId)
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
