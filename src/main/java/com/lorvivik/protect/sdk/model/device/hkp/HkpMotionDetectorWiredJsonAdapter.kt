/*
 * Converts HkpMotionDetectorWired objects to and from JSON objects with Moshi, mapping each
 * snake_case key to one property. The constructor gets one child adapter per value type from the
 * given Moshi instance, and fromJson and toJson hand every value to those adapters. Reading
 * matches each key against the options table by position and holds the values in locals. Only
 * after the closing brace does it copy them onto a newly constructed object, so keys missing from
 * the input leave that object's own defaults in place. Writing emits all twenty-three keys in one
 * fixed order.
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

/**
 * The adapter keeps no mutable state after construction, and each child adapter is fetched once
 * here rather than on every call, so one instance can be reused for many reads and writes.
 */
class HkpMotionDetectorWiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<HkpMotionDetectorWired>() {
    /**
     * The position of each name is what selectName returns and what the when branches in fromJson
     * match on. Inserting or reordering an entry therefore shifts every branch after it. A new key
     * belongs at the end, with a branch of the matching index and a matching name in toJson.
     */
    private val options = JsonReader.Options.of(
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
     * Shared by every non-null String property, from device_id through radio_identifier. The extra
     * string arguments are passed to MoshiAdapters.adapterFor as they stand.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.adapterFor(moshi, String::class.java,
            "deviceId", "adapter(...)")
    /**
     * Shared by all six Boolean properties: update_available, master, into_subscription,
     * push_to_talk_available, repeater and is_full_gsm.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapterFor(moshi, java.lang.Boolean.TYPE,
            "isUpdateAvailable", "adapter(...)")
    private val intAdapter: JsonAdapter<Int> = MoshiAdapters.adapterFor(moshi, Integer.TYPE, "cvrSpan",
            "adapter(...)")
    /**
     * Handles repeated_device, a JSON array of strings. It comes from the model package's own
     * MoshiAdapters rather than the imported app.json one.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(moshi,
        Types.arrayOf(String::class.java), "repeatedDevice", "adapter(...)")
    /**
     * Handles room_id. Unlike stringAdapter, fromJson never checks its result for null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.adapterFor(moshi, String::class.java,
        "roomId", "adapter(...)")
    /**
     * The four nested-object adapters each serve exactly one key.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = MoshiAdapters.adapterFor(moshi, LorvivikProtectDeviceDefinition::class.java,
            "deviceDefinition", "adapter(...)")
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceStatus::class.java,
        "status", "adapter(...)")
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceSettings::class.java,
        "settings", "adapter(...)")
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = MoshiAdapters.adapterFor(moshi, HkpDeviceBehavior::class.java,
        "behavior", "adapter(...)")

    override fun toString(): String = StringBuilders.buildString(44, "GeneratedJsonAdapter(HkpMotionDetectorWired)",
            "toString(...)")

    /**
     * Expects the reader at the start of a JSON object and leaves it just past the object's end.
     * For every property except repeated_device and room_id, a value that reads as null throws. A
     * missing key never throws; it just keeps the constructor's default. If a key appears twice,
     * the later value wins.
     */
    override fun fromJson(reader: JsonReader): HkpMotionDetectorWired? {
        reader.beginObject()
        // Each local starts as null to mean "not seen yet". For the non-null properties null can
        // serve as that marker, because a value that reads as null has already thrown before it
        // could be stored.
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
        // Nullable fields are only applied when their key was present in the JSON
        var repeatedDevice: Array<String>? = null
        // repeatedDeviceSet and roomIdSet record that the key was seen, separately from the value.
        // For these two fields null is a real value, so it cannot also mark absence.
        var repeatedDeviceSet: Int = 0
        var roomId: String? = null
        var roomIdSet: Int = 0
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null

        // Each branch consumes exactly one value, which keeps the reader lined up on the next name
        // until the closing brace.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        // Util.unexpectedNull builds a JsonDataException that names both the
                        // Kotlin property and the JSON key (here deviceId and device_id) together
                        // with the reader's path. The same pattern guards every non-null property
                        // below.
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
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    // The flag is set even when the array reads as null, so {"repeated_device":
                    // null} clears the default in the result.
                    repeatedDeviceSet = 1
                }
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    // As with repeated_device, an explicit JSON null here still counts as present.
                    roomIdSet = 1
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
                    // Index -1 means the name matched no option. skipName drops the unknown name
                    // and skipValue discards its whole value, including any nested object or
                    // array, so unknown keys are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Without this, a caller reading an enclosing array or object
        // would be left out of step.
        reader.endObject()
        // Builds the result with the no-argument constructor and then property setters. The class
        // therefore needs a no-arg constructor and settable properties.
        return HkpMotionDetectorWired().apply {
            // The elvis keeps the constructor default when the key was absent. For input {}, the
            // local deviceId stays null, so the object's own deviceId is assigned back to itself.
            this@apply.deviceId = deviceId ?: this@apply.deviceId
            this@apply.boxId = boxId ?: this@apply.boxId
            this@apply.siteId = siteId ?: this@apply.siteId
            this@apply.version = version ?: this@apply.version
            this@apply.isUpdateAvailable = isUpdateAvailable ?: this@apply.isUpdateAvailable
            this@apply.mac = mac ?: this@apply.mac
            this@apply.providerId = providerId ?: this@apply.providerId
            this@apply.isMaster = isMaster ?: this@apply.isMaster
            this@apply.lorvivikOneType = lorvivikOneType ?: this@apply.lorvivikOneType
            this@apply.videoBackend = videoBackend ?: this@apply.videoBackend
            this@apply.isIntoSubscription = isIntoSubscription ?: this@apply.isIntoSubscription
            this@apply.label = label ?: this@apply.label
            this@apply.radioIdentifier = radioIdentifier ?: this@apply.radioIdentifier
            this@apply.cvrSpan = cvrSpan ?: this@apply.cvrSpan
            this@apply.isPushToTalkAvailable = isPushToTalkAvailable ?: this@apply.isPushToTalkAvailable
            this@apply.isRepeater = isRepeater ?: this@apply.isRepeater
            // Example: {"room_id": null} gives roomIdSet 1 and sets roomId to null. With {},
            // roomIdSet stays 0 and the default is left untouched.
            if (repeatedDeviceSet != 0) this@apply.repeatedDevice = repeatedDevice
            if (roomIdSet != 0) this@apply.roomId = roomId
            this@apply.deviceDefinition = deviceDefinition ?: this@apply.deviceDefinition
            this@apply.status = status ?: this@apply.status
            this@apply.settings = settings ?: this@apply.settings
            this@apply.behavior = behavior ?: this@apply.behavior
            this@apply.isFullGsm = isFullGsm ?: this@apply.isFullGsm
        }
    }

    /**
     * Writes every key in the same order as options. Passing null throws NullPointerException
     * instead of writing a JSON null, so callers holding a nullable value must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: HkpMotionDetectorWired?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name must be followed by exactly one value write, or the writer will reject the
        // next name.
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
        // Unlike the other properties, these two may hold null and are still written under their
        // names.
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
        writer.endObject()
    }
}
