/*
 * Converts HkpGatewaySiren objects to and from JSON objects with snake_case keys, using Moshi.
 * Each incoming key is matched through the options table to a slot index and decoded by a delegate
 * adapter that is obtained from the Moshi instance at construction. The decoded value is held in a
 * local variable until the object closes. fromJson then builds a default HkpGatewaySiren and
 * overwrites only the properties whose keys appeared, while toJson writes every property back
 * under the same keys in the same order. The adapter keeps no per-call state, so one instance can
 * serve repeated reads and writes.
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

class HkpGatewaySirenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HkpGatewaySiren>() {
    /**
     * Key order fixes the indices that selectName returns, so has_integrated_siren is 0 and
     * is_full_gsm is 23. Inserting or reordering a key means renumbering the when branches in
     * fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("has_integrated_siren",
            "device_id", "box_id", "site_id", "version", "update_available", "mac",
            "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription",
            "label", "radio_identifier", "cvr_span", "push_to_talk_available", "repeater",
            "repeated_device", "room_id", "device_definition", "status", "settings", "behavior",
            "is_full_gsm")

    /**
     * One adapter serves all seven Boolean properties. The third argument only names a property
     * for Moshi's error reporting, so sharing the adapter across keys does not change decoding.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hasIntegratedSiren")

    /**
     * This adapter is shared by the ten non-null String properties, and JSON null is rejected for
     * each of them in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "deviceId")

    /**
     * This adapter is used only for cvr_span, the single Int property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "cvrSpan")

    /**
     * Types.arrayOf builds the Array<String> type for repeated_device. The adapter is typed
     * nullable, so an explicit JSON null is stored instead of rejected.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?>
        = moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

    /**
     * It decodes the same String type as stringAdapter but is declared nullable for room_id, so
     * null passes through instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "roomId")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition>
        = moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(),
            "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(
        MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings>
        = moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior>
        = moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * The capacity 37 equals the length of the fixed text, which identifies this adapter when it
     * is printed.
     */
    public override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(HkpGatewaySiren)") }

    /**
     * Each local stays null until its key is read, so null here means the key was absent. Non-null
     * properties reject an explicit JSON null by throwing the exception built by
     * Util.unexpectedNull, which names both the Kotlin property and the JSON key. A repeated key
     * overwrites the earlier local, so the last occurrence wins.
     */
    public override fun fromJson(reader: JsonReader): HkpGatewaySiren {
        var hasIntegratedSiren: Boolean? = null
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
        reader.beginObject()
        // Nullable properties cannot use null to mean absent, so these flags record whether the
        // key appeared. For {"room_id": null} the flag becomes 1 and roomId is set to null, while
        // an object without room_id keeps the constructor's value.
        var `repeatedDevice$set` = 0
        var `roomId$set` = 0
        while (reader.hasNext()) {
            // selectName returns the index of the matching options entry, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays,
                    // which leaves the reader positioned at the next name.
                    reader.skipValue()
                }
                0 -> {
                    // For example, "has_integrated_siren": null throws here,
                    // "has_integrated_siren": true stores true, and a missing key leaves the local
                    // null.
                    hasIntegratedSiren = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("hasIntegratedSiren",
                                    "has_integrated_siren", reader)
                }
                1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                        "device_id", reader)
                2 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId",
                        "box_id", reader)
                3 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
                        "site_id", reader)
                4 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                5 -> isUpdateAvailable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isUpdateAvailable",
                                "update_available", reader)
                6 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac",
                        reader)
                7 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
                        "provider_id", reader)
                8 -> isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster",
                        "master", reader)
                9 -> lorvivikOneType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                10 -> videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend",
                        "video_backend", reader)
                11 -> isIntoSubscription = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isIntoSubscription", "into_subscription",
                                    reader)
                12 -> {
                    label = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("label", "label", reader)
                    continue
                }
                13 -> radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier",
                        "radio_identifier", reader)
                14 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan",
                        "cvr_span", reader)
                15 -> isPushToTalkAvailable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPushToTalkAvailable",
                                "push_to_talk_available", reader)
                16 -> isRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater",
                        "repeater", reader)
                17 -> {
                    // No null check is made, so JSON null is kept as a real value and told apart
                    // from absence by the flag below.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    `repeatedDevice$set` = 1
                }
                18 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    `roomId$set` = 1
                }
                19 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
                20 -> status = myfoxDeviceStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                21 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("settings", "settings", reader)
                22 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("behavior", "behavior", reader)
                23 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm",
                        "is_full_gsm", reader)
            }
        }
        // This consumes the closing brace and must follow the loop, which ends once no names
        // remain in the object.
        reader.endObject()
        // The no-argument constructor supplies defaults, and any key missing from the JSON keeps
        // the constructor's value for that property.
        val _instance = HkpGatewaySiren()
        // The elvis falls back to the current property, so an absent key reassigns the default and
        // a present key replaces it.
        _instance.hasIntegratedSiren = hasIntegratedSiren ?: _instance.hasIntegratedSiren
        _instance.deviceId = deviceId ?: _instance.deviceId
        _instance.boxId = boxId ?: _instance.boxId
        _instance.siteId = siteId ?: _instance.siteId
        _instance.version = version ?: _instance.version
        _instance.isUpdateAvailable = isUpdateAvailable ?: _instance.isUpdateAvailable
        _instance.mac = mac ?: _instance.mac
        _instance.providerId = providerId ?: _instance.providerId
        _instance.isMaster = isMaster ?: _instance.isMaster
        _instance.lorvivikOneType = lorvivikOneType ?: _instance.lorvivikOneType
        _instance.videoBackend = videoBackend ?: _instance.videoBackend
        _instance.isIntoSubscription = isIntoSubscription ?: _instance.isIntoSubscription
        _instance.label = label ?: _instance.label
        _instance.radioIdentifier = radioIdentifier ?: _instance.radioIdentifier
        _instance.cvrSpan = cvrSpan ?: _instance.cvrSpan
        _instance.isPushToTalkAvailable = isPushToTalkAvailable ?: _instance.isPushToTalkAvailable
        _instance.isRepeater = isRepeater ?: _instance.isRepeater
        // The assignment happens only when the key was present, so the property may become null
        // here.
        if (`repeatedDevice$set` != 0) _instance.repeatedDevice = repeatedDevice
        if (`roomId$set` != 0) _instance.roomId = roomId
        // Nested objects decoded by their own adapters replace the defaults whole rather than
        // being merged into them.
        _instance.deviceDefinition = deviceDefinition ?: _instance.deviceDefinition
        _instance.status = status ?: _instance.status
        _instance.settings = settings ?: _instance.settings
        _instance.behavior = behavior ?: _instance.behavior
        _instance.isFullGsm = isFullGsm ?: _instance.isFullGsm
        return _instance
    }

    /**
     * A null value is rejected outright. All 24 keys are written on every call in the options
     * order, so the output carries the same names fromJson reads.
     */
    public override fun toJson(writer: JsonWriter, value: HkpGatewaySiren?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("has_integrated_siren")
        booleanAdapter.toJson(writer, value.hasIntegratedSiren)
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
        // repeated_device and room_id are handed to their nullable adapters as they are, including
        // when they hold null.
        writer.name("repeated_device")
        nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value.roomId)
        // The nested device definition, status, settings and behavior are serialized entirely by
        // their own adapters.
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
