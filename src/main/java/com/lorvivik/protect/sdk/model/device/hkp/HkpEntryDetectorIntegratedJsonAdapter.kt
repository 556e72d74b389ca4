/*
 * Converts HkpEntryDetectorIntegrated objects to and from JSON objects with snake_case keys, using
 * Moshi. The constructor looks up one delegate adapter per value type from the supplied Moshi
 * instance, and both directions reuse those delegates. fromJson matches each key against a fixed
 * options table and reads its value into a local variable. It rejects JSON null for every known
 * key except repeated_device and room_id. It then copies those locals onto a freshly constructed
 * HkpEntryDetectorIntegrated, which keeps its own values for keys that were absent. toJson writes
 * all 23 keys in one fixed order.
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
 * Holds no mutable fields, since all parse state lives in locals of fromJson; Moshi is used only
 * in the constructor to look up the delegates.
 */
class HkpEntryDetectorIntegratedJsonAdapter(moshi: Moshi) :
    JsonAdapter<HkpEntryDetectorIntegrated>() {
    /**
     * Order matters here: selectName returns the position of the matched key in this list, and the
     * when branches in fromJson are keyed by those positions, e.g. "cvr_span" is 13 and
     * "is_full_gsm" is 22. Inserting or reordering a name without renumbering the branches sends
     * values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_id", "box_id",
        "site_id", "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type",
        "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span",
        "push_to_talk_available", "repeater", "repeated_device", "room_id",
        "device_definition", "status", "settings", "behavior", "is_full_gsm"
    )

    /**
     * One delegate serves all ten required string keys, from device_id through radio_identifier; a
     * null it returns is turned into an error in fromJson, not here.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapterFor(moshi, String::class.java, "deviceId", "adapter(...)")
    /**
     * Requested with the primitive boolean class, and shared by the six boolean keys:
     * update_available, master, into_subscription, push_to_talk_available, repeater and
     * is_full_gsm.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        MoshiAdapters.adapterFor(moshi, Boolean::class.javaPrimitiveType, "isUpdateAvailable", "adapter(...)")
    /**
     * Used only for cvr_span.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.adapterFor(moshi, Int::class.javaPrimitiveType, "cvrSpan", "adapter(...)")
    /**
     * Reads repeated_device as an array of strings; it is built through the sdk model package's
     * MoshiAdapters helper, which takes a Type from Types.arrayOf rather than a Class.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(
            moshi, Types.arrayOf(String::class.java), "repeatedDevice", "adapter(...)"
        )
    /**
     * Same String lookup as stringAdapter, kept separately for room_id, the one string key whose
     * null value fromJson accepts.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapterFor(moshi, String::class.java, "roomId", "adapter(...)")
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        MoshiAdapters.adapterFor(
            moshi, LorvivikProtectDeviceDefinition::class.java, "deviceDefinition", "adapter(...)"
        )
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
        MoshiAdapters.adapterFor(moshi, MyfoxDeviceStatus::class.java, "status", "adapter(...)")
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        MoshiAdapters.adapterFor(moshi, MyfoxDeviceSettings::class.java, "settings", "adapter(...)")
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
        MoshiAdapters.adapterFor(moshi, HkpDeviceBehavior::class.java, "behavior", "adapter(...)")

    override fun toString(): String {
        return StringBuilders.buildString(48, "GeneratedJsonAdapter(HkpEntryDetectorIntegrated)", "toString(...)")
    }

    /**
     * Expects the reader to be at the start of a JSON object; any other token makes beginObject
     * fail before any field is read.
     */
    override fun fromJson(reader: JsonReader): HkpEntryDetectorIntegrated {
        reader.beginObject()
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
        // Tracks whether repeated_device appeared at all, because a null local alone cannot tell
        // an absent key from an explicit JSON null; roomId_set does the same for room_id.
        var repeatedDevice_set = false
        var roomId: String? = null
        var roomId_set = false
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        // Runs once per key in the object; a key that appears twice is read twice, and the later
        // value wins because each branch only reassigns its local.
        while (reader.hasNext()) when (reader.selectName(this.options)) {
            0 -> {
                deviceId = stringAdapter.fromJson(reader)
                if (deviceId == null) {
                    // An explicit JSON null for a required key aborts the whole parse with Moshi's
                    // JsonDataException, which names both the Kotlin property and the JSON key.
                    // For example, {"device_id": null} fails here, while leaving device_id out
                    // does not.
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
                    throw Util.unexpectedNull(
                        "isUpdateAvailable", "update_available", reader
                    )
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
                    throw Util.unexpectedNull(
                        "isIntoSubscription", "into_subscription", reader
                    )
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
                    throw Util.unexpectedNull(
                        "radioIdentifier", "radio_identifier", reader
                    )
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
                    throw Util.unexpectedNull(
                        "isPushToTalkAvailable", "push_to_talk_available", reader
                    )
                }
            }
            15 -> {
                isRepeater = booleanAdapter.fromJson(reader)
                if (isRepeater == null) {
                    throw Util.unexpectedNull("isRepeater", "repeater", reader)
                }
            }
            16 -> {
                // No null check here: {"repeated_device": null} stores null and still marks the
                // key as seen, so the result clears the field instead of keeping its default.
                repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                repeatedDevice_set = true
            }
            17 -> {
                roomId = nullableStringAdapter.fromJson(reader)
                roomId_set = true
            }
            18 -> {
                deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                if (deviceDefinition == null) {
                    throw Util.unexpectedNull(
                        "deviceDefinition", "device_definition", reader
                    )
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
                // Unknown keys are ignored. selectName returns -1 without consuming the name, so
                // the name and then its whole value, including any nested object or array, must
                // both be skipped to keep the reader aligned for the next hasNext.
                reader.skipName()
                reader.skipValue()
            }
        }
        // Consumes the closing brace so the reader sits just past this object, where an enclosing
        // adapter expects it.
        reader.endObject()
        // Starts from a default-constructed instance and overwrites only what was read. For a
        // required key that was absent, the local stays null and the elvis keeps the instance's
        // own value. For example, JSON containing only device_id and label changes just those two
        // properties.
        return HkpEntryDetectorIntegrated().apply {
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
            // Nullable fields are only overwritten when present in the JSON
            if (repeatedDevice_set) {
                this.repeatedDevice = repeatedDevice
            }
            if (roomId_set) {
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
     * A null root value is rejected with NullPointerException; wrapping this adapter with
     * nullSafe() writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: HkpEntryDetectorIntegrated?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every key is written on every call, in the same order as the options table, including
        // repeated_device and room_id when they are null; what happens to a null required property
        // depends on the delegate it is handed to.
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
}
