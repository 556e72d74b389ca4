/*
 * Converts between JSON objects and HkpEntryDetectorWired instances by mapping 23 snake_case keys
 * onto the model's properties. Reading matches each key against a prebuilt option table and
 * decodes its value with one of several delegate adapters obtained from the Moshi instance at
 * construction. Each value is held in a local until the object ends. Only then is a model built
 * with its no-argument constructor and the decoded values copied over, so any key missing from the
 * JSON leaves the constructor's default in place. Writing emits all 23 keys in the same order,
 * passing each value to the same delegates.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.lorvivik.protect.sdk.model.HkpDeviceBehavior
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings
import com.lorvivik.protect.sdk.model.MyfoxDeviceStatus
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceDefinition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapter for [HkpEntryDetectorWired], used for JSON conversion
 */
internal class HkpEntryDetectorWiredJsonAdapter(moshi: Moshi) : JsonAdapter<HkpEntryDetectorWired>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson (0 for device_id through 22 for is_full_gsm) depend on this order; inserting or
     * moving a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id", "site_id", "version",
        "update_available", "mac", "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription",
        "label", "radio_identifier", "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id",
        "device_definition", "status", "settings", "behavior", "is_full_gsm")
    /**
     * One adapter serves every non-nullable String field, not only deviceId; fromJson treats a
     * null result from it as an error rather than as a value.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
        "isUpdateAvailable")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "cvrSpan")
    /**
     * Together with nullableStringAdapter, these are the only delegates whose null result fromJson
     * stores instead of rejecting.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>> = moshi.adapter(
        Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "roomId")
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")
    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(MyfoxDeviceStatus::class.java,
        emptySet(), "status")
    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> =
        moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")
    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(HkpDeviceBehavior::class.java,
        emptySet(), "behavior")

    /**
     * The builder capacity of 43 equals the length of the fixed text, so the string is built
     * without resizing.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(HkpEntryDetectorWired)") }

    /**
     * Decoding runs in two phases: it collects values while streaming the object, then applies
     * them to a fresh model. Key order in the JSON therefore does not matter, and a repeated key
     * simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader) : HkpEntryDetectorWired {
        var deviceIdResult: String? = null
        var boxIdResult: String? = null
        var siteIdResult: String? = null
        var versionResult: String? = null
        // Primitive results start at false or 0, which cannot be told apart from a real false or 0
        // in the JSON, so each has a companion Set flag recording whether its key was actually
        // read.
        var isUpdateAvailableResult = false
        var isUpdateAvailableSet = false
        var macResult: String? = null
        var providerIdResult: String? = null
        var isMasterResult = false
        var isMasterSet = false
        var lorvivikOneTypeResult: String? = null
        var videoBackendResult: String? = null
        var isIntoSubscriptionResult = false
        var isIntoSubscriptionSet = false
        var labelResult: String? = null
        var radioIdentifierResult: String? = null
        var cvrSpanResult = 0
        var cvrSpanSet = false
        var isPushToTalkAvailableResult = false
        var isPushToTalkAvailableSet = false
        var isRepeaterResult = false
        var isRepeaterSet = false
        // For nullable fields a null result is a legitimate value, so the Set flag is what
        // separates an explicit JSON null from a missing key.
        var repeatedDeviceResult: Array<String>? = null
        var repeatedDeviceSet = false
        var roomIdResult: String? = null
        var roomIdSet = false
        var deviceDefinitionResult: LorvivikProtectDeviceDefinition? = null
        var statusResult: MyfoxDeviceStatus? = null
        var settingsResult: MyfoxDeviceSettings? = null
        var behaviorResult: HkpDeviceBehavior? = null
        var isFullGsmResult = false
        var isFullGsmSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // The index comes from options; for example a key "mac" yields 5, and any key not in
            // the table yields -1.
            when (reader.selectName(options)) {
                // A JSON null for a required field aborts decoding with the JsonDataException
                // built by Util.unexpectedNull, which names both the Kotlin property and the JSON
                // key.
                0 -> { deviceIdResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader) }
                1 -> { boxIdResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader) }
                2 -> { siteIdResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader) }
                3 -> { versionResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader) }
                4 -> {
                    isUpdateAvailableResult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
                    isUpdateAvailableSet = true
                }
                5 -> { macResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader) }
                6 -> { providerIdResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader) }
                7 -> {
                    isMasterResult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
                    isMasterSet = true
                }
                8 -> { lorvivikOneTypeResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader) }
                9 -> { videoBackendResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader) }
                10 -> {
                    isIntoSubscriptionResult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
                    isIntoSubscriptionSet = true
                }
                11 -> { labelResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader) }
                12 -> radioIdentifierResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
                13 -> {
                    cvrSpanResult = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                    cvrSpanSet = true
                }
                14 -> {
                    isPushToTalkAvailableResult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                    isPushToTalkAvailableSet = true
                }
                15 -> {
                    isRepeaterResult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
                    isRepeaterSet = true
                }
                16 -> {
                    // There is no null check here: {"repeated_device": null} stores null and sets
                    // the flag, so the model's property ends up null.
                    repeatedDeviceResult = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    roomIdResult = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }
                18 -> { deviceDefinitionResult = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader) }
                19 -> { statusResult = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader) }
                20 -> { settingsResult = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader) }
                21 -> { behaviorResult = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader) }
                22 -> {
                    isFullGsmResult = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
                    isFullGsmSet = true
                }
                -1 -> {
                    // When selectName returns -1 the unmatched name is left unread, so both the
                    // name and its value must be skipped to keep the reader positioned at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This must follow the loop to consume the closing brace, leaving the reader just after
        // this object for whatever code is reading around it.
        reader.endObject()
        // The model is created only after the whole object has been read, using its no-argument
        // constructor, so its initial property values are the defaults that absent keys fall back
        // to.
        val result = HkpEntryDetectorWired()
        // With a missing key, deviceIdResult is still null and the constructor value stays. A key
        // that was present always wins, because nulls were already rejected while reading.
        result.deviceId = deviceIdResult ?: result.deviceId
        result.boxId = boxIdResult ?: result.boxId
        result.siteId = siteIdResult ?: result.siteId
        result.version = versionResult ?: result.version
        // Example: with no update_available key, isUpdateAvailableSet stays false and the
        // constructor's value is kept, even though isUpdateAvailableResult is false.
        result.isUpdateAvailable = if (isUpdateAvailableSet) isUpdateAvailableResult else result.isUpdateAvailable
        result.mac = macResult ?: result.mac
        result.providerId = providerIdResult ?: result.providerId
        result.isMaster = if (isMasterSet) isMasterResult else result.isMaster
        result.lorvivikOneType = lorvivikOneTypeResult ?: result.lorvivikOneType
        result.videoBackend = videoBackendResult ?: result.videoBackend
        result.isIntoSubscription = if (isIntoSubscriptionSet) isIntoSubscriptionResult else result.isIntoSubscription
        result.label = labelResult ?: result.label
        result.radioIdentifier = radioIdentifierResult ?: result.radioIdentifier
        result.cvrSpan = if (cvrSpanSet) cvrSpanResult else result.cvrSpan
        result.isPushToTalkAvailable = if (isPushToTalkAvailableSet) isPushToTalkAvailableResult else result.isPushToTalkAvailable
        result.isRepeater = if (isRepeaterSet) isRepeaterResult else result.isRepeater
        // The value is assigned only when the key appeared, so an explicit null clears the
        // property while a missing key keeps the default. An Elvis fallback here would instead
        // treat an explicit null the same as absence.
        if (repeatedDeviceSet) result.repeatedDevice = repeatedDeviceResult
        if (roomIdSet) result.roomId = roomIdResult
        result.deviceDefinition = deviceDefinitionResult ?: result.deviceDefinition
        result.status = statusResult ?: result.status
        result.settings = settingsResult ?: result.settings
        result.behavior = behaviorResult ?: result.behavior
        result.isFullGsm = if (isFullGsmSet) isFullGsmResult else result.isFullGsm
        return result
    }

    /**
     * Each of the 23 keys is written in the same order as the options table, whether or not its
     * value differs from the model's default.
     */
    override fun toJson(writer: JsonWriter, value_: HkpEntryDetectorWired?) {
        // A null model is rejected rather than written as JSON null; callers that need null output
        // must wrap this adapter with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
        // repeatedDevice and roomId may be null and go to the nullable delegates; how a null
        // appears in the output is left to those adapters and the writer.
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
        // This closes the object opened by beginObject above, so each call writes exactly one
        // object.
        writer.endObject()
    }
}
