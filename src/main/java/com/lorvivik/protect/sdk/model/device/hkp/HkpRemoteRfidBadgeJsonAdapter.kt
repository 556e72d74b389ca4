/*
 * Converts HkpRemoteRfidBadge objects to and from JSON objects with Moshi, mapping each snake_case
 * key to a badge property. The constructor looks up one Moshi adapter per value type, and fromJson
 * and toJson share those adapters and the options table. fromJson reads fields into locals in any
 * order, then copies them onto a default-constructed badge, so keys that are absent keep the
 * badge's defaults. toJson emits the keys in one fixed order that matches options.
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
 * The moshi parameter is used only while the property initializers below look up their adapters;
 * it is not kept as a field, so each lookup runs once per adapter instance.
 */
class HkpRemoteRfidBadgeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HkpRemoteRfidBadge>() {
    /**
     * The buffer capacity of 40 is exactly the length of the built text (21 + 18 + 1 characters),
     * so the builder never has to grow.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(")
            append("HkpRemoteRfidBadge")
            append(')')
        }

    /**
     * A key's position in this list is the index selectName returns, so device_id is 0 and
     * is_full_gsm is 22; reordering or inserting a key means renumbering the when branches in
     * fromJson. Several keys differ from their property names, such as master for isMaster.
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
        "is_full_gsm"
    )

    /**
     * One String adapter serves every non-null string property, even though its label names only
     * deviceId; the trailing name does not select any JSON key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    /**
     * This instance is likewise shared by all six boolean properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = 
        moshi.adapter(Boolean::class.java, emptySet(), "isUpdateAvailable")

    private val intAdapter: JsonAdapter<Int> = 
        moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

    /**
     * Types.arrayOf builds the Array<String> type for repeated_device; this adapter and
     * nullableStringAdapter are the only two whose null results are stored rather than rejected.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "roomId")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = 
        moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = 
        moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = 
        moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = 
    moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * Reads one JSON object and returns a new badge; keys may come in any order, a repeated key
     * keeps its last value, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): HkpRemoteRfidBadge {
        // A null local means the key was not seen: every branch for these properties throws on a
        // null result, so the input can never store null in them.
        var deviceId: String? = null
        var boxId: String? = null
        var siteId: String? = null
        var version: String? = null
        var updateAvailable: Boolean? = null
        var mac: String? = null
        var providerId: String? = null
        var master: Boolean? = null
        var lorvivikOneType: String? = null
        var videoBackend: String? = null
        var intoSubscription: Boolean? = null
        var label: String? = null
        var radioIdentifier: String? = null
        var cvrSpan: Int? = null
        var pushToTalkAvailable: Boolean? = null
        var repeater: Boolean? = null
        var repeatedDevice: Array<String>? = null
        // repeatedDevice and roomId accept JSON null, so a null local alone cannot tell an absent
        // key from an explicit null; these flags record that the key appeared.
        var repeatedDeviceSet: Boolean = false
        var roomId: String? = null
        var roomIdSet: Boolean = false
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        // The input must be an object; any other token makes the reader throw before any field is
        // read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name not in it; for
            // example "cvr_span" gives 13 and is parsed with intAdapter.
            when (reader.selectName(options)) {
                // A JSON null for a non-null property fails the whole read through
                // Util.unexpectedNull, which names both the property and the JSON key.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader)
                2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                4 -> updateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
                5 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac",
                        "mac",
                        reader)
                6 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
                7 -> master = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
                8 -> lorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                9 -> videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
                10 -> intoSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
                11 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                12 -> {
                    radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader) 
                }
                13 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                14 -> pushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable",
                        "push_to_talk_available", reader)
                15 -> repeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater",
                        "repeater", reader)
                16 -> {
                    // Here null is kept as a value: {"repeated_device": null} stores null and
                    // marks the key as seen.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }
                18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceDefinition", "device_definition", reader)
                19 -> status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings",
                        "settings", reader)
                21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior",
                        "behavior", reader)
                22 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm",
                        "is_full_gsm", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // parsing resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; fields are applied to the result only after the whole object
        // has been read, so a failure anywhere produces no partly filled badge.
        reader.endObject()
        // The no-argument constructor supplies the defaults; each line below writes the parsed
        // value if its key was present and otherwise writes the default back, so for {"mac":"aa"}
        // only mac changes.
        val result = HkpRemoteRfidBadge()
        result.deviceId = deviceId ?: result.deviceId
        result.boxId = boxId ?: result.boxId
        result.siteId = siteId ?: result.siteId
        result.version = version ?: result.version
        result.isUpdateAvailable = updateAvailable ?: result.isUpdateAvailable
        result.mac = mac ?: result.mac
        result.providerId = providerId ?: result.providerId
        result.isMaster = master ?: result.isMaster
        result.lorvivikOneType = lorvivikOneType ?: result.lorvivikOneType
        result.videoBackend = videoBackend ?: result.videoBackend
        result.isIntoSubscription = intoSubscription ?: result.isIntoSubscription
        result.label = label ?: result.label
        result.radioIdentifier = radioIdentifier ?: result.radioIdentifier
        result.cvrSpan = cvrSpan ?: result.cvrSpan
        result.isPushToTalkAvailable = pushToTalkAvailable ?: result.isPushToTalkAvailable
        result.isRepeater = repeater ?: result.isRepeater
        // Unlike the fields above, these two are assigned whenever their key appeared, so
        // {"room_id": null} clears a default roomId, while an absent room_id leaves it untouched.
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
     * Writes the badge as one JSON object, with keys in the same order as options, and passes each
     * property to its matching adapter.
     */
    override fun toJson(writer: JsonWriter, value_: HkpRemoteRfidBadge?) {
        // A null badge is rejected here; callers that need null output must wrap this adapter with
        // nullSafe().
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
