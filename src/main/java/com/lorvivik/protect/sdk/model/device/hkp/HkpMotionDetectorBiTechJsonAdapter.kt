/*
 * Converts HkpMotionDetectorBiTech objects to and from JSON objects with snake_case keys, using
 * Moshi. fromJson matches each key against the options table by index and reads its value with a
 * per-type delegate adapter. Each value is held in a local until the object closes. It then builds
 * an instance with the no-argument constructor and overwrites only the fields that were read.
 * toJson writes the fields back under the same keys and in the same order. The delegate adapters
 * are fetched from the Moshi instance once, in the constructor, and both directions share them.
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

/**
 * Generated JSON adapter for [HkpMotionDetectorBiTech].
 */
class HkpMotionDetectorBiTechJsonAdapter(moshi: Moshi) : JsonAdapter<HkpMotionDetectorBiTech?>() {
    /**
     * The position of each key here is the integer that selectName returns, so the branches in
     * fromJson (0 for device_id through 22 for is_full_gsm) must be kept in step whenever a key is
     * added, removed or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_id",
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
        "is_full_gsm",
    )

    /**
     * The third argument only names a property for Moshi's error messages. This one adapter serves
     * every non-null string field, not just deviceId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceId")

    /**
     * Shared by the six boolean fields: update_available, master, into_subscription,
     * push_to_talk_available, repeater and is_full_gsm.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isUpdateAvailable")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

    /**
     * Types.arrayOf builds the Array<String> type so Moshi supplies an array adapter. This adapter
     * and nullableStringAdapter are the only delegates whose null results are kept rather than
     * rejected.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "roomId")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
        moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
        moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * Reads exactly one JSON object. If a key appears twice, the later value replaces the earlier
     * one in its local. An empty object {} yields an instance whose fields all keep what the
     * constructor set.
     */
    override fun fromJson(reader: JsonReader): HkpMotionDetectorBiTech {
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
        // The flags separate an explicit JSON null from an absent key for the two nullable fields.
        // Without them, "room_id": null could not be told apart from a missing room_id.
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
            // selectName returns -1 for any name not in options, which routes it to the skip
            // branch.
            when (reader.selectName(options)) {
                // A JSON null for any required field throws a JsonDataException. The exception
                // names both the Kotlin property and the JSON key, for example "device_id": null
                // fails here instead of being stored.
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
                    ?: throw Util.unexpectedNull(
                        "isPushToTalkAvailable",
                        "push_to_talk_available",
                        reader,
                    )
                15 -> isRepeater = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
                // No null check in this branch: a null array is stored as is, and the flag records
                // that the key was present.
                16 -> {
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }
                18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "deviceDefinition",
                        "device_definition",
                        reader,
                    )
                19 -> status = myfoxDeviceStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("settings", "settings", reader)
                21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("behavior", "behavior", reader)
                22 -> isFullGsm = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
                -1 -> {
                    // Both the unknown name and its whole value, including any nested object or
                    // array, are consumed. This keeps the reader positioned at the next key, so
                    // extra fields in the JSON are ignored without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Reached only after hasNext() returns false, so the reader is at the closing brace that
        // endObject expects.
        reader.endObject()
        // Defaults come first and the parsed values are laid over them. For example,
        // {"label":"Hall"} yields an object with label "Hall" and every other field as the
        // constructor set it.
        val result = HkpMotionDetectorBiTech()
        // The Elvis fallback applies only when the key was absent, because a JSON null for this
        // field already threw inside the loop.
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
        // Here the flag decides, not the Elvis operator, so "repeated_device": null sets the field
        // to null, while an absent key leaves the constructor's value.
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
     * A null top-level value throws, so callers holding a possibly-null object must wrap this
     * adapter with nullSafe(). Otherwise, the method emits a name for each of the 23 options keys
     * in the same order that fromJson's table uses.
     */
    override fun toJson(writer: JsonWriter, value_: HkpMotionDetectorBiTech?) {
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
        // Only this field and room_id go through nullable delegates on the way out. Every other
        // field goes through the same adapter used for reading it.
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

    /**
     * Produces "GeneratedJsonAdapter(HkpMotionDetectorBiTech)". The 45 is only the builder's
     * starting capacity.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HkpMotionDetectorBiTech").append(')')
    }
}
