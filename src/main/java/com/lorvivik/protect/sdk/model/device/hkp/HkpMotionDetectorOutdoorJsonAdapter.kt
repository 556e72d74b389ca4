/*
 * Converts HkpMotionDetectorOutdoor objects to and from JSON objects with snake_case keys, using
 * Moshi's streaming reader and writer. fromJson matches each key against a fixed option table and
 * decodes its value with a delegate adapter chosen by the field's type. It keeps each decoded
 * value in a local until the object ends. Only then does it build a default instance and overwrite
 * the properties that appeared, so absent keys keep the constructor's defaults. toJson writes all
 * 23 keys back with the same spelling, so fromJson can read its output again. Delegate adapters
 * are looked up once, when the adapter is constructed, and reused on every call.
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
 * Holds no per-call state: all parsing state lives in locals of fromJson, so one instance can be
 * reused for many reads and writes.
 */
class HkpMotionDetectorOutdoorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HkpMotionDetectorOutdoor>() {
    /**
     * selectName returns the position of the matched key in this list, and the when branches 0 to
     * 22 in fromJson rely on that position. Inserting or reordering a name here means renumbering
     * those branches; a key not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id",
            "site_id", "version", "update_available", "mac", "provider_id", "master",
            "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier",
            "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id",
            "device_definition", "status", "settings", "behavior", "is_full_gsm")

    /**
     * Shared by every non-null String property, not only deviceId; the last argument only labels
     * the lookup and does not bind the adapter to that property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "deviceId")

    /**
     * Used for all six Boolean properties, not only isUpdateAvailable.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isUpdateAvailable")

    /**
     * Used only for cvr_span; the reader rejects a JSON number that is not an exact Int, such as
     * 1.5, instead of truncating it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "cvrSpan")

    /**
     * Reads and writes repeated_device as a JSON array of strings; nullable, so a JSON null is
     * accepted and stored.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(Types.arrayOf(String::class.java),
            emptySet(), "repeatedDevice")

    /**
     * Same element type as stringAdapter but nullable, and used only for room_id, so an explicit
     * JSON null is kept instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "roomId")

    /**
     * This and the next three adapters delegate whole nested objects to their own adapters;
     * fromJson rejects a JSON null for any of them.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
            moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(),
                    "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
            moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
            moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
            moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * Returns a fixed label, built with capacity 46, which is exactly the text's length; it never
     * reads the model.
     */
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(HkpMotionDetectorOutdoor)") }

    /**
     * Keys may arrive in any order, repeat, or be missing; a repeated key overwrites the earlier
     * local, so its last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): HkpMotionDetectorOutdoor {
        // Every local starts as null, meaning "not seen". For non-null properties a JSON null
        // throws before it can be assigned, so a null here means the key was absent.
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
        // repeatedDevice and roomId may legally decode to null, so null cannot mark absence for
        // them, and these flags record that the key appeared. For example, {"room_id": null} sets
        // roomId_set to 1 and later clears the default, while input without room_id leaves the
        // flag at 0 and the default untouched.
        var repeatedDevice_set: Int = 0
        var roomId_set: Int = 0
        // Fails unless the next token opens an object, so a top-level array or null is rejected
        // here.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together, including any nested
                    // content, so extra keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null for a non-null property throws, naming the
                    // Kotlin property, the JSON key and the reader's path, rather than silently
                    // keeping the default.
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                            "device_id", reader)
                }
                1 -> {
                    boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId",
                            "box_id", reader)
                }
                2 -> {
                    siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
                            "site_id", reader)
                }
                3 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                }
                4 -> {
                    isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable",
                            "update_available", reader)
                }
                5 -> {
                    mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac",
                            "mac", reader)
                }
                6 -> {
                    providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
                            "provider_id", reader)
                }
                7 -> {
                    isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster",
                            "master", reader)
                }
                8 -> {
                    lorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType",
                            "lorvivik_one_type", reader)
                }
                9 -> {
                    videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend",
                            "video_backend", reader)
                }
                10 -> {
                    isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription",
                            "into_subscription", reader)
                }
                11 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                }
                12 -> {
                    radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier",
                            "radio_identifier", reader)
                }
                13 -> {
                    cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan",
                            "cvr_span", reader)
                }
                14 -> {
                    isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable",
                            "push_to_talk_available", reader)
                }
                15 -> {
                    isRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater",
                            "repeater", reader)
                }
                16 -> {
                    // A null from the array adapter is stored as it is; only the flag set next
                    // tells it apart from a missing key.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDevice_set = 1
                }
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomId_set = 1
                }
                18 -> {
                    deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition",
                            "device_definition", reader)
                }
                19 -> {
                    status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                }
                20 -> {
                    settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings",
                            "settings", reader)
                }
                21 -> {
                    behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior",
                            "behavior", reader)
                }
                22 -> {
                    isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm",
                            "is_full_gsm", reader)
                }
            }
        }
        // The instance is built only after the whole object has been read, so a parse error leaves
        // no partly filled model behind.
        reader.endObject()
        // Relies on a no-argument constructor whose property values serve as defaults for every
        // key missing from the JSON.
        val result: HkpMotionDetectorOutdoor = HkpMotionDetectorOutdoor()
        result.deviceId = deviceId ?: result.deviceId
        result.boxId = boxId ?: result.boxId
        result.siteId = siteId ?: result.siteId
        result.version = version ?: result.version
        // The elvis keeps the constructor value when the key was absent. For example, input
        // without update_available leaves isUpdateAvailable at whatever HkpMotionDetectorOutdoor()
        // set.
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
        // Assigned whenever the key appeared, even with a null value, so an explicit null
        // overrides a non-null default.
        if (repeatedDevice_set != 0) {
            result.repeatedDevice = repeatedDevice
        }
        if (roomId_set != 0) {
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
     * Writes every property unconditionally, in the same order as the option table, and has no
     * flags for skipping defaults.
     */
    override fun toJson(writer: JsonWriter, value_: HkpMotionDetectorOutdoor?) {
        // Throws before anything is written, so the writer is left where it was.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.".toString())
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
        // The two nullable properties go through their nullable adapters, so a null array or room
        // id is passed to the writer as a null value instead of throwing.
        nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("device_definition")
        // Nested models are written here by their own adapters, inside the open object, so their
        // keys nest under these names.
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
