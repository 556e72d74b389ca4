/*
 * Converts a HkpMotionDetectorHallway to and from a JSON object through Moshi, with one snake_case
 * key per property. The constructor fetches every nested adapter from the given Moshi instance
 * once, and both directions reuse them. fromJson first collects each recognised key into a local
 * variable. Only after the object is closed does it build a default HkpMotionDetectorHallway and
 * overwrite the properties that were read. toJson writes all 23 keys in the same fixed order as
 * the options table, so a maintainer adding a property must update the table, the when branches,
 * the copy step and the writer together.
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

class HkpMotionDetectorHallwayJsonAdapter(moshi: Moshi) : JsonAdapter<HkpMotionDetectorHallway>() {
    /**
     * Key table for selectName. A key's position here is the integer matched in fromJson's when,
     * so inserting or reordering a name shifts every later branch index. For example, a new key
     * placed before "status" would make 19 point at the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "box_id",
            "site_id", "version", "update_available", "mac", "provider_id", "master",
            "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier",
            "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id",
            "device_definition", "status", "settings", "behavior", "is_full_gsm")

    /**
     * One String adapter is shared by every non-null String property. The "deviceId" label names
     * only the first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "deviceId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isUpdateAvailable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "cvrSpan")

    /**
     * Serves repeated_device, the one array property. The element type is String and the array
     * itself may be null.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
            moshi.adapter(Types.arrayOf(String::class.java), emptySet(),
                    "repeatedDevice")

    /**
     * A separate nullable view is used for room_id because that key accepts JSON null, unlike the
     * other strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "roomId")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
            moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(),
                    "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(MyfoxDeviceStatus::class.java,
            emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = moshi.adapter(MyfoxDeviceSettings::class.java,
            emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(HkpDeviceBehavior::class.java,
            emptySet(), "behavior")

    /**
     * Returns a fully built instance even for an empty object: {} gives a plain
     * HkpMotionDetectorHallway() with its own defaults. A key present with JSON null throws for
     * every property except repeated_device and room_id. An absent key leaves the default
     * untouched.
     */
    override fun fromJson(reader: JsonReader): HkpMotionDetectorHallway? {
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
        // The flag records whether repeated_device appeared at all, since null alone cannot tell
        // an absent key from an explicit null. The same holds for roomIdSet below.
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
            // selectName gives the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader)
                2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)

                // Same effect as the one-line branches: the value is stored, then checked. For
                // example, "update_available": null reaches the throw, whereas a missing key never
                // enters this branch.
                4 -> {
                    isUpdateAvailable = booleanAdapter.fromJson(reader)
                    isUpdateAvailable ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)
                }
                5 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
                6 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader)
                7 -> isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader)
                8 -> lorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)
                9 -> videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)
                10 -> {
                    isIntoSubscription = booleanAdapter.fromJson(reader)
                    isIntoSubscription ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader)
                }
                11 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                12 -> radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
                13 -> {
                    cvrSpan = intAdapter.fromJson(reader)
                    cvrSpan ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                }
                14 -> {
                    isPushToTalkAvailable = booleanAdapter.fromJson(reader)
                    isPushToTalkAvailable ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                }
                15 -> {
                    isRepeater = booleanAdapter.fromJson(reader)
                    isRepeater ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
                }
                // No null check here. An explicit JSON null is kept and later clears the default,
                // while true in the flag marks that the key was seen.
                16 -> {
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }
                18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader)
                19 -> status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
                21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader)
                22 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
                -1 -> {
                    // Both the name and its value are consumed so the reader lands on the next
                    // key. Unknown keys are therefore dropped and do not come back out of toJson.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is created only after the whole input is read, so a failure partway through
        // never yields a half-filled instance.
        val result = HkpMotionDetectorHallway()
        // Elvis keeps the constructor's value when the key was absent, since a present key cannot
        // leave the local null without the earlier throw.
        result.deviceId = deviceId ?: result.deviceId
        result.boxId = boxId ?: result.boxId
        result.siteId = siteId ?: result.siteId
        result.version = version ?: result.version
        result.isUpdateAvailable = isUpdateAvailable
                ?: result.isUpdateAvailable
        result.mac = mac ?: result.mac
        result.providerId = providerId ?: result.providerId
        result.isMaster = isMaster ?: result.isMaster
        result.lorvivikOneType = lorvivikOneType ?: result.lorvivikOneType
        result.videoBackend = videoBackend ?: result.videoBackend
        result.isIntoSubscription = isIntoSubscription
                ?: result.isIntoSubscription
        result.label = label ?: result.label
        result.radioIdentifier = radioIdentifier ?: result.radioIdentifier
        result.cvrSpan = cvrSpan ?: result.cvrSpan
        result.isPushToTalkAvailable = isPushToTalkAvailable
                ?: result.isPushToTalkAvailable
        result.isRepeater = isRepeater ?: result.isRepeater
        // Unlike the Elvis copies, this assigns null when the input held "repeated_device": null,
        // replacing whatever default the class sets.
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
     * Writes every property under its JSON key in the options order. Null property values go
     * through the same adapters that read them, so the nullable keys may be emitted as null or
     * omitted, depending on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: HkpMotionDetectorHallway?) {
        // A null top-level value is refused outright. Callers that must write null need the
        // nullSafe wrapper that the message names.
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
        // This and room_id are the only properties written through nullable adapters, matching the
        // two keys fromJson accepts as null.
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
     * 46 is the exact length of "GeneratedJsonAdapter(HkpMotionDetectorHallway)": 21 characters of
     * prefix, 24 of class name and 1 for the closing parenthesis. The builder therefore never has
     * to grow.
     */
    override fun toString(): String {
        return buildString(46) { append("GeneratedJsonAdapter(").append("HkpMotionDetectorHallway").append(')') }
    }
}
