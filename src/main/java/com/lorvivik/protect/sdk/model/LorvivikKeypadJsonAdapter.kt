/*
 * Reads and writes LorvivikKeypad as a JSON object of 23 snake_case keys, all of them properties
 * that LorvivikKeypad inherits. fromJson reads each known key into a local variable through the
 * adapter for its type and skips unknown keys. It then builds a LorvivikKeypad with its
 * no-argument constructor and overwrites only the properties whose keys appeared. Most keys reject
 * a JSON null, but repeated_device and room_id accept it and track their presence with separate
 * flags. toJson writes the keys in the same order as the options list.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LorvivikKeypadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LorvivikKeypad>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson are
     * numbered by that position, for example 17 for room_id. Adding or reordering keys here means
     * renumbering the branches to match.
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
     * One String adapter serves every non-null text key. The property name passed last only labels
     * Moshi's lookup errors and does not tie the adapter to deviceId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "deviceId")

    /**
     * This adapter is shared by six keys: update_available, master, into_subscription,
     * push_to_talk_available, repeater and is_full_gsm.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isUpdateAvailable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "cvrSpan")

    /**
     * fromJson stores what this adapter and nullableStringAdapter return without a null check, so
     * a JSON null under their keys is kept as a value rather than treated as an error.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter<Array<String>?>(
            Types.arrayOf(String::class.java),
            emptySet(),
            "repeatedDevice",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "roomId",
        )

    /**
     * Each nested object type has its own adapter from the same Moshi instance, so the inner keys
     * of definition, status, settings and behavior are decided by those adapters, not here.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        moshi.adapter<LorvivikProtectDeviceDefinition>(
            LorvivikProtectDeviceDefinition::class.java,
            emptySet(),
            "deviceDefinition",
        )

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> =
        moshi.adapter<MyfoxDeviceStatus>(
            MyfoxDeviceStatus::class.java,
            emptySet(),
            "status",
        )

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        moshi.adapter<MyfoxDeviceSettings>(
            MyfoxDeviceSettings::class.java,
            emptySet(),
            "settings",
        )

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> =
        moshi.adapter<HkpDeviceBehavior>(
            HkpDeviceBehavior::class.java,
            emptySet(),
            "behavior",
        )

    /**
     * Any key may be missing. A key that appears twice keeps its last value, since each branch
     * simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): LorvivikKeypad {
        // Null means the key was absent, and the matching property then keeps the value the
        // LorvivikKeypad constructor set.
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
        // cvrSpan is a boxed Int so that null can stand for absent. A JSON null under cvr_span
        // still throws in its branch instead of leaving this null.
        var cvrSpan: Int? = null
        var isPushToTalkAvailable: Boolean? = null
        var isRepeater: Boolean? = null
        var repeatedDevice: Array<String>? = null
        // Null alone cannot tell an absent repeated_device from an explicit null. With this flag,
        // a JSON null clears the property, while a missing key leaves the constructor's value.
        var repeatedDeviceSet = false
        var roomId: String? = null
        // Plays the same role as repeatedDeviceSet, for room_id.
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
                    // Both the name and the value of an unknown key are consumed, with nested
                    // objects skipped whole, so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If the adapter yields null, Util.unexpectedNull builds a JsonDataException
                    // naming both deviceId and device_id. Every non-nullable branch below does the
                    // same.
                    deviceId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deviceId",
                            "device_id",
                            reader,
                        )
                }
                1 -> {
                    boxId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "boxId",
                            "box_id",
                            reader,
                        )
                }
                2 -> {
                    siteId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "siteId",
                            "site_id",
                            reader,
                        )
                }
                3 -> {
                    version =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "version",
                            "version",
                            reader,
                        )
                }
                4 -> {
                    isUpdateAvailable =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isUpdateAvailable",
                            "update_available",
                            reader,
                        )
                }
                5 -> {
                    mac =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "mac",
                            "mac",
                            reader,
                        )
                }
                6 -> {
                    providerId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "providerId",
                            "provider_id",
                            reader,
                        )
                }
                7 -> {
                    isMaster =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isMaster",
                            "master",
                            reader,
                        )
                }
                8 -> {
                    lorvivikOneType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lorvivikOneType",
                            "lorvivik_one_type",
                            reader,
                        )
                }
                9 -> {
                    videoBackend =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "videoBackend",
                            "video_backend",
                            reader,
                        )
                }
                10 -> {
                    isIntoSubscription =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isIntoSubscription",
                            "into_subscription",
                            reader,
                        )
                }
                11 -> {
                    label =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "label",
                            "label",
                            reader,
                        )
                }
                12 -> {
                    radioIdentifier =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "radioIdentifier",
                            "radio_identifier",
                            reader,
                        )
                }
                13 -> {
                    cvrSpan =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "cvrSpan",
                            "cvr_span",
                            reader,
                        )
                }
                14 -> {
                    isPushToTalkAvailable =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isPushToTalkAvailable",
                            "push_to_talk_available",
                            reader,
                        )
                }
                15 -> {
                    isRepeater =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isRepeater",
                            "repeater",
                            reader,
                        )
                }
                16 -> {
                    // The value is stored whether or not it is null, and the flag records that the
                    // key was seen.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }
                18 -> {
                    deviceDefinition =
                        lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deviceDefinition",
                            "device_definition",
                            reader,
                        )
                }
                19 -> {
                    status =
                        myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader,
                        )
                }
                20 -> {
                    settings =
                        myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "settings",
                            "settings",
                            reader,
                        )
                }
                21 -> {
                    behavior =
                        hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "behavior",
                            "behavior",
                            reader,
                        )
                }
                22 -> {
                    isFullGsm =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isFullGsm",
                            "is_full_gsm",
                            reader,
                        )
                }
            }
        }
        // The closing brace must be consumed after the loop, leaving the reader positioned after
        // this object for any enclosing adapter.
        reader.endObject()
        // Properties are set after construction because LorvivikKeypad takes no constructor
        // arguments. Each `?: it.x` writes back the current value when the key was absent.
        // Example: JSON with only device_id and label changes just those two properties.
        return LorvivikKeypad().also {
            it.deviceId = deviceId ?: it.deviceId
            it.boxId = boxId ?: it.boxId
            it.siteId = siteId ?: it.siteId
            it.version = version ?: it.version
            it.isUpdateAvailable = isUpdateAvailable ?: it.isUpdateAvailable
            it.mac = mac ?: it.mac
            it.providerId = providerId ?: it.providerId
            it.isMaster = isMaster ?: it.isMaster
            it.lorvivikOneType = lorvivikOneType ?: it.lorvivikOneType
            it.videoBackend = videoBackend ?: it.videoBackend
            it.isIntoSubscription = isIntoSubscription ?: it.isIntoSubscription
            it.label = label ?: it.label
            it.radioIdentifier = radioIdentifier ?: it.radioIdentifier
            it.cvrSpan = cvrSpan ?: it.cvrSpan
            it.isPushToTalkAvailable = isPushToTalkAvailable ?: it.isPushToTalkAvailable
            it.isRepeater = isRepeater ?: it.isRepeater
            // This is checked by flag, not by null, so a JSON null under repeated_device sets the
            // property to null while a missing key keeps it.
            if (repeatedDeviceSet) {
                it.repeatedDevice = repeatedDevice
            }
            if (roomIdSet) {
                it.roomId = roomId
            }
            // A device_definition present in the JSON replaces the constructor's object whole, and
            // its fields are not merged.
            it.deviceDefinition = deviceDefinition ?: it.deviceDefinition
            it.status = status ?: it.status
            it.settings = settings ?: it.settings
            it.behavior = behavior ?: it.behavior
            // is_full_gsm is the last key in options and the last property written back. A key
            // appended to options needs a branch numbered 23.
            it.isFullGsm = isFullGsm ?: it.isFullGsm
        }
    }

    /**
     * A null keypad throws instead of being written as JSON null, so callers that may pass null
     * must use nullSafe().
     */
    override fun toJson(
        writer: JsonWriter,
        value: LorvivikKeypad?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null repeatedDevice or roomId is handed to its nullable adapter. If that adapter
        // writes a JSON null, JsonWriter drops the name unless serializeNulls is enabled.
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
        nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value.roomId)
        writer.name("device_definition")
        // Nested objects are written by their own adapters, which decide their inner keys.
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

    override fun toString(): String = "GeneratedJsonAdapter(LorvivikKeypad)"
}
