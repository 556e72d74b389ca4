/*
 * Converts HkpMotionDetectorAntiMask objects to and from JSON objects with a fixed set of 23
 * snake_case keys, handing each value to a Moshi adapter that is looked up once in the
 * constructor. Reading matches keys through the shared options table and holds each value in a
 * local variable. Only after the object is closed are those values copied onto a newly built
 * instance. Writing emits the same keys, in the same order as the table, for every property. The
 * delegate adapters are kept in fields and reused on every call, and no state is carried from one
 * call to the next.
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
 * Uses the Moshi instance only to look up the delegate adapters while fields are initialised; it
 * is a plain constructor parameter and is not kept.
 */
class HkpMotionDetectorAntiMaskJsonAdapter(
        moshi: Moshi
) : JsonAdapter<HkpMotionDetectorAntiMask>() {

    /**
     * The position of each name is the index that selectName returns in fromJson, so the branches
     * 0 to 22 there depend on this exact order. Inserting, removing or reordering a name means
     * renumbering those branches. toJson writes its names as literals and does not read this
     * table.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
     * Shared by the ten String properties that must not be null, from device_id through
     * radio_identifier. In fromJson a null result from it is turned into an unexpectedNull
     * exception.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.adapterFor(moshi, String::class.java, "deviceId", "adapter(...)")


    /**
     * Shared by the six Boolean properties (update_available, master, into_subscription,
     * push_to_talk_available, repeater, is_full_gsm). A null read is rejected in the same way as
     * for strings.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapterFor(moshi, Boolean::class.javaPrimitiveType!!, "isUpdateAvailable", "adapter(...)")


    private val intAdapter: JsonAdapter<Int> = MoshiAdapters.adapterFor(moshi, Int::class.javaPrimitiveType!!, "cvrSpan", "adapter(...)")

    /**
     * Comes from the MoshiAdapters in the model package, which is written with its full path
     * because app.json.MoshiAdapters is the one imported. Its result may be null and is stored
     * without a check.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(moshi, Types.arrayOf(String::class.java), "repeatedDevice", "adapter(...)")

    /**
     * Typed as nullable so that room_id may hold a JSON null, unlike the stringAdapter fields,
     * which reject it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.adapterFor(moshi, String::class.java, "roomId", "adapter(...)")

    /**
     * Each nested object gets its own adapter, and a null read for any of them is rejected with
     * unexpectedNull.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = MoshiAdapters.adapterFor(moshi, LorvivikProtectDeviceDefinition::class.java, "deviceDefinition", "adapter(...)")


    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceStatus::class.java, "status", "adapter(...)")


    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceSettings::class.java, "settings", "adapter(...)")


    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = MoshiAdapters.adapterFor(moshi, HkpDeviceBehavior::class.java, "behavior", "adapter(...)")


    /**
     * 47 equals the length of the literal: 21 characters for "GeneratedJsonAdapter(", 25 for the
     * class name and 1 for ")".
     */
    override fun toString(): String =
        StringBuilders.buildString(47, "GeneratedJsonAdapter(HkpMotionDetectorAntiMask)", "toString(...)")


    /**
     * Expects the reader to be at the start of an object and leaves it just past the matching end.
     * Keys may come in any order. A repeated key overwrites the earlier value, because each branch
     * simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): HkpMotionDetectorAntiMask {
        reader.beginObject()
        // A local left at null means its key never appeared, which lets the fallbacks below keep
        // the instance default for that property.
        var deviceId_: String? = null
        var boxId_: String? = null
        var siteId_: String? = null
        var version_: String? = null
        var isUpdateAvailable_: Boolean? = null
        var mac_: String? = null
        var providerId_: String? = null
        var isMaster_: Boolean? = null
        var lorvivikOneType_: String? = null
        var videoBackend_: String? = null
        var isIntoSubscription_: Boolean? = null
        var label_: String? = null
        var radioIdentifier_: String? = null
        var cvrSpan_: Int? = null
        var isPushToTalkAvailable_: Boolean? = null
        var isRepeater_: Boolean? = null
        var repeatedDevice_: Array<String>? = null
        // For repeated_device and room_id, null is a legal read value, so null cannot also mean
        // "not seen". This 0/1 flag records whether the key appeared at all.
        var repeatedDeviceDefined: Int = 0
        var roomId_: String? = null
        var roomIdDefined: Int = 0
        var deviceDefinition_: LorvivikProtectDeviceDefinition? = null
        var status_: MyfoxDeviceStatus? = null
        var settings_: MyfoxDeviceSettings? = null
        var behavior_: HkpDeviceBehavior? = null
        var isFullGsm_: Boolean? = null
        while (reader.hasNext()) {
            // The result is the key's index in options, or -1 for any name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value are skipped so the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For example, {"device_id": null} throws here, and the message names both the
                    // Kotlin property deviceId and the JSON key device_id.
                    deviceId_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                }
                1 -> {
                    boxId_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader)
                }
                2 -> {
                    siteId_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                }
                3 -> {
                    version_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                4 -> {
                    isUpdateAvailable_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
                }
                5 -> {
                    mac_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
                }
                6 -> {
                    providerId_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
                }
                7 -> {
                    isMaster_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
                }
                8 -> {
                    lorvivikOneType_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                }
                9 -> {
                    videoBackend_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
                }
                10 -> {
                    isIntoSubscription_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
                }
                11 -> {
                    label_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                }
                12 -> {
                    radioIdentifier_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
                }
                13 -> {
                    cvrSpan_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                }
                14 -> {
                    isPushToTalkAvailable_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                }
                15 -> {
                    isRepeater_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
                }
                16 -> {
                    // No null check is made here: {"repeated_device": null} stores null, and the
                    // flag below still marks the key as present.
                    repeatedDevice_ = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceDefined = 1

                }
                17 -> {
                    roomId_ = nullableStringAdapter.fromJson(reader)
                    roomIdDefined = 1

                }
                18 -> {
                    deviceDefinition_ = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
                }
                19 -> {
                    status_ = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                20 -> {
                    settings_ = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
                }
                21 -> {
                    behavior_ = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader)
                }
                22 -> {
                    isFullGsm_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
                }
            }
        }
        reader.endObject()
        // The no-argument constructor supplies the defaults that absent keys fall back to.
        val _result: HkpMotionDetectorAntiMask = HkpMotionDetectorAntiMask()
        // Fields absent from the JSON keep the defaults of the new instance
        _result.apply {
            deviceId = deviceId_ ?: deviceId
            boxId = boxId_ ?: boxId
            siteId = siteId_ ?: siteId
            version = version_ ?: version
            isUpdateAvailable = isUpdateAvailable_ ?: isUpdateAvailable
            mac = mac_ ?: mac
            providerId = providerId_ ?: providerId
            isMaster = isMaster_ ?: isMaster
            lorvivikOneType = lorvivikOneType_ ?: lorvivikOneType
            videoBackend = videoBackend_ ?: videoBackend
            isIntoSubscription = isIntoSubscription_ ?: isIntoSubscription
            label = label_ ?: label
            radioIdentifier = radioIdentifier_ ?: radioIdentifier
            cvrSpan = cvrSpan_ ?: cvrSpan
            isPushToTalkAvailable = isPushToTalkAvailable_ ?: isPushToTalkAvailable
            isRepeater = isRepeater_ ?: isRepeater
            // For example, {"room_id": null} sets roomIdDefined to 1, so roomId is overwritten
            // with null. An object without room_id leaves the default untouched.
            if(repeatedDeviceDefined != 0)
            {
                repeatedDevice = repeatedDevice_
            }
            if(roomIdDefined != 0)
            {
                roomId = roomId_
            }
            deviceDefinition = deviceDefinition_ ?: deviceDefinition
            status = status_ ?: status
            settings = settings_ ?: settings
            behavior = behavior_ ?: behavior
            isFullGsm = isFullGsm_ ?: isFullGsm
        }
        return _result
    }

    /**
     * Writes one object holding all 23 keys whatever the property values are. Its names match the
     * options table, so fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value_: HkpMotionDetectorAntiMask?) {
        // Rejected before beginObject, so nothing is written for a null value.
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
        // repeatedDevice and roomId are passed exactly as they are, which may be null.
        nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("device_definition")
        // Nested objects are written by the same adapters that read them in fromJson.
        lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value_.deviceDefinition)
        writer.name("status")
        myfoxDeviceStatusAdapter.toJson(writer, value_.status)
        writer.name("settings")
        myfoxDeviceSettingsAdapter.toJson(writer, value_.settings)
        writer.name("behavior")
        hkpDeviceBehaviorAdapter.toJson(writer, value_.behavior)
        writer.name("is_full_gsm")
        booleanAdapter.toJson(writer, value_.isFullGsm)
        // Closes the object opened by beginObject, after the last key, is_full_gsm.
        writer.endObject()
    }
}
