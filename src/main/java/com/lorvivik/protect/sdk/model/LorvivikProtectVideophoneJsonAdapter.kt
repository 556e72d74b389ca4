/*
 * Converts between JSON objects and LorvivikProtectVideophone instances for Moshi. Reading matches
 * each key against a fixed name table and converts its value with an adapter obtained once from
 * Moshi at construction. The results are held in locals. Only videoMode goes into the constructor;
 * every other field is assigned onto the built object afterwards, so keys missing from the JSON
 * keep whatever the constructor set. Construction takes one of two paths chosen by a bit mask, and
 * the reflective path caches its constructor in a shared field. Writing emits every field under
 * the same key names the reader accepts.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Needs the Moshi instance only while initializing its fields; the nested adapters it returns are
 * kept and reused for every read and write.
 */
class LorvivikProtectVideophoneJsonAdapter (moshi: Moshi) : JsonAdapter<LorvivikProtectVideophone>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; inserting or reordering a name shifts every later branch.
     * Keys mix camelCase and snake_case and must match the names toJson writes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("videoMode", "isRequestingSnapshot", "device_id", "box_id", "site_id", "version", "update_available", "mac", "provider_id", "master", "lorvivik_one_type", "video_backend", "into_subscription", "label", "radio_identifier", "cvr_span", "push_to_talk_available", "repeater", "repeated_device", "room_id", "device_definition", "status", "settings", "behavior", "is_full_gsm")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "videoMode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isRequestingSnapshot")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "cvrSpan")

    /**
     * Its result is stored without a null check, so a JSON null for repeated_device is kept,
     * whereas results of the non-null adapters are null-checked at each call site.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter<Array<String>?>(Types.arrayOf(String::class.java), emptySet(), "repeatedDevice")

    /**
     * Like the array adapter above, its null result for room_id is kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "roomId")

    private val lorvivikProtectDeviceDefinitionAdapter: JsonAdapter<LorvivikProtectDeviceDefinition> = moshi.adapter(LorvivikProtectDeviceDefinition::class.java, emptySet(), "deviceDefinition")

    private val myfoxDeviceStatusAdapter: JsonAdapter<MyfoxDeviceStatus> = moshi.adapter(MyfoxDeviceStatus::class.java, emptySet(), "status")

    private val myfoxDeviceSettingsAdapter: JsonAdapter<MyfoxDeviceSettings> = moshi.adapter(MyfoxDeviceSettings::class.java, emptySet(), "settings")

    private val hkpDeviceBehaviorAdapter: JsonAdapter<HkpDeviceBehavior> = moshi.adapter(HkpDeviceBehavior::class.java, emptySet(), "behavior")

    /**
     * Filled lazily the first time a read lacks videoMode. It is volatile so a value stored by one
     * thread is visible to others; concurrent first reads may each look the constructor up and
     * store it.
     */
    @Volatile private var constructorRef: Constructor<LorvivikProtectVideophone>? = null

    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(LorvivikProtectVideophone)") }

    /**
     * Throws when a required key carries JSON null and skips unknown keys; a key that appears
     * twice keeps its last value because each branch just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): LorvivikProtectVideophone {
        // Bit 0 tracks videoMode, the only constructor parameter with a default. It starts set
        // (-1, all bits on) and is cleared when the key is read, so after the loop -1 means use
        // the default and 4294967294L.toInt(), which is -2, means a value was read.
        var mask: Int = -1
        var videoMode: String? = null
        var isRequestingSnapshot: Boolean? = null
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
        // Separate flags are needed for the two nullable fields because a null local cannot tell
        // an absent key from an explicit JSON null.
        var repeatedDeviceSet: Int = 0
        var roomId: String? = null
        var roomIdSet: Int = 0
        var deviceDefinition: LorvivikProtectDeviceDefinition? = null
        var status: MyfoxDeviceStatus? = null
        var settings: MyfoxDeviceSettings? = null
        var behavior: HkpDeviceBehavior? = null
        var isFullGsm: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // Util.unexpectedNull names both the Kotlin property and the JSON key in the
                    // exception, which is thrown instead of storing null.
                    videoMode = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoMode", "videoMode", reader))
                    mask = mask and 4294967294L.toInt()
                }
                1 -> isRequestingSnapshot = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequestingSnapshot", "isRequestingSnapshot", reader))
                2 -> {
                    deviceId = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader))
                }
                3 -> boxId = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id", reader))
                4 -> siteId = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader))
                5 -> version = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader))
                6 -> isUpdateAvailable = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable", "update_available", reader))
                7 -> mac = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader))
                8 -> providerId = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId", "provider_id", reader))
                9 -> isMaster = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMaster", "master", reader))
                10 -> lorvivikOneType = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lorvivikOneType", "lorvivik_one_type", reader))
                11 -> videoBackend = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBackend", "video_backend", reader))
                12 -> isIntoSubscription = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIntoSubscription", "into_subscription", reader))
                13 -> label = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader))
                14 -> radioIdentifier = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radioIdentifier", "radio_identifier", reader))
                15 -> cvrSpan = (intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cvrSpan", "cvr_span", reader))
                16 -> isPushToTalkAvailable = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPushToTalkAvailable", "push_to_talk_available", reader))
                17 -> isRepeater = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRepeater", "repeater", reader))
                18 -> {
                    // An explicit JSON null is kept here and the flag is still set, so it later
                    // overwrites the property.
                    repeatedDevice = nullableArrayOfStringAdapter.fromJson(reader)
                    repeatedDeviceSet = 1
                }
                19 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    roomIdSet = 1
                }
                20 -> deviceDefinition = (lorvivikProtectDeviceDefinitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceDefinition", "device_definition", reader))
                21 -> {
                    status = (myfoxDeviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader))
                }
                22 -> {
                    settings = (myfoxDeviceSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader))
                }
                23 -> {
                    behavior = (hkpDeviceBehaviorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behavior", "behavior", reader))
                }
                24 -> {
                    isFullGsm = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullGsm", "is_full_gsm", reader))
                }
                -1 -> {
                    // selectName returned -1 without consuming the unknown name, so both the name
                    // and its whole value, nested objects included, must be skipped to keep the
                    // reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: LorvivikProtectVideophone
        // The plain constructor is used only when videoMode was read; the cast cannot fail then
        // because the index 0 branch rejects null. Example: {"label":"x"} leaves mask at -1 and
        // takes the reflective path.
        if (mask == 4294967294L.toInt()) {
            result = LorvivikProtectVideophone(videoMode as String)
        } else {
            // The synthetic default-arguments constructor is looked up once and cached
            val localConstructor: Constructor<LorvivikProtectVideophone> = this.constructorRef
                ?: LorvivikProtectVideophone::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // In this branch mask is always -1, since only bit 0 is ever cleared. The synthetic
            // constructor therefore substitutes the declared default for videoMode, which is
            // passed as null, and the trailing null fills its marker parameter.
            result = localConstructor.newInstance(
                videoMode,
                mask,
                null
            )
        }
        // Each non-null local overwrites its property, while a null local, meaning the key was
        // absent, keeps the value the constructor initialized, so initial values survive partial
        // JSON.
        return result.apply {
            // isRequestingSnapshot goes through an accessor pair rather than property syntax,
            // matching how toJson reads it.
            this.setRequestingSnapshot(isRequestingSnapshot ?: this.isRequestingSnapshot())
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
            // Assigned whenever the key appeared, even as null, so a JSON null clears the field
            // while an absent key leaves it untouched.
            if (repeatedDeviceSet != 0) {
                this.repeatedDevice = repeatedDevice
            }
            if (roomIdSet != 0) {
                this.roomId = roomId
            }
            this.deviceDefinition = deviceDefinition ?: this.deviceDefinition
            this.status = status ?: this.status
            this.settings = settings ?: this.settings
            this.behavior = behavior ?: this.behavior
            this.isFullGsm = isFullGsm ?: this.isFullGsm
        }
    }

    override fun toJson(writer: JsonWriter, value: LorvivikProtectVideophone?) {
        // Only non-null values are written; callers needing null output wrap the adapter with
        // nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written under the same key that fromJson reads, in the order of the
        // options table.
        writer.beginObject()
        writer.name("videoMode")
        stringAdapter.toJson(writer, value.videoMode)
        writer.name("isRequestingSnapshot")
        booleanAdapter.toJson(writer, value.isRequestingSnapshot())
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
        // Only this property and room_id are read back without a null check, so a null written
        // here round-trips; a null written for any other field would make fromJson throw.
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
