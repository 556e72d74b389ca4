/*
 * Converts HkpMotionDetectorOutdoorFacade to and from a JSON object with Moshi, mapping each
 * snake_case key to one property. The constructor fetches one adapter per distinct value type from
 * the given Moshi instance, and both fromJson and toJson reuse them, so properties of the same
 * type share one adapter. Reading walks the object key by key, matching names against a prebuilt
 * options table whose positions double as branch numbers. It collects each value in a local, then
 * builds a fresh instance and copies over only what was read. Writing emits all twenty-three keys
 * in one fixed order.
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

/**
 * Holds no per-value state: every field is assigned once in init, so one instance can serve
 * repeated fromJson and toJson calls.
 */
class HkpMotionDetectorOutdoorFacadeJsonAdapter(moshi:Moshi) : JsonAdapter<HkpMotionDetectorOutdoorFacade>() {
   /**
    * Key table for selectName; a name's position in it is the branch number in fromJson's when, so
    * the list order and the branch numbers must change together.
    */
   private val options: JsonReader.Options
   /**
    * Shared by the ten non-null String properties: device_id, box_id, site_id, version, mac,
    * provider_id, lorvivik_one_type, video_backend, label and radio_identifier.
    */
   private val stringAdapter: JsonAdapter<String>
   /**
    * Shared by update_available, master, into_subscription, push_to_talk_available, repeater and
    * is_full_gsm; it is requested for the primitive boolean type.
    */
   private val booleanAdapter: JsonAdapter<Boolean>
   /**
    * Used only for cvr_span; requested for the primitive int type.
    */
   private val intAdapter: JsonAdapter<Int>
   /**
    * Used only for repeated_device, the single array property, whose declared type allows null.
    */
   private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?>
   /**
    * Used only for room_id, the one String property that may hold null, so a JSON null is stored
    * here instead of being rejected.
    */
   private val nullableStringAdapter: JsonAdapter<String?>
   /**
    * This and the next three adapters each serve exactly one nested object: device_definition,
    * status, settings and behavior.
    */
   private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition>
   private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus>
   private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings>
   private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior>


