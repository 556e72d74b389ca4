/*
 * Converts HkpRiskDetectorPower to and from JSON objects for Moshi. fromJson walks the object's
 * keys and matches each against options by index. It parses each value with one of the delegate
 * adapters fetched at construction and keeps it in a local. Only after the closing brace does it
 * create a default instance and copy over the values that were present. toJson writes every
 * property in options order through the same delegates, and the adapter holds no other state, so
 * one instance serves repeated calls.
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
import java.io.IOException

/**
 * Every delegate is requested from the given Moshi while this adapter is constructed. A type that
 * Moshi cannot adapt therefore makes the constructor throw, rather than the first parse.
 */
@Suppress("DEPRECATION")
class HkpRiskDetectorPowerJsonAdapter(moshi: Moshi) : JsonAdapter<HkpRiskDetectorPower>() {

    /**
     * Key order is positional: selectName returns the index into this list, and the when branches
     * in fromJson match on those indices. Inserting, removing or reordering a key without
     * renumbering the branches routes values to the wrong property.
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
     * One non-null String adapter serves every required string key. The trailing name only labels
     * errors and is not tied to deviceId.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "deviceId",
    )

    /**
     * The primitive boolean type is used because every boolean key here is non-null. The same
     * adapter is shared by all of them.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isUpdateAvailable",
    )

    /**
     * cvr_span must be a JSON number that fits in an Int.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "cvrSpan",
    )

    /**
     * Array form of the list type, to match the Array<String> property.
     */
    private val nullableArrayOfStringAdapter = moshi.adapter<Array<String>?>(
        Types.arrayOf(String::class.java),
        emptySet(),
        "repeatedDevice",
    )

    /**
     * This is the same String lookup as stringAdapter; only fromJson's handling differs. For
     * room_id a null result is kept, while the required string keys throw on it.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "roomId",
    )

    /**
     * Nested objects are parsed whole by their own adapters, and fromJson rejects a null result
     * for each of these four keys.
     */
    private val lorvivikProtectDeviceDefinitionAdapter = moshi.adapter<LorvivikProtectDeviceDefinition>(
        LorvivikProtectDeviceDefinition::class.java,
        emptySet(),
        "deviceDefinition",
    )

    private val myfoxDeviceStatusAdapter = moshi.adapter<MyfoxDeviceStatus>(
        MyfoxDeviceStatus::class.java,
        emptySet(),
        "status",
    )

    private val myfoxDeviceSettingsAdapter = moshi.adapter<MyfoxDeviceSettings>(
        MyfoxDeviceSettings::class.java,
        emptySet(),
        "settings",
    )

    private val hkpDeviceBehaviorAdapter = moshi.adapter<HkpDeviceBehavior>(
        HkpDeviceBehavior::class.java,
        emptySet(),
        "behavior",
    )

