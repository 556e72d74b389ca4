/*
 * Converts HkpMotionDetectorDog objects to and from flat JSON objects with snake_case keys, using
 * Moshi. fromJson reads keys in any order into local nullable variables and rejects an explicit
 * JSON null for every field except repeated_device and room_id. It then builds a default instance
 * and overwrites only the fields whose keys appeared. toJson writes every field in one fixed order
 * through the same delegate adapters that fromJson uses, and these are created once in the
 * constructor. The order of the options table must match the numbered branches in fromJson.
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
import com.squareup.moshi.internal.Util.unexpectedNull
import app.json.MoshiAdapters
import app.json.StringBuilders

/**
 * Each delegate adapter is obtained from the Moshi instance passed here when this adapter is
 * constructed, so reads and writes do no further adapter lookup.
 */
class HkpMotionDetectorDogJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HkpMotionDetectorDog>() {
    /**
     * The position of each name is the index that selectName returns. For example "cvr_span" is
     * index 13 and is handled by branch 13 in fromJson. Inserting or reordering a name shifts
     * every later index, so the when branches must be renumbered to match.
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
     * One non-null String adapter is shared by every required string field, not only by the
     * property named in its arguments.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapterFor(
            moshi,
            String::class.java,
            "deviceId",
            "adapter(...)",
        )
    /**
     * Shared by all six Boolean fields, both when reading and when writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        MoshiAdapters.adapterFor(
            moshi,
            Boolean::class.java,
            "isUpdateAvailable",
            "adapter(...)",
        )
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.adapterFor(
            moshi,
            Int::class.java,
            "cvrSpan",
            "adapter(...)",
        )

    /**
     * Built by a separate helper from Types.arrayOf(String), so the element type travels with the
     * array type. This adapter may yield null, and fromJson accepts that null for repeated_device.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(moshi, Types.arrayOf(String::class.java), "repeatedDevice", "adapter(...)")

    /**
     * Same String class as stringAdapter, but typed nullable so that room_id may be JSON null
     * without throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.adapterFor(
            moshi,
            String::class.java,
            "roomId",
            "adapter(...)",
        )
    /**
     * Nested objects are parsed by their own adapters. fromJson treats a null result from any of
     * these four adapters as an error, the same way it does for required scalars.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        MoshiAdapters.adapterFor(
            moshi,
            LorvivikProtectDeviceDefinition::class.java,
            "deviceDefinition",
            "adapter(...)",
        )
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
        MoshiAdapters.adapterFor(
            moshi,
            MyfoxDeviceStatus::class.java,
            "status",
            "adapter(...)",
        )
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        MoshiAdapters.adapterFor(
            moshi,
            MyfoxDeviceSettings::class.java,
            "settings",
            "adapter(...)",
        )
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
        MoshiAdapters.adapterFor(
            moshi,
            HkpDeviceBehavior::class.java,
            "behavior",
            "adapter(...)",
        )

    override fun toString(): String =
        StringBuilders.buildString(
            42,
            "GeneratedJsonAdapter(HkpMotionDetectorDog)",
            "toString(...)",
        )

    /**
     * Reads one JSON object and returns a new HkpMotionDetectorDog. The while loop collects the
     * values and the apply block afterwards merges them into a default instance.
     */
    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): HkpMotionDetectorDog {
        // Every local starts as null, so after the loop a null required field means its key never
        // appeared. A JSON null for such a field has already thrown.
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
        // null is a legal value for these two fields, so these flags record that the key was seen.
        // This lets an explicit JSON null overwrite the default.
        var repeatedDeviceSet = 0
        var roomIdSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the name in options, or -1 for a name that is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws. The exception carries the Kotlin property name, the
                    // JSON key and the reader's position.
                    deviceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId", "device_id", reader)
                }

                1 -> {
                    boxId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("boxId", "box_id", reader)
                }

                2 -> {
                    siteId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("siteId", "site_id", reader)
                }

                3 -> {
                    version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version", reader)
                }

                4 -> {
                    isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isUpdateAvailable", "update_available", reader)
                }

                5 -> {
                    mac = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mac", "mac", reader)
                }

                6 -> {
                    providerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("providerId", "provider_id", reader)
                }

                7 -> {
                    isMaster = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isMaster", "master", reader)
                }

                8 -> {
                    lorvivikOneType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                }

                9 -> {
                    videoBackend = stringAdapter.fromJson(reader) ?: throw unexpectedNull("videoBackend", "video_backend", reader)
                }

                10 -> {
                    isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isIntoSubscription", "into_subscription", reader)
                }

                11 -> {
                    label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label", reader)
                }

                12 -> {
                    radioIdentifier = stringAdapter.fromJson(reader) ?: throw unexpectedNull("radioIdentifier", "radio_identifier", reader)
                }

                13 -> {
                    cvrSpan = intAdapter.fromJson(reader) ?: throw unexpectedNull("cvrSpan", "cvr_span", reader)
                }

                14 -> {
                    isPushToTalkAvailable =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                }

                15 -> {
                    isRepeater = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isRepeater", "repeater", reader)
                }

                16 -> {
                    // No null check here. The flag is set even when the value read is null.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = 0x1
                }

                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = 0x1
                }

                18 -> {
                    deviceDefinition =
                        lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                            ?: throw unexpectedNull("deviceDefinition", "device_definition", reader)
                }

                19 -> {
                    status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                }

                20 -> {
                    settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw unexpectedNull("settings", "settings", reader)
                }

                21 -> {
                    behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw unexpectedNull("behavior", "behavior", reader)
                }

                22 -> {
                    // Index 22 is the last entry in options. A new key would need index 23 and a
                    // branch here.
                    isFullGsm = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isFullGsm", "is_full_gsm", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed. Skipping only the name would leave the value to be
                    // read as the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. The loop has already stopped because hasNext returned false.
        reader.endObject()
        @Suppress("DEPRECATION")
        return HkpMotionDetectorDog().apply {
            // The elvis operator keeps the default when the key was absent. For example,
            // {"label":"Kitchen"} changes only label, and deviceId stays as constructed.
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
            // Keys the assignment on presence rather than on value. {"repeated_device":null}
            // clears the field, while an absent key keeps the default.
            if (repeatedDeviceSet != 0) {
                this.repeatedDevice = repeatedDevice
            }
            // Same rule as repeatedDevice: an explicit JSON null sets roomId to null.
            if (roomIdSet != 0) {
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
     * Writes all 23 keys on every call, in the same order as options, with no check for missing
     * values. Nullable fields go through the nullable adapters.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: HkpMotionDetectorDog?,
    ) {
        // Rejects a null root value. Callers that must write null wrap this adapter with
        // nullSafe(), as the message says.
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
        // May write JSON null. Whether the key appears then depends on the writer's serializeNulls
        // setting.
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
        // Closes the object opened by beginObject. Each name call above is followed by exactly one
        // value write.
        writer.endObject()
    }
}
