/*
 * Converts JSON objects to and from HkpMotionDetectorUniversal with Moshi. The constructor fetches
 * one delegate adapter per value type once, and these are shared by every property of that type.
 * fromJson matches each key against the options table and stores its value in a local. It then
 * copies only the values that were read onto a fresh default instance, so absent keys keep their
 * defaults. toJson writes the same 23 keys back in the same order. A JSON null is rejected for
 * every key except repeated_device and room_id.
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
 * Creates a JSON (de)serializer for [HkpMotionDetectorUniversal].
 */
class HkpMotionDetectorUniversalJsonAdapter(moshi: Moshi) : JsonAdapter<HkpMotionDetectorUniversal>() {

    /**
     * The position of each key here is the index that selectName returns, and it must equal the
     * matching branch number in fromJson; for example "cvr_span" sits at index 13. Inserting or
     * reordering a key without renumbering the branches would send values into the wrong
     * properties.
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
     * Shared by all non-null String properties; the third argument is only the property name Moshi
     * uses in its messages, so "deviceId" appears even when the adapter reads box_id or label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId"
    )

    /**
     * Shared by all seven Boolean properties; a JSON null comes back as null here, and fromJson
     * turns that into an error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isUpdateAvailable"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "cvrSpan"
    )

    /**
     * Types.arrayOf builds the String[] array type; a JSON null yields null, which is accepted for
     * repeated_device.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(String::class.java),
        emptySet(),
        "repeatedDevice"
    )

    /**
     * Same String type as stringAdapter but declared nullable, because room_id may legitimately be
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "roomId"
    )

    /**
     * Nested objects are handed to whatever adapters the given Moshi instance holds for these
     * types.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = moshi.adapter(
        LorvivikProtectDeviceDefinition::class.java,
        emptySet(),
        "deviceDefinition"
    )

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(
        MyfoxDeviceStatus::class.java,
        emptySet(),
        "status"
    )

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = moshi.adapter(
        MyfoxDeviceSettings::class.java,
        emptySet(),
        "settings"
    )

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(
        HkpDeviceBehavior::class.java,
        emptySet(),
        "behavior"
    )

    /**
     * Returns a fixed label that identifies this adapter when it is logged or printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(HkpMotionDetectorUniversal)"
    }

    /**
     * Expects the reader to be positioned at a JSON object and consumes it entirely, including
     * unknown keys.
     */
    override fun fromJson(reader: JsonReader): HkpMotionDetectorUniversal {
        reader.beginObject()

        // A null local means its key has not been seen yet, because explicit JSON nulls for these
        // keys throw before they are assigned.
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
        var deviceDefinition: com.lorvivik.protect.sdk.model.LorvivikProtectDeviceDefinition? = null
        var status: com.lorvivik.protect.sdk.model.MyfoxDeviceStatus? = null
        var settings: com.lorvivik.protect.sdk.model.MyfoxDeviceSettings? = null
        var behavior: com.lorvivik.protect.sdk.model.HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null

        // Nullable properties are only assigned when their key was present in the JSON
        var repeatedDeviceSet = 0
        // Example: "room_id": null sets roomIdSet to 1 and clears the default, while omitting
        // room_id leaves roomIdSet at 0 and keeps the default.
        var roomIdSet = 0

        // Runs once per name/value pair; if a key appears twice, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property fails at once with the exception that
                    // Util.unexpectedNull builds, naming the property, the JSON key and the
                    // reader's position.
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId",
                        "device_id",
                        reader
                    )
                }

                1 -> {
                    boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "boxId",
                        "box_id",
                        reader
                    )
                }

                2 -> {
                    siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "siteId",
                        "site_id",
                        reader
                    )
                }

                3 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader
                    )
                }

                4 -> {
                    isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isUpdateAvailable",
                        "update_available",
                        reader
                    )
                }

                5 -> {
                    mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mac",
                        "mac",
                        reader
                    )
                }

                6 -> {
                    providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "providerId",
                        "provider_id",
                        reader
                    )
                }

                7 -> {
                    isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isMaster",
                        "master",
                        reader
                    )
                }

                8 -> {
                    lorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lorvivikOneType",
                        "lorvivik_one_type",
                        reader
                    )
                }

                9 -> {
                    videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoBackend",
                        "video_backend",
                        reader
                    )
                }

                10 -> {
                    isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isIntoSubscription",
                        "into_subscription",
                        reader
                    )
                }

                11 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label",
                        "label",
                        reader
                    )
                }

                12 -> {
                    radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "radioIdentifier",
                        "radio_identifier",
                        reader
                    )
                }

                // Read through Moshi's Int adapter, so only a value that fits an Int is accepted.
                13 -> {
                    cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cvrSpan",
                        "cvr_span",
                        reader
                    )
                }

                14 -> {
                    isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPushToTalkAvailable",
                        "push_to_talk_available",
                        reader
                    )
                }

                15 -> {
                    isRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isRepeater",
                        "repeater",
                        reader
                    )
                }

                16 -> {
                    // No null check here: a JSON null is stored as null, and the flag records that
                    // the key was present.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = 1
                }

                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = 1
                }

                18 -> {
                    // A JSON null here aborts the whole object, the same as for the scalar keys.
                    deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "deviceDefinition",
                            "device_definition",
                            reader
                        )
                }

                19 -> {
                    status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }

                20 -> {
                    settings = myfoxDeviceSettingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "settings",
                            "settings",
                            reader
                        )
                }

                21 -> {
                    behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "behavior",
                        "behavior",
                        reader
                    )
                }

                22 -> {
                    isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFullGsm",
                        "is_full_gsm",
                        reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so the name has to be
                    // skipped before its value, otherwise the reader would be out of step.
                    reader.skipValue()
                }
            }
        }

        // The loop has already consumed every pair, so this consumes only the closing brace.
        reader.endObject()

        // Starts from the no-argument constructor's defaults and overwrites only what was read;
        // for example, {"label":"Hall"} yields an instance with label "Hall" and every other
        // property at its default.
        val result = HkpMotionDetectorUniversal().apply {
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
            // The presence flag is used instead of ?: because an explicit null must overwrite the
            // default here.
            if (repeatedDeviceSet != 0) {
                this.repeatedDevice = repeatedDevice
            }
            if (roomIdSet != 0) {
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

    /**
     * Writes every key in the same order as the options table, with nested objects delegated to
     * their adapters.
     */
    override fun toJson(writer: JsonWriter, value: HkpMotionDetectorUniversal?) {
        // This adapter cannot write a null object itself; a nullSafe() wrapper is needed for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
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
        // A null array or room ID is passed to the delegate, which writes a JSON null subject to
        // the writer's null-serialization setting.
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
