/*
 * Converts between JSON objects and LorvivikProtectLink2 instances for Moshi, mapping 23
 * snake_case keys to the model's properties. Construction resolves one sub-adapter per value type
 * from the Moshi instance. fromJson matches each incoming key against the options table by index
 * and decodes it with the matching sub-adapter into a local variable. Only after the whole object
 * is read does it copy those locals onto a freshly constructed LorvivikProtectLink2. toJson walks
 * the same properties in the same order through the same sub-adapters, and the options table and
 * the when branches in fromJson share one index order, so adding or moving a key means changing
 * both together.
 */
package com.lorvivik.protect.sdk.model

import app.json.MoshiAdapters
import app.json.StringBuilders
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes LorvivikProtectLink2 with the snake_case keys below. All sub-adapters are built
 * once from the given Moshi and reused for every call.
 */
internal class LorvivikProtectLink2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LorvivikProtectLink2>() {
    /**
     * selectName returns the position of the matched key in this list, for example 0 for device_id
     * and 22 for is_full_gsm, and -1 for any key not listed; the numbered branches in fromJson
     * depend on exactly this order.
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
     * One instance decodes and encodes all ten non-null String properties, even though the
     * property name passed here is deviceId.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.adapterFor(
            moshi,
            String::class.java,
            "deviceId",
            "adapter(...)",
        )

    /**
     * A single Boolean adapter serves all six Boolean keys, from update_available to is_full_gsm;
     * fromJson rejects a null result from it for any of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        MoshiAdapters.adapterFor(
            moshi,
            Boolean::class.java,
            "isUpdateAvailable",
            "adapter(...)",
        )

    /**
     * Only cvr_span goes through this Int adapter, and a null result there makes fromJson throw.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.adapterFor(
            moshi,
            Int::class.java,
            "cvrSpan",
            "adapter(...)",
        )

    /**
     * Built from Types.arrayOf(String) as a generic array type and used only for repeated_device,
     * the one array-valued key; fromJson stores its result without a null check.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        com.lorvivik.protect.sdk.model.MoshiAdapters.createGenericArrayAdapter(
            moshi,
            Types.arrayOf(
                String::class.java,
            ),
            "repeatedDevice",
            "adapter(...)",
        )
    /**
     * Used only for room_id; fromJson stores its result without a null check, so whatever it
     * returns, null included, reaches roomId instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.adapterFor(
            moshi,
            String::class.java,
            "roomId",
            "adapter(...)",
        )
    /**
     * Each of the four nested-object adapters from here on serves exactly one key, and fromJson
     * treats a null result from any of them as an error.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = MoshiAdapters.adapterFor(moshi, LorvivikProtectDeviceDefinition::class.java, "deviceDefinition", "adapter(...)")
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceStatus::class.java, "status", "adapter(...)")
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = MoshiAdapters.adapterFor(moshi, MyfoxDeviceSettings::class.java, "settings", "adapter(...)")
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = MoshiAdapters.adapterFor(moshi, HkpDeviceBehavior::class.java, "behavior", "adapter(...)")

    /**
     * Returns a fixed label naming the model type, built through StringBuilders, and does not
     * depend on any field of the adapter.
     */
    override fun toString(): String = StringBuilders.buildString(39, "GeneratedJsonAdapter(LorvivikProtectLink2)", "toString(...)")

    /**
     * Reads one JSON object in a single pass, and the input must start with an object. Nothing
     * touches a result instance until the closing brace has been consumed, so a failure part-way
     * through leaves no half-filled object behind.
     */
    override fun fromJson(reader: JsonReader): LorvivikProtectLink2 {
        reader.beginObject()
        // Each local starts as null, meaning not seen yet. A duplicate key simply overwrites the
        // earlier value, so the last occurrence in the input wins.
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
        // Nullable fields are only applied when their key was present, even with a null value.
        var repeatedDeviceSet = 0
        var roomIdSet = 0
        while (reader.hasNext()) {
            // For example, a key "box_id" selects 1 and runs the boxId branch, while a key
            // "nickname" selects -1 and is discarded.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value, nested objects and arrays
                    // included, must be skipped to leave the reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key throws the error built by Util.unexpectedNull,
                // which carries both the property name and the JSON key, here deviceId and
                // device_id. An absent key is not an error at this point.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader)
                2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                4 -> isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
                5 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
                6 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
                7 -> isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
                8 -> lorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                9 -> videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
                10 -> isIntoSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
                11 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                12 ->
                    radioIdentifier =
                        stringAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
                13 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                14 ->
                    isPushToTalkAvailable =
                        booleanAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                15 -> isRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
                16 -> {
                    // The flag is set after the read, so it records presence even for a null
                    // value. {"repeated_device": null} leaves repeatedDevice null with the flag at
                    // 1, which later overwrites the default, while an absent key leaves the flag
                    // at 0.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = 1
                }
                17 -> {
                    // Uses the same presence tracking as repeated_device: {"room_id": "r1"} sets
                    // roomId to r1 and roomIdSet to 1.
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = 1
                }
                // Each nested object is handed to its own adapter, which consumes the whole
                // sub-object; this code only checks for a null result.
                18 ->
                    deviceDefinition =
                        lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
                19 -> status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
                21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader)
                22 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
            }
        }
        // Consumes the closing brace and is reached only once hasNext reports no further names.
        reader.endObject()
        // Each ?: falls back to the value the no-arg LorvivikProtectLink2() already holds. So a
        // missing key keeps the default rather than writing null.
        return LorvivikProtectLink2().also { result ->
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
            // Unlike the ?: lines, these two checks can store null, because the presence flag and
            // not the value decides whether the default is replaced.
            if (repeatedDeviceSet != 0) {
                result.repeatedDevice = repeatedDevice
            }
            if (roomIdSet != 0) {
                result.roomId = roomId
            }
            result.deviceDefinition = deviceDefinition ?: result.deviceDefinition
            result.status = status ?: result.status
            result.settings = settings ?: result.settings
            result.behavior = behavior ?: result.behavior
            result.isFullGsm = isFullGsm ?: result.isFullGsm
        }
    }

    /**
     * Writes all 23 keys in the same order as the options table, whichever keys were present when
     * the object was read.
     */
    override fun toJson(
        writer: JsonWriter,
        value: LorvivikProtectLink2?,
    ) {
        // A null top-level value is refused outright, and callers that must write null need the
        // nullSafe wrapper named in the message.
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
        // repeatedDevice and roomId may be null here. Whether a null is emitted together with its
        // name depends on the JsonWriter's serializeNulls setting, which by default drops both.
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
        // Closes the object opened above, and every name written in between must have been
        // followed by exactly one value.
        writer.endObject()
    }
}
