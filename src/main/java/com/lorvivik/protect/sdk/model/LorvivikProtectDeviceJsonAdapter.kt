/*
 * Converts the device model to and from a JSON object with Moshi's streaming JsonReader and
 * JsonWriter, mapping snake_case keys to model properties. The constructor resolves one adapter
 * per value type from the given Moshi instance, and both directions reuse them. fromJson matches
 * each key against a fixed options table, stores the value in a local and, after the object ends,
 * copies the values it saw onto a default-constructed model. toJson writes every property back
 * under the same keys, in the same order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Every nested adapter is resolved once, here, from the moshi argument, and then reused by every
 * fromJson and toJson call. If Moshi cannot supply an adapter for one of the nested types, the
 * adapter fails when it is constructed, before any JSON is read.
 */
class LorvivikProtectDeviceJsonAdapter(moshi: Moshi) :
    JsonAdapter<LorvivikProtectDevice>() {

    /**
     * The order of keys here is a contract with the when branches in fromJson. selectName returns
     * the position of the matched key, 0 for device_id through 22 for is_full_gsm, or -1 for any
     * other key. Inserting or reordering a key shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_id", "box_id", "site_id", "version", "update_available", "mac", "provider_id",
        "master", "lorvivik_one_type", "video_backend", "into_subscription", "label",
        "radio_identifier", "cvr_span", "push_to_talk_available", "repeater", "repeated_device",
        "room_id", "device_definition", "status", "settings", "behavior", "is_full_gsm"
    )

    /**
     * One instance serves every required string field, such as device_id, box_id, mac and label.
     * If it returns null, the checks in fromJson reject that value.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    /**
     * A primitive boolean adapter shared by all six flags: update_available, master,
     * into_subscription, push_to_talk_available, repeater and is_full_gsm.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isUpdateAvailable")

    /**
     * Used only for cvr_span.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "cvrSpan")

    /**
     * Reads repeated_device as a String array. A null result is kept as is, not rejected as it is
     * for the required fields.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>> = moshi.adapter(
            Types.arrayOf(String::class.java), emptySet(), "repeatedDevice"
        )

    /**
     * Same String type as stringAdapter but declared nullable, so room_id may hold null without an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "roomId")

    /**
     * This and the three adapters below each serve exactly one key, and a null value for any of
     * them is rejected in fromJson.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
        moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
        moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * The builder is presized to 40 characters, which fits
     * "GeneratedJsonAdapter(LorvivikProtectDevice)" exactly.
     */
    override fun toString(): String = buildString(40) {
        // Returns a fixed label that names the model type, whatever the adapter's state.
        append("GeneratedJsonAdapter(").append("LorvivikProtectDevice").append(')')
    }

    /**
     * Reads one JSON object in a single pass and keeps each value in a local. The model is built
     * only after the whole object has been consumed, so an exception partway through leaves no
     * partly filled device. Keys may come in any order, and a repeated key overwrites its earlier
     * value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): LorvivikProtectDevice {
        // A null local means the key has not been seen. For the required fields, null can only
        // mean absent, because a null value throws below.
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
        var mRadioIdentifier: String? = null
        var cvrSpan: Int? = null
        var isPushToTalkAvailable: Boolean? = null
        var isRepeater: Boolean? = null
        var repeatedDevice: Array<String>? = null
        // The two nullable fields need a separate flag, because null is also a legal value for
        // them. The flag tells an explicit null apart from a missing key.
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
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed and ignored. Both its name and its whole value,
                    // nested or not, must be skipped to keep the reader aligned with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        // Util.unexpectedNull builds a JsonDataException that names the property,
                        // the JSON key and the reader's path. The same pattern repeats for every
                        // required key below.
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
                            "isUpdateAvailable",
                            "update_available",
                            reader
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
                            "isIntoSubscription",
                            "into_subscription",
                            reader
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
                    // The local is named mRadioIdentifier, but the error reports radioIdentifier,
                    // the model property the value is later copied into.
                    mRadioIdentifier = stringAdapter.fromJson(reader)
                    if (mRadioIdentifier == null) {
                        throw Util.unexpectedNull(
                            "radioIdentifier",
                            "radio_identifier",
                            reader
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
                            "isPushToTalkAvailable",
                            "push_to_talk_available",
                            reader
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
                    // There is no null check. An explicit JSON null is kept and marked as set, so
                    // it can replace the default below.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    // As with repeated_device, {"room_id": null} is accepted and recorded as a
                    // deliberate null.
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }
                18 -> {
                    // Nested objects are parsed in full by their own adapters, at the reader's
                    // current position, before the loop moves to the next key.
                    deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                    if (deviceDefinition == null) {
                        throw Util.unexpectedNull(
                            "deviceDefinition",
                            "device_definition",
                            reader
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
            }
        }
        // Runs only after hasNext reports no further keys in this object, and leaves the reader
        // just past the closing brace.
        reader.endObject()
        // Starts from the no-argument constructor's defaults and overwrites only the fields that
        // were read. For a required field, "x ?: default" keeps the default when the key was
        // absent. For example, JSON without cvr_span leaves cvrSpan as the constructor set it,
        // while {"cvr_span": 30} sets it to 30. A missing required key is therefore not an error.
        return LorvivikProtectDevice().apply {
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
            // The local mRadioIdentifier feeds the radioIdentifier property.
            this@apply.radioIdentifier = mRadioIdentifier ?: this@apply.radioIdentifier
            this@apply.cvrSpan = cvrSpan ?: this@apply.cvrSpan
            this@apply.isPushToTalkAvailable =
                isPushToTalkAvailable ?: this@apply.isPushToTalkAvailable
            this@apply.isRepeater = isRepeater ?: this@apply.isRepeater
            // Guarded by the flag, not by a null check. {"repeated_device": null} sets the
            // property to null, while leaving the key out keeps the default.
            if (repeatedDeviceSet) {
                this@apply.repeatedDevice = repeatedDevice
            }
            if (roomIdSet) {
                this@apply.roomId = roomId
            }
            this@apply.deviceDefinition = deviceDefinition ?: this@apply.deviceDefinition
            this@apply.status = status ?: this@apply.status
            this@apply.settings = settings ?: this@apply.settings
            this@apply.behavior = behavior ?: this@apply.behavior
            this@apply.isFullGsm = isFullGsm ?: this@apply.isFullGsm
        }
    }

    /**
     * Writes all 23 keys on every call, in the same order as options. A key added to options must
     * also be added here, or it will be read but never written. For repeated_device and room_id,
     * the writer's serializeNulls setting decides whether a null is written or the key is dropped.
     */
    override fun toJson(writer: JsonWriter, value_: LorvivikProtectDevice?) {
        // A null device is refused outright. Callers that need null support wrap this adapter with
        // nullSafe(), which handles null before this method is reached.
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
        // repeatedDevice and roomId are the only two properties that fromJson allows to be null,
        // and each goes through its nullable adapter.
        nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("device_definition")
        // Each nested object is written through the same adapter that reads it, so both directions
        // share one JSON shape.
        lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value_.deviceDefinition)
        writer.name("status")
        myfoxDeviceStatusAdapter.toJson(writer, value_.status)
        writer.name("settings")
        myfoxDeviceSettingsAdapter.toJson(writer, value_.settings)
        writer.name("behavior")
        hkpDeviceBehaviorAdapter.toJson(writer, value_.behavior)
        writer.name("is_full_gsm")
        booleanAdapter.toJson(writer, value_.isFullGsm)
        // Closes the object. Every name written above has already been followed by its value,
        // which the writer needs before the object can end.
        writer.endObject()
    }
}