   init {
      // Twenty-three names. For example, "mac" sits at index 5, so selectName returns 5 and branch
      // 5 stores the value into argument_mac.
      val options = JsonReader.Options.of("device_id", "box_id", "site_id", "version", "update_available",
            "mac", "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription", "label",
            "radio_identifier", "cvr_span", "push_to_talk_available", "repeater", "repeated_device",
            "room_id", "device_definition", "status", "settings", "behavior", "is_full_gsm")
      this.options = options
      // Only the first property of each type is named in the request; the same adapter is then
      // reused for every other property of that type.
      val adapter_deviceId: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "deviceId")
      stringAdapter = adapter_deviceId
      val adapter_isUpdateAvailable: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isUpdateAvailable")
      booleanAdapter = adapter_isUpdateAvailable
      val adapter_cvrSpan: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "cvrSpan")
      intAdapter = adapter_cvrSpan
      // Types.arrayOf builds the String[] type, so Moshi supplies an array adapter that matches
      // the Array<String> property instead of a list adapter.
      val adapter_repeatedDevice: JsonAdapter<Array<String>?> = moshi.adapter<Array<String>?>(
            Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")
      nullableArrayOfStringAdapter = adapter_repeatedDevice
      val adapter_roomId: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "roomId")
      nullableStringAdapter = adapter_roomId
      val adapter_deviceDefinition: JsonAdapter<LorvivikProtectDeviceDefinition> =
            moshi.adapter<LorvivikProtectDeviceDefinition>(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")
      lorvivikProtectDeviceDefinitionAdapter = adapter_deviceDefinition
      val adapter_status: JsonAdapter<MyfoxDeviceStatus> =
            moshi.adapter<MyfoxDeviceStatus>(MyfoxDeviceStatus::class.java, emptySet(), "status")
      myfoxDeviceStatusAdapter = adapter_status
      val adapter_settings: JsonAdapter<MyfoxDeviceSettings> =
            moshi.adapter<MyfoxDeviceSettings>(MyfoxDeviceSettings::class.java, emptySet(), "settings")
      myfoxDeviceSettingsAdapter = adapter_settings
      val adapter_behavior: JsonAdapter<HkpDeviceBehavior> =
            moshi.adapter<HkpDeviceBehavior>(HkpDeviceBehavior::class.java, emptySet(), "behavior")
      hkpDeviceBehaviorAdapter = adapter_behavior
   }

   override fun toString(): String {
      // A capacity of 52 equals the final length: 21 characters of prefix, 30 of class name and 1
      // closing parenthesis.
      val stringBuilder = java.lang.StringBuilder(52)
      val sb = stringBuilder.append("GeneratedJsonAdapter(")
      sb.append("HkpMotionDetectorOutdoorFacade")
      sb.append(')')
      return sb.toString()
   }

   /**
    * A key missing from the JSON leaves the constructor's default for that property. A key present
    * with a JSON null fails for every property except repeated_device and room_id.
    */
   override fun fromJson(reader: JsonReader): HkpMotionDetectorOutdoorFacade {
      // The reader must be positioned at the start of an object; any other token makes beginObject
      // throw before anything is read.
      reader.beginObject()
      // Each local starts null to mean "not read". Since the non-null branches reject null, a null
      // left here after the loop can only mean the key was absent.
      var argument_deviceId: String? = null
      var argument_boxId: String? = null
      var argument_siteId: String? = null
      var argument_version: String? = null
      var argument_isUpdateAvailable: Boolean? = null
      var argument_mac: String? = null
      var argument_providerId: String? = null
      var argument_isMaster: Boolean? = null
      var argument_lorvivikOneType: String? = null
      var argument_videoBackend: String? = null
      var argument_isIntoSubscription: Boolean? = null
      var argument_label: String? = null
      var argument_radioIdentifier: String? = null
      var argument_cvrSpan: Int? = null
      var argument_isPushToTalkAvailable: Boolean? = null
      var argument_isRepeater: Boolean? = null
      var argument_repeatedDevice: Array<String>? = null
      // Null is a legal value for repeated_device, so the local alone cannot tell an absent key
      // from an explicit null; roomIdSet plays the same role for room_id.
      var repeatedDeviceSet = false
      var argument_roomId: String? = null
      var roomIdSet = false
      var argument_deviceDefinition: LorvivikProtectDeviceDefinition? = null
      var argument_status: MyfoxDeviceStatus? = null
      var argument_settings: MyfoxDeviceSettings? = null
      var argument_behavior: HkpDeviceBehavior? = null
      var argument_isFullGsm: Boolean? = null

      // A key that appears twice is read twice, and the later value wins because each branch
      // simply overwrites its local.
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // An unknown key has both its name and its value consumed, so a nested object or
               // array under it is skipped whole and parsing continues with the next key.
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               argument_deviceId = stringAdapter.fromJson(reader)
               // The error carries both the Kotlin property name and the JSON key, here deviceId
               // and device_id, so the bad value can be located in the input.
               if (argument_deviceId == null) {
                  throw Util.unexpectedNull("deviceId", "device_id", reader)
               }
            }
            1 -> {
               argument_boxId = stringAdapter.fromJson(reader)
               if (argument_boxId == null) {
                  throw Util.unexpectedNull("boxId", "box_id", reader)
               }
            }
            2 -> {
               argument_siteId = stringAdapter.fromJson(reader)
               if (argument_siteId == null) {
                  throw Util.unexpectedNull("siteId", "site_id", reader)
               }
            }
            3 -> {
               argument_version = stringAdapter.fromJson(reader)
               if (argument_version == null) {
                  throw Util.unexpectedNull("version", "version", reader)
               }
            }
            4 -> {
               argument_isUpdateAvailable = booleanAdapter.fromJson(reader)
               if (argument_isUpdateAvailable == null) {
                  throw Util.unexpectedNull("isUpdateAvailable", "update_available",
                        reader)
               }
            }
            5 -> {
               argument_mac = stringAdapter.fromJson(reader)
               if (argument_mac == null) {
                  throw Util.unexpectedNull("mac", "mac", reader)
               }
            }
            6 -> {
               argument_providerId = stringAdapter.fromJson(reader)
               if (argument_providerId == null) {
                  throw Util.unexpectedNull("providerId", "provider_id", reader)
               }
            }
            7 -> {
               argument_isMaster = booleanAdapter.fromJson(reader)
               if (argument_isMaster == null) {
                  throw Util.unexpectedNull("isMaster", "master", reader)
               }
            }
            8 -> {
               argument_lorvivikOneType = stringAdapter.fromJson(reader)
               if (argument_lorvivikOneType == null) {
                  throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
               }
            }
            9 -> {
               argument_videoBackend = stringAdapter.fromJson(reader)
               if (argument_videoBackend == null) {
                  throw Util.unexpectedNull("videoBackend", "video_backend", reader)
               }
            }
            10 -> {
               argument_isIntoSubscription = booleanAdapter.fromJson(reader)
               if (argument_isIntoSubscription == null) {
                  throw Util.unexpectedNull("isIntoSubscription", "into_subscription",
                        reader)
               }
            }
            11 -> {
               argument_label = stringAdapter.fromJson(reader)
               if (argument_label == null) {
                  throw Util.unexpectedNull("label", "label", reader)
               }
            }
            12 -> {
               argument_radioIdentifier = stringAdapter.fromJson(reader)
               if (argument_radioIdentifier == null) {
                  throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
               }
            }
            13 -> {
               // The result is boxed into Int? only so that the shared null check can run; a
               // present value is always a whole int.
               argument_cvrSpan = intAdapter.fromJson(reader)
               if (argument_cvrSpan == null) {
                  throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
               }
            }
            14 -> {
               argument_isPushToTalkAvailable = booleanAdapter.fromJson(reader)
               if (argument_isPushToTalkAvailable == null) {
                  throw Util.unexpectedNull("isPushToTalkAvailable",
                        "push_to_talk_available", reader)
               }
            }
            15 -> {
               argument_isRepeater = booleanAdapter.fromJson(reader)
               if (argument_isRepeater == null) {
                  throw Util.unexpectedNull("isRepeater", "repeater", reader)
               }
            }
            16 -> {
               // There is no null check here: a JSON null is stored and the flag is still raised,
               // so later it clears the default.
               argument_repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
               repeatedDeviceSet = true
            }
            17 -> {
               argument_roomId = nullableStringAdapter.fromJson(reader)
               roomIdSet = true
            }
            18 -> {
               // The nested object is decoded completely by its own adapter, which advances the
               // reader past its closing brace before the loop asks for the next key.
               argument_deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
               if (argument_deviceDefinition == null) {
                  throw Util.unexpectedNull("deviceDefinition", "device_definition",
                        reader)
               }
            }
            19 -> {
               argument_status = myfoxDeviceStatusAdapter.fromJson(reader)
               if (argument_status == null) {
                  throw Util.unexpectedNull("status", "status", reader)
               }
            }
            20 -> {
               argument_settings = myfoxDeviceSettingsAdapter.fromJson(reader)
               if (argument_settings == null) {
                  throw Util.unexpectedNull("settings", "settings", reader)
               }
            }
            21 -> {
               argument_behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
               if (argument_behavior == null) {
                  throw Util.unexpectedNull("behavior", "behavior", reader)
               }
            }
            22 -> {
               argument_isFullGsm = booleanAdapter.fromJson(reader)
               if (argument_isFullGsm == null) {
                  throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
               }
            }
            else -> Unit
         }
      }

      // This consumes the closing brace, leaving the reader just after this object for whatever
      // the caller reads next.
      reader.endObject()
      // The instance is built with the no-argument constructor first, so its defaults can back
      // every property the JSON left out.
      val result = HkpMotionDetectorOutdoorFacade()
      // The Elvis operator falls back to the property's current value. Example: JSON without
      // box_id leaves argument_boxId null, so boxId keeps its constructed default.
      result.deviceId = argument_deviceId ?: result.deviceId
      result.boxId = argument_boxId ?: result.boxId
      result.siteId = argument_siteId ?: result.siteId
      result.version = argument_version ?: result.version
      result.isUpdateAvailable = argument_isUpdateAvailable ?: result.isUpdateAvailable
      result.mac = argument_mac ?: result.mac
      result.providerId = argument_providerId ?: result.providerId
      result.isMaster = argument_isMaster ?: result.isMaster
      result.lorvivikOneType = argument_lorvivikOneType ?: result.lorvivikOneType
      result.videoBackend = argument_videoBackend ?: result.videoBackend
      result.isIntoSubscription = argument_isIntoSubscription ?: result.isIntoSubscription
      result.label = argument_label ?: result.label
      result.radioIdentifier = argument_radioIdentifier ?: result.radioIdentifier
      result.cvrSpan = argument_cvrSpan ?: result.cvrSpan
      result.isPushToTalkAvailable = argument_isPushToTalkAvailable ?: result.isPushToTalkAvailable
      result.isRepeater = argument_isRepeater ?: result.isRepeater
      // Nullable fields are only overwritten when present in the JSON
      if (repeatedDeviceSet) {
         result.repeatedDevice = argument_repeatedDevice
      }
      if (roomIdSet) {
         // Example: "room_id": null sets roomIdSet and stores null, replacing any default, while
         // omitting room_id entirely keeps the default.
         result.roomId = argument_roomId
      }
      // The nested objects were fully decoded during the loop, so only the references are assigned
      // here. Properties without their key keep the constructor's instances.
      result.deviceDefinition = argument_deviceDefinition ?: result.deviceDefinition
      result.status = argument_status ?: result.status
      result.settings = argument_settings ?: result.settings
      result.behavior = argument_behavior ?: result.behavior
      result.isFullGsm = argument_isFullGsm ?: result.isFullGsm
      return result
   }

   /**
    * Every property is written unconditionally, in the same key order as options, so each output
    * object has the same shape.
    */
   override fun toJson(writer: JsonWriter, value: HkpMotionDetectorOutdoorFacade?) {
      if (value == null) {
         // A null top-level value is refused here instead of being written as JSON null.
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Each name call must be followed by exactly one value write; splitting a name from its
      // value or writing two values in a row leaves the writer in an invalid state.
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
      // A null array goes through the nullable adapter. Whether the key then appears with null in
      // the output depends on the writer's serializeNulls setting, and the same holds for room_id
      // below.
      nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
      writer.name("room_id")
      nullableStringAdapter.toJson(writer, value.roomId)
      writer.name("device_definition")
      // Nested objects are written through their own adapters, which emit a complete inner object
      // between this name and the next one.
      lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value.deviceDefinition)
      writer.name("status")
      myfoxDeviceStatusAdapter.toJson(writer, value.status)
      writer.name("settings")
      myfoxDeviceSettingsAdapter.toJson(writer, value.settings)
      writer.name("behavior")
      hkpDeviceBehaviorAdapter.toJson(writer, value.behavior)
      writer.name("is_full_gsm")
      booleanAdapter.toJson(writer, value.isFullGsm)
      // Closes the object opened by beginObject above; the two calls must stay paired for the
      // output to be a well-formed object.
      writer.endObject()
   }
}
