/*
 * Reads and writes HkpRemote2Buttons as a JSON object with snake_case keys, handing each value to
 * a Moshi adapter obtained once in the constructor. fromJson matches each key to an index in the
 * options table, collects the values in local variables, and then copies them onto a newly
 * constructed HkpRemote2Buttons. A key that is missing from the JSON therefore leaves that
 * object's default in place. toJson writes the same 23 keys in the same order as the options
 * table. The order of the options table and the indices in fromJson's when must stay in step,
 * because inserting a name shifts every later index.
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

class HkpRemote2ButtonsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HkpRemote2Buttons>() {

    /**
     * selectName returns a name's position in this list. For example, "cvr_span" sits at index 13,
     * which fromJson routes to mCvrSpan, and "is_full_gsm" is the last entry, at 22.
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
     * This one non-null adapter serves every required string key, not only device_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    /**
     * This is the same String type as stringAdapter but allows null, and only room_id uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "roomId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isUpdateAvailable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

    /**
     * Only repeated_device uses this adapter; it accepts a JSON array of strings or an explicit
     * null.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
        moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
        moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * Builds the result in two phases. All keys are parsed first, and a fresh object is filled
     * only after endObject succeeds, so a malformed document never yields a half-filled instance.
     */
    override fun fromJson(reader: JsonReader): HkpRemote2Buttons {
        // A null in these locals means the key was not seen, so required keys need no separate
        // presence flags.
        var mDeviceId: String? = null
        var mHkpBoxId: String? = null
        var mSiteId: String? = null
        var mVersion: String? = null
        var mIsUpdateAvailable: Boolean? = null
        var mMac: String? = null
        var mProviderId: String? = null
        var mIsMaster: Boolean? = null
        var mLorvivikOneType: String? = null
        var mVideoBackend: String? = null
        var mIntoSubscription: Boolean? = null
        var mLabel: String? = null
        var mRadioIdentifier: String? = null
        var mCvrSpan: Int? = null
        var mHkpPushToTalkAvailable: Boolean? = null
        var mRepeater: Boolean? = null
        var mRepeatedDevice: Array<String>? = null
        // Nullable fields are only applied when their key was present in the JSON.
        var repeatedDeviceSet = false
        // This flag plays the same role for room_id that repeatedDeviceSet plays for
        // repeated_device.
        var nullableTypeMarker = false
        var mRoomId: String? = null
        var mDeviceDefinition: LorvivikProtectDeviceDefinition? = null
        var mStatus: MyfoxDeviceStatus? = null
        var mSettings: MyfoxDeviceSettings? = null
        var mBehavior: HkpDeviceBehavior? = null
        var mIsGSMFull: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key throws through Util.unexpectedNull
                // instead of quietly keeping the default; only keys 16 and 17 accept null.
                0 -> mDeviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> mHkpBoxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader)
                2 -> mSiteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                3 -> mVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                4 -> mIsUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
                5 -> mMac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
                6 -> mProviderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
                7 -> mIsMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
                8 -> mLorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                9 -> mVideoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
                10 -> mIntoSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
                11 -> mLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                12 -> mRadioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
                13 -> mCvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                14 -> mHkpPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                15 -> mRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
                16 -> {
                    // Null is stored as is, and the flag records that the key appeared, so an
                    // explicit null can overwrite the default later.
                    mRepeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    // The flag is set before the read, but if the read throws, the whole parse
                    // fails, so this order changes nothing.
                    nullableTypeMarker = true
                    mRoomId = nullableStringAdapter.fromJson(reader)
                }
                18 -> mDeviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
                19 -> mStatus = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                20 -> mSettings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
                21 -> mBehavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader)
                22 -> mIsGSMFull = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes only the key, so skipValue must consume the entire value,
                    // nested objects included, before the loop can read the next name.
                    reader.skipValue()
                }
            }
        }
        // This throws if the reader is not at the end of the object that beginObject opened.
        reader.endObject()

        // The elvis fallbacks keep the constructor's defaults for absent keys. For example, JSON
        // without "label" leaves mLabel null, so label is assigned its own current value.
        return HkpRemote2Buttons().apply {
            deviceId = mDeviceId ?: deviceId
            boxId = mHkpBoxId ?: boxId
            siteId = mSiteId ?: siteId
            version = mVersion ?: version
            isUpdateAvailable = mIsUpdateAvailable ?: isUpdateAvailable
            mac = mMac ?: mac
            providerId = mProviderId ?: providerId
            isMaster = mIsMaster ?: isMaster
            lorvivikOneType = mLorvivikOneType ?: lorvivikOneType
            videoBackend = mVideoBackend ?: videoBackend
            isIntoSubscription = mIntoSubscription ?: isIntoSubscription
            label = mLabel ?: label
            radioIdentifier = mRadioIdentifier ?: radioIdentifier
            cvrSpan = mCvrSpan ?: cvrSpan
            isPushToTalkAvailable = mHkpPushToTalkAvailable ?: isPushToTalkAvailable
            isRepeater = mRepeater ?: isRepeater
            // With {"repeated_device": null}, repeatedDevice becomes null; when the key is absent,
            // the default stays.
            if (repeatedDeviceSet) {
                repeatedDevice = mRepeatedDevice
            }
            if (nullableTypeMarker) {
                roomId = mRoomId
            }
            deviceDefinition = mDeviceDefinition ?: deviceDefinition
            status = mStatus ?: status
            settings = mSettings ?: settings
            behavior = mBehavior ?: behavior
            isFullGsm = mIsGSMFull ?: isFullGsm
        }
    }

    /**
     * Writes the keys in the options order, one per property, passing each value to the same
     * adapter that fromJson uses for that key.
     */
    override fun toJson(writer: JsonWriter, value_: HkpRemote2Buttons?) {
        if (value_ == null) {
            // A null top-level value is rejected here; the message points callers to nullSafe() as
            // the way to write nullable values.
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
        // This is one of the two properties written through a null-accepting adapter, matching the
        // nullable reads of keys 16 and 17.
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
     * The capacity of 39 equals the exact result length: "GeneratedJsonAdapter(" has 21
     * characters, "HkpRemote2Buttons" has 17 and ")" has 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HkpRemote2Buttons").append(')')
    }
}
