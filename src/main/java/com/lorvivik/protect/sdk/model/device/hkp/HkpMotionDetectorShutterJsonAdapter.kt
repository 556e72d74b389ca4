/*
 * Reads and writes HkpMotionDetectorShutter as a JSON object through Moshi. fromJson walks the
 * object's keys and matches each one against options by index. It decodes each value with one of
 * the delegate adapters held in the fields, and copies the collected values onto a new instance
 * only after the closing brace. toJson does the reverse and writes every key in the same order as
 * options. Both directions share the delegate adapters, which are built once from the Moshi
 * instance passed to the constructor.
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

class HkpMotionDetectorShutterJsonAdapter(moshi: Moshi) : JsonAdapter<HkpMotionDetectorShutter>() {
      /**
       * selectName returns a key's position in this list, so the order here must match the when
       * branches 0 to 22 in fromJson. Inserting a key in the middle shifts every later index, and
       * keys not listed come back as -1.
       */
      private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id",
      "site_id", "version", "update_available", "mac", "provider_id", "master",
      "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier",
      "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id",
      "device_definition", "status", "settings", "behavior", "is_full_gsm")

      /**
       * One adapter serves every non-null string property, and the name passed is only the first
       * property that uses it. A JSON null read through it yields null, which fromJson then turns
       * into an error.
       */
      private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

      private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isUpdateAvailable")

      /**
       * Used only for cvr_span, the single integer-valued key.
       */
      private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "cvrSpan")

      /**
       * Unlike the other adapters, its null result is kept as a value, so repeated_device may be
       * null in the JSON.
       */
      private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

      private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "roomId")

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
       * Capacity 46 is the exact length of the result: 21 characters for the prefix, 24 for the
       * class name and 1 for the closing parenthesis.
       */
      override fun toString(): String = buildString(46) {
          append("GeneratedJsonAdapter(").append("HkpMotionDetectorShutter")
          append(')')
      }

      override fun fromJson(reader: JsonReader): HkpMotionDetectorShutter {
        reader.beginObject()
        // Each local starts as null to mean the key was not seen. A JSON null is rejected for
        // these properties, so null here only means the key was absent.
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
        // repeatedDevice and roomId may legitimately be null, so a separate flag records whether
        // the key appeared. This tells an explicit null apart from a missing key.
        var repeatedDeviceSet = false
        var roomId: String? = null
        var roomIdSet = false
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            -1 -> {
              // Unknown keys are consumed, both name and value, so the reader stays aligned on the
              // next key instead of failing.
              reader.skipName()
              reader.skipValue()
            }
            // If a key occurs twice, the later value overwrites the earlier one. A JSON null
            // throws a JsonDataException that names both the property and the JSON key.
            0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                "device_id", reader)
            1 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId",
                "box_id", reader)
            2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
                "site_id", reader)
            3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                "version", reader)
            4 -> isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
            5 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac",
                reader)
            6 -> providerId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("providerId", "provider_id", reader)
            7 -> isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster",
                "master", reader)
            8 -> lorvivikOneType = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
            9 -> videoBackend = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("videoBackend", "video_backend", reader)
            10 -> isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
            11 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
            12 -> radioIdentifier = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
            13 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan",
                "cvr_span", reader)
            14 -> isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
            15 -> isRepeater = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isRepeater", "repeater", reader)
            16 -> {
              // A JSON null is stored as it is here, and because the flag is set, it later
              // replaces the instance's default.
              repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
              repeatedDeviceSet = true
            }
            17 -> {
              roomId = nullableStringAdapter.fromJson(reader)
              roomIdSet = true
            }
            18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("deviceDefinition", "device_definition", reader)
            19 -> status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("status", "status", reader)
            20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("settings", "settings", reader)
            21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("behavior", "behavior", reader)
            22 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
          }
        }
        // The object is fully consumed before any instance exists, so a failure while reading
        // leaves no partly filled object behind.
        reader.endObject()
        // Properties are filled by assignment after a constructor call with no arguments, so every
        // property set below must be mutable.
        val result = HkpMotionDetectorShutter()
        with (result) {
          // A missing key keeps the constructor's default. For example, JSON without version
          // leaves this.version untouched, while "version": "2" replaces it.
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
          // Only a key that was present changes the default, and a key that is present but null
          // sets the property to null.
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
        return result
      }

      override fun toJson(writer: JsonWriter, value_: HkpMotionDetectorShutter?) {
        // The adapter itself refuses null, so callers that need to write null wrap it with
        // nullSafe.
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 23 keys are written every time, in the same order as options, so output read back by
        // fromJson hits each branch exactly once.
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
        // These two may write a JSON null, and whether the key then appears depends on the
        // writer's serializeNulls setting.
        nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("device_definition")
        // Nested objects are written by their own adapters, obtained from the same Moshi instance.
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
