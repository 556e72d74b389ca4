/*
 * Converts HkpMotionDetectorSmallPet objects to and from JSON objects with snake_case keys, using
 * Moshi. Construction resolves one delegate adapter per property type from the supplied Moshi
 * instance, and both fromJson and toJson route every value through those delegates. fromJson
 * collects each recognised key into a local variable, then copies the locals onto a freshly
 * constructed instance, so absent keys keep that instance's own defaults. toJson writes all
 * twenty-three keys in one fixed order and passes nulls for the two nullable properties to the
 * writer.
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
import java.io.IOException

/**
 * All fields are assigned once at construction, so the delegate adapters are resolved here rather
 * than on each read or write.
 */
class HkpMotionDetectorSmallPetJsonAdapter(moshi: Moshi) :
    JsonAdapter<HkpMotionDetectorSmallPet>() {
    /**
     * The position of each key in this list is the index selectName returns, and the when branches
     * 0 to 22 in fromJson depend on exactly this order; inserting or reordering a key without
     * renumbering those branches would route values into the wrong properties. For example,
     * "cvr_span" is index 13, which branch 13 reads with intAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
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
        "is_full_gsm"
    )

    /**
     * The last argument names only the first property of this type; the same adapter reads and
     * writes every non-null String property, such as box_id, mac and label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet<Annotation?>(),
        "deviceId"
    )

    /**
     * Declared nullable, yet fromJson rejects a JSON null for each of the six boolean keys; the
     * nullable type is what lets the ?: check in each branch see that null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.java,
        emptySet<Annotation?>(),
        "isUpdateAvailable"
    )

    /**
     * Reads and writes cvr_span, the only Int property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet<Annotation?>(),
        "cvrSpan"
    )

    /**
     * Built with Types.arrayOf so Moshi resolves an adapter for a String array; used only for
     * repeated_device, where a JSON null is accepted and stored.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter<Array<String>?>(
        Types.arrayOf(
            String::class.java
        ), emptySet<Annotation?>(),
        "repeatedDevice"
    )

    /**
     * Kept separate from stringAdapter because room_id may be null, and fromJson stores that null
     * instead of rejecting it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet<Annotation?>(),
        "roomId"
    )

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition?> =
        moshi.adapter<LorvivikProtectDeviceDefinition?>(
            LorvivikProtectDeviceDefinition::class.java,
            emptySet<Annotation?>(),
            "deviceDefinition"
        )

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus?> =
        moshi.adapter<MyfoxDeviceStatus?>(
            MyfoxDeviceStatus::class.java,
            emptySet<Annotation?>(),
            "status"
        )

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings?> =
        moshi.adapter<MyfoxDeviceSettings?>(
            MyfoxDeviceSettings::class.java,
            emptySet<Annotation?>(),
            "settings"
        )

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior?> =
        moshi.adapter<HkpDeviceBehavior?>(
            HkpDeviceBehavior::class.java,
            emptySet<Annotation?>(),
            "behavior"
        )

    /**
     * Returns a fixed label naming the target type, not any field values.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(HkpMotionDetectorSmallPet)"
    }

    /**
     * Reads one JSON object. A JSON null for any property other than repeated_device and room_id
     * throws the error built by Util.unexpectedNull, which names both the property and its key.
     * Keys may arrive in any order, and a repeated key overwrites the earlier value, since each
     * branch simply assigns its local again.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): HkpMotionDetectorSmallPet {
        // Each local starts as null to mean "key not seen"; for non-null properties this is
        // unambiguous because a JSON null has already thrown.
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
        // A separate flag is needed because null is a legal value here: it tells an explicit
        // "repeated_device": null apart from a missing key.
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
            // selectName matches the next key against options and returns its index, or -1 when
            // the key is not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value are consumed so the reader ends up at the next
                    // key; skipping only the name would leave a value where a name is expected.
                    reader.skipName()
                    reader.skipValue()
                }

                // Each non-null branch delegates the value, then throws instead of storing when
                // the delegate returns null.
                0 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)

                1 -> boxId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("boxId", "box_id", reader)

                2 -> siteId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteId", "site_id", reader)

                3 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)

                4 -> isUpdateAvailable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader)

                5 -> mac = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mac", "mac", reader)

                6 -> providerId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("providerId", "provider_id", reader)

                7 -> isMaster = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isMaster", "master", reader)

                8 -> lorvivikOneType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader)

                9 -> videoBackend = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader)

                10 -> isIntoSubscription = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isIntoSubscription",
                        "into_subscription",
                        reader
                    )

                11 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)

                12 -> radioIdentifier = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "radioIdentifier",
                        "radio_identifier",
                        reader
                    )

                13 -> cvrSpan = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader)

                14 -> isPushToTalkAvailable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isPushToTalkAvailable",
                        "push_to_talk_available",
                        reader
                    )

                15 -> isRepeater = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRepeater", "repeater", reader)

                16 -> {
                    // A null here is stored as-is rather than rejected.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = true
                }

                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = true
                }

                // device_definition, status, settings and behavior are nested objects parsed by
                // their own adapters; a JSON null for any of them is rejected just like the scalar
                // keys.
                18 -> deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "deviceDefinition",
                        "device_definition",
                        reader
                    )

                19 -> status = myfoxDeviceStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)

                20 -> settings = myfoxDeviceSettingsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("settings", "settings", reader)

                21 -> behavior = hkpDeviceBehaviorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("behavior", "behavior", reader)

                22 -> isFullGsm = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader)
            }
        }
        // Must run after the loop to consume the closing brace, leaving the reader just past this
        // object for whatever encloses it.
        reader.endObject()
        // Requires a no-argument constructor, whose defaults stand in for absent keys. Example:
        // input {"device_id":"d1"} sets deviceId to "d1", while boxId and every other property
        // keep the values the constructor gave them.
        val result = HkpMotionDetectorSmallPet()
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
        // Example: {"room_id": null} clears roomId to null, while JSON without room_id leaves
        // roomId at its constructor value; the ?: pattern above cannot express that difference.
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
     * Writes every property whatever its value, so keys always appear in the order below, which
     * matches the order of options.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: HkpMotionDetectorSmallPet?) {
        // A null object is refused here; nullSafe() handles null before this method is reached.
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
        // repeated_device and room_id go through the nullable delegates, so a null in either is
        // handed to the writer as a JSON null; whether the key then appears depends on the
        // writer's serializeNulls setting.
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
        // Closes the object opened by beginObject; each name call above must be followed by
        // exactly one value for the writer to accept this.
        writer.endObject()
    }
}
