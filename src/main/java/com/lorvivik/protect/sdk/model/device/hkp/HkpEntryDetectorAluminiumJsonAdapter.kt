/*
 * Reads and writes HkpEntryDetectorAluminium objects as JSON objects with Moshi, mapping 23
 * snake_case keys to the model's properties. The constructor gets one delegate adapter for each
 * value type and nullability from the Moshi instance, and both directions route every key through
 * them. fromJson collects each value into a local and rejects an explicit null for every key
 * except repeated_device and room_id. It then copies the locals onto a freshly constructed object,
 * so absent keys keep that object's defaults. toJson writes all 23 keys in the same order as the
 * options table.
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

class HkpEntryDetectorAluminiumJsonAdapter(moshi: Moshi) : JsonAdapter<HkpEntryDetectorAluminium>() {
    /**
     * selectName returns a key's position in this list, and that position is the branch number in
     * fromJson's when, so "device_id" is 0 and "is_full_gsm" is 22. Inserting, removing or
     * reordering a name here without renumbering the branches would store values in the wrong
     * properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("device_id", "box_id", "site_id", "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition", "status", "settings", "behavior", "is_full_gsm")

    /**
     * One instance serves all twelve non-null String keys; the third argument only labels Moshi's
     * lookup error, so "deviceId" does not limit where the adapter is used.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "deviceId"
    )

    /**
     * Shared by the six boolean keys: update_available, master, into_subscription,
     * push_to_talk_available, repeater and is_full_gsm.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isUpdateAvailable"
    )

    /**
     * Used only for cvr_span.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "cvrSpan"
    )

    /**
     * Produces Array<String>?, so the array itself may be null.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(
            String::class.java
        ),
        emptySet(),
        "repeatedDevice"
    )

    /**
     * Used only for room_id, the one string key whose JSON null is kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "roomId"
    )

    /**
     * Delegates the nested device_definition object; fromJson still rejects a null result for that
     * key.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = moshi.adapter(
        LorvivikProtectDeviceDefinition::class.java,
        emptySet(),
        "deviceDefinition"
    )

    /**
     * Delegates the nested status object, which fromJson requires to be non-null when the key is
     * present.
     */
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(
        MyfoxDeviceStatus::class.java,
        emptySet(), "status"
    )

    /**
     * Delegates the nested settings object, which fromJson also rejects when null.
     */
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = moshi.adapter(
        MyfoxDeviceSettings::class.java,
        emptySet(), "settings"
    )

    /**
     * Delegates the nested behavior object, likewise required to be non-null when present.
     */
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(
        HkpDeviceBehavior::class.java,
        emptySet(), "behavior"
    )

    /**
     * Names only the target type, so logs and error messages can tell this adapter apart from
     * others registered with Moshi.
     */
    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(")
            append("HkpEntryDetectorAluminium")
            append(')')
        }
    }

    /**
     * Expects the reader to be positioned at a JSON object and consumes it entirely, including
     * keys it does not know.
     */
    override fun fromJson(reader: JsonReader): HkpEntryDetectorAluminium {
        reader.beginObject()
        // Every local starts as null, meaning the key has not been seen; a repeated key overwrites
        // its earlier value, so the last occurrence wins.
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
        // Since null is a legal value for repeated_device, this flag, not the local, records
        // whether the key appeared; 0 means absent and 1 means present.
        var repeatedDeviceSet = 0
        var roomId: String? = null
        // Same role as repeatedDeviceSet, for room_id.
        var roomIdSet = 0
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        while (reader.hasNext()) {
            // Matches the next key against the options table and returns its index, or -1 when the
            // key is not in it.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its whole value, even a nested object or array, are
                    // skipped, so {"extra": {...}} leaves the result unchanged.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Each required key follows this pattern: the delegate reads the value, and an
                    // explicit JSON null becomes a JsonDataException naming both the property and
                    // the JSON key, along with the reader's path.
                    deviceId = this.stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull(
                            "deviceId",
                            "device_id",
                            reader
                        )
                    }
                }

                1 -> {
                    boxId = this.stringAdapter.fromJson(reader)
                    if (boxId == null) {
                        throw Util.unexpectedNull(
                            "boxId",
                            "box_id",
                            reader
                        )
                    }
                }

                2 -> {
                    siteId = this.stringAdapter.fromJson(reader)
                    if (siteId == null) {
                        throw Util.unexpectedNull(
                            "siteId",
                            "site_id",
                            reader
                        )
                    }
                }

                3 -> {
                    version = this.stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull(
                            "version",
                            "version",
                            reader
                        )
                    }
                }

                4 -> {
                    // A boolean key takes the same null check, so "update_available": null fails
                    // instead of leaving the default.
                    isUpdateAvailable = this.booleanAdapter.fromJson(reader)
                    if (isUpdateAvailable == null) {
                        throw Util.unexpectedNull(
                            "isUpdateAvailable",
                            "update_available",
                            reader
                        )
                    }
                }

                5 -> {
                    mac = this.stringAdapter.fromJson(reader)
                    if (mac == null) {
                        throw Util.unexpectedNull(
                            "mac",
                            "mac",
                            reader
                        )
                    }
                }

                6 -> {
                    providerId = this.stringAdapter.fromJson(reader)
                    if (providerId == null) {
                        throw Util.unexpectedNull(
                            "providerId",
                            "provider_id",
                            reader
                        )
                    }
                }

                7 -> {
                    isMaster = this.booleanAdapter.fromJson(reader)
                    if (isMaster == null) {
                        throw Util.unexpectedNull(
                            "isMaster",
                            "master",
                            reader
                        )
                    }
                }

                8 -> {
                    lorvivikOneType = this.stringAdapter.fromJson(reader)
                    if (lorvivikOneType == null) {
                        throw Util.unexpectedNull(
                            "lorvivikOneType",
                            "lorvivik_one_type",
                            reader
                        )
                    }
                }

                9 -> {
                    videoBackend = this.stringAdapter.fromJson(reader)
                    if (videoBackend == null) {
                        throw Util.unexpectedNull(
                            "videoBackend",
                            "video_backend",
                            reader
                        )
                    }
                }

                10 -> {
                    isIntoSubscription = this.booleanAdapter.fromJson(reader)
                    if (isIntoSubscription == null) {
                        throw Util.unexpectedNull(
                            "isIntoSubscription",
                            "into_subscription",
                            reader
                        )
                    }
                }

                11 -> {
                    label = this.stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull(
                            "label",
                            "label",
                            reader
                        )
                    }
                }

                12 -> {
                    radioIdentifier = this.stringAdapter.fromJson(reader)
                    if (radioIdentifier == null) {
                        throw Util.unexpectedNull(
                            "radioIdentifier", "radio_identifier", reader
                        )
                    }
                }

                13 -> {
                    // cvr_span goes through the Int delegate and gets the same null rejection as
                    // the other required keys.
                    cvrSpan = this.intAdapter.fromJson(reader)
                    if (cvrSpan == null) {
                        throw Util.unexpectedNull(
                            "cvrSpan",
                            "cvr_span",
                            reader
                        )
                    }
                }

                14 -> {
                    isPushToTalkAvailable = this.booleanAdapter.fromJson(reader)
                    if (isPushToTalkAvailable == null) {
                        throw Util.unexpectedNull(
                            "isPushToTalkAvailable",
                            "push_to_talk_available",
                            reader
                        )
                    }
                }

                15 -> {
                    isRepeater = this.booleanAdapter.fromJson(reader)
                    if (isRepeater == null) {
                        throw Util.unexpectedNull(
                            "isRepeater",
                            "repeater",
                            reader
                        )
                    }
                }

                16 -> {
                    // No null check here: "repeated_device": null is stored as null, and the flag
                    // records that the key was present.
                    repeatedDevice = this.nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = 1
                }

                17 -> {
                    // Same handling as repeated_device: a JSON null is kept, and the flag marks
                    // the key as seen.
                    roomId = this.nullableStringAdapter.fromJson(reader)
                    roomIdSet = 1
                }

                18 -> {
                    // The nested object is parsed by its own adapter, and a null result is
                    // rejected like a required primitive.
                    deviceDefinition =
                        this.lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                    if (deviceDefinition == null) {
                        throw Util.unexpectedNull(
                            "deviceDefinition",
                            "device_definition",
                            reader
                        )
                    }
                }

                19 -> {
                    status = this.myfoxDeviceStatusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader
                        )
                    }
                }

                20 -> {
                    settings = this.myfoxDeviceSettingsAdapter.fromJson(reader)
                    if (settings == null) {
                        throw Util.unexpectedNull(
                            "settings",
                            "settings",
                            reader
                        )
                    }
                }

                21 -> {
                    behavior = this.hkpDeviceBehaviorAdapter.fromJson(reader)
                    if (behavior == null) {
                        throw Util.unexpectedNull(
                            "behavior",
                            "behavior",
                            reader
                        )
                    }
                }

                22 -> {
                    isFullGsm = this.booleanAdapter.fromJson(reader)
                    if (isFullGsm == null) {
                        throw Util.unexpectedNull(
                            "isFullGsm",
                            "is_full_gsm",
                            reader
                        )
                    }
                }
            }
        }
        // Consumes the closing brace; this must follow the loop so the reader ends positioned
        // after this object.
        reader.endObject()
        // Created with the no-argument constructor, so any key missing from the JSON keeps
        // whatever default this constructor sets, rather than failing.
        val result = HkpEntryDetectorAluminium()
        // The Elvis fallback keeps the constructor default when the key was absent; for example,
        // {"label":"Door"} sets only label and leaves deviceId as constructed. Explicit nulls
        // never reach here because they were thrown earlier.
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
        // Driven by the flag rather than a null test, so "repeated_device": null overwrites the
        // default with null, while an absent key leaves the default untouched.
        if (repeatedDeviceSet != 0) {
            result.repeatedDevice = repeatedDevice
        }
        // Same rule for room_id: {"room_id": null} clears the default, and {} keeps it.
        if (roomIdSet != 0) {
            result.roomId = roomId
        }
        // The nested objects follow the same keep-default-if-absent rule as the scalar keys above.
        result.deviceDefinition = deviceDefinition ?: result.deviceDefinition
        result.status = status ?: result.status
        result.settings = settings ?: result.settings
        result.behavior = behavior ?: result.behavior
        result.isFullGsm = isFullGsm ?: result.isFullGsm
        return result
    }

    /**
     * Writes one JSON object with every property under its key, in the order of the options table,
     * so output always carries all 23 keys whether or not they were present when read.
     */
    override fun toJson(writer: JsonWriter, value_: HkpEntryDetectorAluminium?) {
        // Moshi wraps adapters with nullSafe() to handle a null top-level value; called directly
        // with null, this adapter refuses it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        // Non-null properties go through the same delegates that fromJson uses, so reading the
        // output back yields the same values.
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
        // May be null; the nullable delegate writes a JSON null, and whether the name-null pair is
        // emitted depends on the writer's null-serialization setting.
        nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
        writer.name("room_id")
        // room_id is the other nullable key, written the same way as repeated_device.
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("device_definition")
        // Each nested object is written by its own delegate, so its layout is decided in that
        // adapter, not here.
        lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value_.deviceDefinition)
        writer.name("status")
        myfoxDeviceStatusAdapter.toJson(writer, value_.status)
        writer.name("settings")
        myfoxDeviceSettingsAdapter.toJson(writer, value_.settings)
        writer.name("behavior")
        hkpDeviceBehaviorAdapter.toJson(writer, value_.behavior)
        writer.name("is_full_gsm")
        booleanAdapter.toJson(writer, value_.isFullGsm)
        // Closes the object opened by beginObject.
        writer.endObject()
    }
}
