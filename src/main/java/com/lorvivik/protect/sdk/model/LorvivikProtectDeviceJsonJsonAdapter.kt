/*
 * Maps LorvivikProtectDeviceJson to and from a JSON object with Moshi, using one child adapter per
 * value type. fromJson walks the object's keys, finds each by its position in options, and decodes
 * it into a nullable local. Once the whole object is read, it copies those locals onto a fresh
 * instance. toJson writes all 23 keys in a fixed order, whatever keys the input had, so a decode
 * followed by an encode can emit keys the source never held. The key strings in options, the
 * fromJson branches and the toJson names must stay in step.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for LorvivikProtectDeviceJson. It builds the object with its no-arg constructor and
 * then overrides only the keys found in the JSON.
 */
class LorvivikProtectDeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LorvivikProtectDeviceJson>() {

    /**
     * selectName returns a key's index in this list, and fromJson's when branches match on that
     * index. Inserting or reordering a key shifts every index after it, and those branches would
     * have to be renumbered. A key not in the list yields -1.
     */
    private val options = JsonReader.Options.of(
        "device_id", "box_id", "site_id", "version", "update_available",
        "mac", "provider_id", "master", "lorvivik_one_type", "video_backend",
        "into_subscription", "label", "radio_identifier", "cvr_span",
        "push_to_talk_available", "repeater", "repeated_device", "room_id",
        "device_definition", "status", "settings", "behavior", "is_full_gsm"
    )

    /**
     * A single String adapter serves every non-null string field. The third argument is only the
     * property name Moshi uses when reporting a lookup problem.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "deviceId")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isUpdateAvailable")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "cvrSpan")
    /**
     * This adapter and the one for roomId are the only ones whose results are stored without a
     * null check. A JSON null for repeated_device or room_id is therefore accepted rather than
     * rejected.
     */
    private val nullableArrayOfStringAdapter =
        moshi.adapter<Array<String>?>(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "roomId")
    private val lorvivikProtectDeviceDefinitionAdapter =
        moshi.adapter<LorvivikProtectDeviceDefinition>(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")
    private val myfoxDeviceStatusAdapter =
        moshi.adapter<MyfoxDeviceStatus>(MyfoxDeviceStatus::class.java, emptySet(), "status")
    private val myfoxDeviceSettingsAdapter =
        moshi.adapter<MyfoxDeviceSettings>(MyfoxDeviceSettings::class.java, emptySet(), "settings")
    private val hkpDeviceBehaviorAdapter =
        moshi.adapter<HkpDeviceBehavior>(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    override fun toString() = "GeneratedJsonAdapter(LorvivikProtectDeviceJson)"

    override fun fromJson(reader: JsonReader): LorvivikProtectDeviceJson {
        // For every field without a matching Set flag, null here means the key was not seen,
        // because a JSON null for such a key throws before it reaches the local.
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
        // This flag separates an absent key from a key that is present with the value null. Only
        // when the key appeared does the result overwrite the instance's own value, even if that
        // value is null.
        var repeatedDeviceSet = false
        var roomId: String? = null
        var roomIdSet = false
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        // The input must be a JSON object, and the loop consumes its keys in whatever order they
        // arrive. If a key repeats, its later value replaces the earlier one.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Any null result from a non-null field ends decoding. For example, {"device_id":
                // null} throws an error that names both deviceId and device_id.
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
                12 -> radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader)
                13 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)
                14 -> isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader)
                15 -> isRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)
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
                    // An unknown key must have both its name and its value skipped, or the reader
                    // would fall out of step and the next selectName would land on a value token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace so the reader is positioned after this object,
        // which matters when the object is nested inside an array or a parent object.
        reader.endObject()
        // The instance comes from the no-arg constructor. A field whose local is still null keeps
        // whatever that constructor set. Example: {"mac":"AA"} changes only mac, and all other
        // properties keep their constructor values.
        return LorvivikProtectDeviceJson().also {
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
            // Unlike the fields above, repeatedDevice and roomId are assigned on their Set flag
            // rather than by null-coalescing. This lets an explicit JSON null clear them.
            if (repeatedDeviceSet) {
                it.repeatedDevice = repeatedDevice
            }
            if (roomIdSet) {
                it.roomId = roomId
            }
            it.deviceDefinition = deviceDefinition ?: it.deviceDefinition
            it.status = status ?: it.status
            it.settings = settings ?: it.settings
            it.behavior = behavior ?: it.behavior
            it.isFullGsm = isFullGsm ?: it.isFullGsm
        }
    }

    override fun toJson(writer: JsonWriter, value_: LorvivikProtectDeviceJson?) {
        // The root value may not be null. Callers that need to write null must wrap this adapter
        // with nullSafe(), which writes JSON null itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written on each call, with names matching the strings in options so
        // the output can be read back by fromJson.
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
        // Null values are passed straight to the two nullable adapters, so repeated_device and
        // room_id can appear as JSON null in the output.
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
}
