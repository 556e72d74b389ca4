/*
 * Converts HkpEntryDetectorStandard objects to and from a JSON object with snake_case keys, using
 * Moshi. fromJson reads keys in any order into local variables, choosing the branch by the key's
 * position in options. It then copies those values onto a newly constructed object, which keeps
 * its own default for any key that was absent. toJson writes the same 23 keys in one fixed order.
 * Both directions hand each value to a sub-adapter that the constructor builds once from the
 * supplied Moshi instance.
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
 * The constructor looks up every sub-adapter at once, so if Moshi cannot supply an adapter for one
 * of the nested model types, creating this adapter fails before any parse starts.
 */
class HkpEntryDetectorStandardJsonAdapter(moshi: Moshi) :
    JsonAdapter<HkpEntryDetectorStandard>() {
    /**
     * selectName returns the position of the matched key in this list, from 0 for device_id to 22
     * for is_full_gsm, or -1 for any other key. If you insert or reorder names without renumbering
     * the when branches in fromJson, values go into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_id", "box_id", "site_id", "version", "update_available", "mac",
        "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription",
        "label", "radio_identifier", "cvr_span", "push_to_talk_available", "repeater",
        "repeated_device", "room_id", "device_definition", "status", "settings", "behavior",
        "is_full_gsm",
    )

    /**
     * This one String adapter serves every required string field. The "deviceId" argument is only
     * the label Moshi uses when describing a failed lookup; it does not tie the adapter to that
     * field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId"
    )

    /**
     * This adapter is shared by all six boolean fields. Its nullable type lets fromJson return
     * null for a JSON null, and each caller then rejects that null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isUpdateAvailable"
    )

    /**
     * Only cvr_span uses this adapter. A JSON null read through it is rejected in the same way as
     * for the other required fields.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "cvrSpan"
    )

    /**
     * Only repeated_device uses this adapter, and a null result is stored as it is.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(String::class.java),
        emptySet(),
        "repeatedDevice"
    )

    /**
     * This has the same String type as stringAdapter, but it is used only for room_id, where a
     * null read is kept instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "roomId"
    )

    /**
     * This adapter and the next three handle the nested objects under device_definition, status,
     * settings and behavior. In fromJson a null for any of them is an error.
     */
    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> =
        moshi.adapter(
            LorvivikProtectDeviceDefinition::class.java,
            emptySet(),
            "deviceDefinition"
        )

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(
        MyfoxDeviceStatus::class.java,
        emptySet(),
        "status"
    )

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = moshi.adapter(
        MyfoxDeviceSettings::class.java,
        emptySet(),
        "settings"
    )

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(
        HkpDeviceBehavior::class.java,
        emptySet(),
        "behavior"
    )

    /**
     * Returns a fixed label made of the model name in parentheses. The 46 is only the initial
     * capacity of the builder.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter").append('(').append("HkpEntryDetectorStandard").append(')')
    }

    override fun fromJson(reader: JsonReader): HkpEntryDetectorStandard {
        // Each local starts as null, which means the key has not been seen. The elvis assignments
        // after the loop rely on this to keep the object's defaults.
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
        var lorvivikProtectDeviceDefinition: LorvivikProtectDeviceDefinition? = null
        var myfoxDeviceStatus: MyfoxDeviceStatus? = null
        var myfoxDeviceSettings: MyfoxDeviceSettings? = null
        var hkpDeviceBehavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        reader.beginObject()
        // Flags are needed for the two fields where a JSON null is a legal value, because a null
        // local alone cannot tell an absent key from an explicit null. 0 means the key was not
        // seen and 1 means it was.
        var repeatedDeviceSet = 0
        var roomIdSet = 0
        // Keys may come in any order. If a key appears twice, it is read again and the later value
        // replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // When a required field holds a JSON null, Util.unexpectedNull builds a
                // JsonDataException that names both the property and the JSON key. Throwing it
                // aborts the whole parse, so no partial object is returned.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId",
                    "device_id",
                    reader
                )

                1 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "boxId",
                    "box_id",
                    reader
                )

                2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "siteId",
                    "site_id",
                    reader
                )

                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version",
                    "version",
                    reader
                )

                4 -> isUpdateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isUpdateAvailable",
                    "update_available",
                    reader
                )

                5 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mac",
                    "mac",
                    reader
                )

                6 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "providerId",
                    "provider_id",
                    reader
                )

                7 -> isMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isMaster",
                    "master",
                    reader
                )

                8 -> lorvivikOneType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lorvivikOneType",
                    "lorvivik_one_type",
                    reader
                )

                9 -> videoBackend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videoBackend",
                    "video_backend",
                    reader
                )

                10 -> isIntoSubscription =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isIntoSubscription",
                        "into_subscription",
                        reader
                    )

                11 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "label",
                    "label",
                    reader
                )

                12 -> radioIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "radioIdentifier",
                    "radio_identifier",
                    reader
                )

                13 -> cvrSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cvrSpan",
                    "cvr_span",
                    reader
                )

                14 -> isPushToTalkAvailable =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPushToTalkAvailable",
                        "push_to_talk_available",
                        reader
                    )

                15 -> isRepeater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isRepeater",
                    "repeater",
                    reader
                )

                // For example, "repeated_device": null sets the local to null and the flag to 1,
                // so the null is still applied after the loop; a list such as ["a","b"] is stored
                // the same way.
                16 -> {
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = 1
                }

                // Works like repeated_device: "room_id": null is recorded as a deliberate null,
                // not as a missing key.
                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = 1
                }

                18 -> lorvivikProtectDeviceDefinition =
                    lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "deviceDefinition",
                            "device_definition",
                            reader
                        )

                19 -> myfoxDeviceStatus = myfoxDeviceStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )

                20 -> myfoxDeviceSettings = myfoxDeviceSettingsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "settings",
                        "settings",
                        reader
                    )

                21 -> hkpDeviceBehavior = hkpDeviceBehaviorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "behavior",
                        "behavior",
                        reader
                    )

                22 -> isFullGsm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isFullGsm",
                    "is_full_gsm",
                    reader
                )

                -1 -> {
                    // For an unknown key, both the name and its whole value, even a nested object
                    // or array, are consumed so that the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Runs only after hasNext reports no more keys. It closes the object opened above, so the
        // reader is left just past it.
        reader.endObject()
        // The result starts from the no-argument constructor, and each field is overwritten only
        // if its key was read. For example, {"device_id":"d1","extra":5} gives deviceId "d1",
        // skips extra, and leaves every other field at the constructor's value.
        return HkpEntryDetectorStandard().apply {
            this.deviceId = deviceId ?: this.deviceId
            this.boxId = boxId ?: this.boxId
            this.siteId = siteId ?: this.siteId
            this.version = version ?: this.version
            this.isUpdateAvailable = isUpdateAvailable ?: this.isUpdateAvailable
            this.mac = mac ?: this.mac
            this.providerId = providerId ?: this.providerId
            this.isMaster = isMaster ?: this.isMaster
            this.lorvivikOneType = lorvivikOneType ?: this.lorvivikOneType
            this.videoBackend = videoBackend ?: this.videoBackend
            this.isIntoSubscription = isIntoSubscription ?: this.isIntoSubscription
            this.label = label ?: this.label
            this.radioIdentifier = radioIdentifier ?: this.radioIdentifier
            this.cvrSpan = cvrSpan ?: this.cvrSpan
            this.isPushToTalkAvailable = isPushToTalkAvailable ?: this.isPushToTalkAvailable
            this.isRepeater = isRepeater ?: this.isRepeater
            // Because of the flags, an explicit null overwrites the default: {"room_id":null}
            // makes roomId null, while leaving out room_id keeps whatever the constructor set.
            if (repeatedDeviceSet != 0) {
                this.repeatedDevice = repeatedDevice
            }
            if (roomIdSet != 0) {
                this.roomId = roomId
            }
            // The nested objects follow the same rule as the scalar fields: a missing key keeps
            // the constructor's value, and a JSON null never gets this far because it already
            // threw inside the loop.
            this.deviceDefinition = lorvivikProtectDeviceDefinition ?: this.deviceDefinition
            this.status = myfoxDeviceStatus ?: this.status
            this.settings = myfoxDeviceSettings ?: this.settings
            this.behavior = hkpDeviceBehavior ?: this.behavior
            this.isFullGsm = isFullGsm ?: this.isFullGsm
        }
    }

    override fun toJson(writer: JsonWriter, value: HkpEntryDetectorStandard?) {
        // A null value is refused here. Callers that need to write null must use the nullSafe
        // wrapper, which handles null before this method is reached.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every one of the 23 keys is written on each call, in the same order and with the same
        // names as options, so output from this method can be read back by fromJson.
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
        // These two fields go through the nullable adapters, matching the two fields that fromJson
        // accepts as null.
        nullableArrayOfStringAdapter.toJson(writer, value.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value.roomId)
        writer.name("device_definition")
        // The nested objects are handed whole to their own adapters, so their inner keys are
        // decided by those adapters, not here.
        lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value.deviceDefinition)
        writer.name("status")
        myfoxDeviceStatusAdapter.toJson(writer, value.status)
        writer.name("settings")
        myfoxDeviceSettingsAdapter.toJson(writer, value.settings)
        writer.name("behavior")
        hkpDeviceBehaviorAdapter.toJson(writer, value.behavior)
        writer.name("is_full_gsm")
        booleanAdapter.toJson(writer, value.isFullGsm)
        // Closes the object opened by beginObject, after the last key, is_full_gsm, has been
        // written.
        writer.endObject()
    }
}
