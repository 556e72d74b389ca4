/*
 * Converts between a JSON object with snake_case keys and a LorvivikProtectDoorlockGateway, as a
 * Moshi JsonAdapter. Reading matches each key against a fixed option table and stores the value in
 * a local variable, then copies those locals onto a freshly constructed instance. Writing emits
 * the same keys in the same order. Nested objects and arrays are handled by delegate adapters that
 * are fetched from the Moshi instance once, at construction. No state is kept between calls apart
 * from those adapters and the option table.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull

class LorvivikProtectDoorlockGatewayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LorvivikProtectDoorlockGateway>() {
    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * rely on that order: device_id is 0 and is_full_gsm is 22. A new key must be appended here
     * and given a branch with the same index, or values will land in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id",
            "box_id", "site_id", "version", "update_available", "mac", "provider_id",
            "master", "lorvivik_one_type", "video_backend", "into_subscription", "label",
            "radio_identifier", "cvr_span", "push_to_talk_available", "repeater",
            "repeated_device", "room_id", "device_definition", "status", "settings", "behavior",
            "is_full_gsm")

    /**
     * Each delegate adapter serves every property of its type. The last argument only names a
     * property for Moshi's error reporting, so stringAdapter also reads and writes boxId, mac,
     * label and the other string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isUpdateAvailable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cvrSpan")

    /**
     * This adapter and nullableStringAdapter are the only delegates whose results fromJson stores
     * without a null check, so an explicit JSON null is accepted for repeated_device and room_id.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "roomId")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * Reads one JSON object. The reader must be positioned at its opening brace, and it is left
     * just past the closing brace.
     */
    override fun fromJson(reader: JsonReader): LorvivikProtectDoorlockGateway {
        // Every local starts as null, which means the key has not been seen yet.
        var deviceId: String? = null

        var boxId: String? = null

        var siteId: String? = null

        var version: String? = null

        var updateAvailable: Boolean? = null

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
        // A null value cannot tell apart an absent key from an explicit null, so this flag records
        // that the key appeared. Input with "repeated_device": null sets the property to null,
        // while input without the key keeps the constructor's value.
        var repeatedDevice_set = false

        var roomId: String? = null
        var roomId_set = false

        var deviceDefinition: LorvivikProtectDeviceDefinition? = null

        var status: MyfoxDeviceStatus? = null

        var settings: MyfoxDeviceSettings? = null

        var behavior: HkpDeviceBehavior? = null

        var isFullGsm: Boolean? = null
        reader.beginObject()
        // Keys may come in any order. If a key repeats, the later value overwrites the earlier
        // one, so two device_id entries "a" and "b" give "b".
        while (reader.hasNext()) {
            // For example, the key "site_id" selects 2 and fills siteId, and a name missing from
            // options selects -1.
            when (reader.selectName(options)) {
                0 -> {
                    // If the delegate yields null, unexpectedNull builds the exception from the
                    // Kotlin property name, the JSON name and the reader, and the whole read
                    // fails. Every non-nullable branch below follows this pattern.
                    deviceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId",
                            "device_id", reader)
                }

                1 -> {
                    boxId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("boxId",
                            "box_id", reader)
                }

                2 -> {
                    siteId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("siteId",
                            "site_id", reader)
                }

                3 -> {
                    version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version",
                            "version", reader)
                }

                4 -> {
                    updateAvailable = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isUpdateAvailable",
                            "update_available", reader)
                }

                5 -> {
                    mac = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mac", "mac",
                            reader)
                }

                6 -> {
                    providerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("providerId",
                            "provider_id", reader)
                }

                7 -> {
                    isMaster = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isMaster",
                            "master", reader)
                }

                8 -> {
                    lorvivikOneType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("lorvivikOneType",
                            "lorvivik_one_type", reader)
                }

                9 -> {
                    videoBackend = stringAdapter.fromJson(reader) ?: throw unexpectedNull("videoBackend",
                            "video_backend", reader)
                }

                10 -> {
                    isIntoSubscription = booleanAdapter.fromJson(reader) ?:
                            throw unexpectedNull("isIntoSubscription", "into_subscription", reader)
                }

                11 -> {
                    label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label",
                            reader)
                }

                12 -> {
                    radioIdentifier = stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("radioIdentifier", "radio_identifier", reader)
                }

                13 -> {
                    // The value is read through intAdapter, the only Int delegate, so a value that
                    // adapter rejects fails here.
                    cvrSpan = intAdapter.fromJson(reader) ?: throw unexpectedNull("cvrSpan",
                            "cvr_span", reader)
                }

                14 -> {
                    isPushToTalkAvailable = booleanAdapter.fromJson(reader) ?:
                            throw unexpectedNull(
                                    "isPushToTalkAvailable", "push_to_talk_available", reader)
                }

                15 -> {
                    isRepeater = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isRepeater",
                            "repeater", reader)
                }

                16 -> {
                    // The result is stored even when it is null, and the flag is set so that the
                    // null is applied to the instance later.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDevice_set = true
                }

                17 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomId_set = true
                }

                18 -> {
                    deviceDefinition = lorvivikProtectDeviceDefinitionAdapter.fromJson(reader)
                            ?: throw unexpectedNull("deviceDefinition", "device_definition", reader)
                }

                19 -> {
                    status = myfoxDeviceStatusAdapter.fromJson(reader) ?: throw unexpectedNull("status",
                            "status", reader)
                }

                20 -> {
                    settings = myfoxDeviceSettingsAdapter.fromJson(reader) ?:
                            throw unexpectedNull("settings", "settings", reader)
                }

                21 -> {
                    behavior = hkpDeviceBehaviorAdapter.fromJson(reader) ?:
                            throw unexpectedNull("behavior", "behavior", reader)
                }

                22 -> {
                    isFullGsm = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isFullGsm",
                            "is_full_gsm", reader)
                }

                -1 -> {
                    //Unknown name, skip it
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so skipName must come
                    // first. skipValue then moves past the whole value, including any nested
                    // object or array.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace. A caller reading an enclosing array or object then
        // continues at the next element.
        reader.endObject()
        // The instance starts from its no-argument constructor. A key absent from the JSON leaves
        // that property at its default, so a document without cvr_span keeps the constructor's
        // cvrSpan.
        return LorvivikProtectDoorlockGateway().apply {
            this.deviceId = deviceId ?: this.deviceId
            this.boxId = boxId ?: this.boxId
            this.siteId = siteId ?: this.siteId
            this.version = version ?: this.version
            this.isUpdateAvailable = updateAvailable ?: this.isUpdateAvailable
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
            // Only the two flagged properties can be overwritten with null. Every other property
            // is replaced only by a non-null value read from the input.
            if (repeatedDevice_set) {
                this.repeatedDevice = repeatedDevice
            }
            if (roomId_set) {
                this.roomId = roomId
            }
            this.deviceDefinition = deviceDefinition ?: this.deviceDefinition
            this.status = status ?: this.status
            this.settings = settings ?: this.settings
            this.behavior = behavior ?: this.behavior
            this.isFullGsm = isFullGsm ?: this.isFullGsm
        }
    }

    /**
     * Writes every property as one JSON object, with names matching those fromJson accepts, so the
     * output can be read back.
     */
    override fun toJson(writer: JsonWriter, value_: LorvivikProtectDoorlockGateway?) {
        if (value_ == null) {
            // The adapter does not handle a null root value. Wrapping it with nullSafe writes a
            // JSON null instead of reaching this throw.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All 23 names are written on every call, even when a property still holds its constructor
        // default, and the order follows the option table.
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
        // These two delegates accept null properties, so repeated_device and room_id can be
        // written as JSON null and read back as null.
        nullableArrayOfStringAdapter.toJson(writer, value_.repeatedDevice)
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("device_definition")
        // Each nested value is written by its delegate, which produces the JSON object or array
        // for that type under the name just written.
        lorvivikProtectDeviceDefinitionAdapter.toJson(writer, value_.deviceDefinition)
        writer.name("status")
        myfoxDeviceStatusAdapter.toJson(writer, value_.status)
        writer.name("settings")
        myfoxDeviceSettingsAdapter.toJson(writer, value_.settings)
        writer.name("behavior")
        hkpDeviceBehaviorAdapter.toJson(writer, value_.behavior)
        writer.name("is_full_gsm")
        booleanAdapter.toJson(writer, value_.isFullGsm)
        // This closes the object opened by beginObject. A missing pair makes JsonWriter fail,
        // because it tracks nesting.
        writer.endObject()
    }

    /**
     * The capacity matches the text exactly: 20 characters for "GeneratedJsonAdapter", 27 for
     * "LorvivikProtectDoorlockGateway" and 2 for the parentheses make 49.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(LorvivikProtectDoorlockGateway)")
    }
}