    /**
     * Fixed label shown when the adapter is printed; it plays no part in reading or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(HkpRiskDetectorPower)"

    /**
     * Returns a new instance on every call and never null. A wrong token type, a null on a
     * required key or an overflowing number surfaces as an exception before any instance is
     * created.
     */
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): HkpRiskDetectorPower {
        // Each local starts null, meaning the key has not been seen. Values collect here so the
        // instance is built only once, after the whole object has been read.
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
        // Boxed so that null can stand for absent. For example, "cvr_span": 30 leaves 30 here,
        // while an object without the key leaves null and the property keeps its initial value.
        var cvrSpan: Int? = null
        var isPushToTalkAvailable: Boolean? = null
        var isRepeater: Boolean? = null
        var repeatedDevice: Array<String>? = null
        // Separate flags are needed because null is a valid parsed value here. Without them, an
        // absent key and an explicit null could not be told apart when assigning below.
        var repeatedDevice_set = false
        // Paired with roomId_set for the same reason as repeatedDevice_set.
        var roomId: String? = null
        var roomId_set = false
        // The four nested objects follow the same absent-means-null rule as the scalars above.
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        // Only a JSON object is accepted here; an array, a string or a null at this position makes
        // beginObject throw.
        reader.beginObject()
        // The loop ends at the closing brace. An empty object {} therefore runs no branch and
        // yields an instance with every initial value kept.
        while (reader.hasNext()) {
            // A repeated key is read again and the later value wins; keys not in options come back
            // as -1.
            when (reader.selectName(options)) {
                // For example, "device_id": "abc" makes selectName return 0 and leaves "abc" in
                // deviceId.
                0 -> {
                    // Required fields reject an explicit JSON null with a JsonDataException that
                    // names both the property and the JSON key. A missing key is not rejected at
                    // this point.
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        // Passing the reader lets the exception report the JSON path where the
                        // null was found, for example $.device_id.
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
                // Only the JSON literals true and false pass; a quoted "true" fails inside
                // booleanAdapter before the null check is reached.
                4 -> {
                    isUpdateAvailable = booleanAdapter.fromJson(reader)
                    if (isUpdateAvailable == null) {
                        throw Util.unexpectedNull(
                            "isUpdateAvailable",
                            "update_available",
                            reader,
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
                        throw Util.unexpectedNull(
                            "lorvivikOneType",
                            "lorvivik_one_type",
                            reader,
                        )
                    }
                }
                9 -> {
                    videoBackend = stringAdapter.fromJson(reader)
                    if (videoBackend == null) {
                        throw Util.unexpectedNull(
                            "videoBackend",
                            "video_backend",
                            reader,
                        )
                    }
                }
                10 -> {
                    isIntoSubscription = booleanAdapter.fromJson(reader)
                    if (isIntoSubscription == null) {
                        throw Util.unexpectedNull(
                            "isIntoSubscription",
                            "into_subscription",
                            reader,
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
                            "radioIdentifier",
                            "radio_identifier",
                            reader,
                        )
                    }
                }
                // For example, 30 is stored as 30, while 3000000000 exceeds Int and fails inside
                // intAdapter.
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
                            reader,
                        )
                    }
                }
                15 -> {
                    isRepeater = booleanAdapter.fromJson(reader)
                    if (isRepeater == null) {
                        throw Util.unexpectedNull("isRepeater", "repeater", reader)
                    }
                }
                // For example, ["a","b"] gives a two-element array, and [] gives an empty array
                // rather than null.
                16 -> {
                    // An explicit null is accepted and recorded. It will clear the property rather
                    // than keep its initial value.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDevice_set = true
                }
                // room_id follows the same rule as repeated_device: "room_id": null is recorded as
                // present with a null value.
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomId_set = true
                }
                // The nested adapter consumes the whole sub-object, leaving the reader on the next
                // key of this object.
                18 -> {
                    deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                    if (deviceDefinition == null) {
                        throw Util.unexpectedNull(
                            "deviceDefinition",
                            "device_definition",
                            reader,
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
                // is_full_gsm is the last index, 22. A key appended to options needs a new branch
                // 23 here and a matching write in toJson.
                22 -> {
                    isFullGsm = booleanAdapter.fromJson(reader)
                    if (isFullGsm == null) {
                        throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
                    }
                }
                -1 -> {
                    // For an unknown key the name must be consumed before the value, otherwise the
                    // reader stays positioned on the name.
                    reader.skipName()
                    // skipValue discards a nested object or array as a whole, so unknown keys
                    // never change the result. A reader set to fail on unknown names throws in
                    // these skip calls instead.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object, for
        // example with the next element of an enclosing array.
        reader.endObject()
        // The object is built with the no-argument constructor and then assigned, so any property
        // whose key was absent keeps the class's own initial value instead of failing.
        return HkpRiskDetectorPower().apply {
            // The locals are null only when the key never appeared, because an explicit JSON null
            // on these fields already threw above. So ?.also skips exactly the absent keys.
            deviceId?.also { this.deviceId = it }
            // For example, input holding only device_id and box_id runs just these two
            // assignments, and every other property keeps its initial value.
            boxId?.also { this.boxId = it }
            siteId?.also { this.siteId = it }
            version?.also { this.version = it }
            isUpdateAvailable?.also { this.isUpdateAvailable = it }
            mac?.also { this.mac = it }
            providerId?.also { this.providerId = it }
            isMaster?.also { this.isMaster = it }
            lorvivikOneType?.also { this.lorvivikOneType = it }
            videoBackend?.also { this.videoBackend = it }
            isIntoSubscription?.also { this.isIntoSubscription = it }
            label?.also { this.label = it }
            radioIdentifier?.also { this.radioIdentifier = it }
            cvrSpan?.also { this.cvrSpan = it }
            isPushToTalkAvailable?.also { this.isPushToTalkAvailable = it }
            isRepeater?.also { this.isRepeater = it }
            // Nullable fields are only overwritten when the key was present, even with a null value
            if (repeatedDevice_set) {
                // For example, "room_id": null sets roomId to null even when its initial value is
                // not null, while a missing room_id key leaves it untouched.
                this.repeatedDevice = repeatedDevice
            }
            if (roomId_set) {
                this.roomId = roomId
            }
            // Nested objects replace the initial ones whole; nothing is merged field by field.
            deviceDefinition?.also { this.deviceDefinition = it }
            status?.also { this.status = it }
            settings?.also { this.settings = it }
            behavior?.also { this.behavior = it }
            isFullGsm?.also { this.isFullGsm = it }
        }
    }

    /**
     * Writes exactly one object per call, with all twenty-three keys in a fixed order, using the
     * same delegates that fromJson reads with.
     */
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: HkpRiskDetectorPower?) {
        // Writing null directly is refused. Callers that need to write null must use nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written in the same order as options, including repeated_device and room_id
        // when they are null. Whether those nulls appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        // Key strings are spelled out here rather than taken from options. Renaming a key
        // therefore means changing both places, or a written object will not read back the same.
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
        // cvrSpan is written as a plain JSON number, which intAdapter reads back unchanged.
        intAdapter.toJson(writer, value.cvrSpan)
        writer.name("push_to_talk_available")
        booleanAdapter.toJson(writer, value.isPushToTalkAvailable)
        writer.name("repeater")
        booleanAdapter.toJson(writer, value.isRepeater)
        writer.name("repeated_device")
        // With serializeNulls off, a null repeatedDevice drops the key entirely. Reading that
        // output back leaves the class's initial value instead of null, and the same round trip
        // applies to a null roomId.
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
