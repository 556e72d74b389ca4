/*
 * Converts DeviceInfo to and from a JSON object with fourteen snake_case keys, reusing one adapter
 * per value type. stringAdapter serves the nine String properties, booleanAdapter the three
 * Boolean ones and integerAdapter the two Int ones. fromJson fills local variables and a bit mask
 * in a single pass over the object. It then builds the result with the plain constructor when
 * every key was seen, or with the cached reflective default-argument constructor otherwise. toJson
 * emits the keys in the same order as the options list.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {

    /**
     * The position of each name is three things at once: the index selectName returns, the mask
     * bit cleared for it, and the argument slot in both constructor calls. Adding or moving a key
     * means shifting all of these together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "device_definition_id",
        "fw_version",
        "hw_version",
        "serial",
        "can_be_removed",
        "installation_date",
        "main",
        "room_id",
        "default_room_id",
        "sha_device_type",
        "enabled",
        "device_id",
        "dm_version"
    )

    /**
     * The name passed here is that of one property only, but this same instance decodes every
     * String-typed property.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canBeRemoved")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "installationDate")

    /**
     * Holds the default-argument constructor, looked up on the first incomplete object and reused
     * afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter").append('(').append("DeviceInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var name: String? = null
        var deviceDefinitionId: String? = null
        var fwVersion: String? = null
        var hwVersion: String? = null
        var serial: String? = null
        var canBeRemoved: Boolean? = null
        var installationDate: Int? = null
        var main: Boolean? = null
        var roomId: String? = null
        var defaultRoomId: String? = null
        var shaDeviceType: Int? = null
        var enabled: Boolean? = null
        var deviceId: String? = null
        var dmVersion: String? = null
        // Starts with all 32 bits set, and branch i clears bit i by AND-ing with the complement of
        // 1 shl i. Example: input with just "serial" and "enabled" clears bits 4 and 11, leaving
        // 0xFFFFF7EF.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1, and their value is skipped whole, including any nested
            // object or array.
            when (reader.selectName(options)) {
                0 -> { name = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { deviceDefinitionId = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                2 -> { fwVersion = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
                3 -> { hwVersion = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
                4 -> { serial = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFEF.toInt() }
                5 -> { canBeRemoved = booleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFDF.toInt() }
                6 -> { installationDate = integerAdapter.fromJson(reader); mask = mask and 0xFFFFFFBF.toInt() }
                7 -> { main = booleanAdapter.fromJson(reader); mask = mask and 0xFFFFFF7F.toInt() }
                8 -> { roomId = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFEFF.toInt() }
                9 -> { defaultRoomId = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFDFF.toInt() }
                10 -> { shaDeviceType = integerAdapter.fromJson(reader); mask = mask and 0xFFFFFBFF.toInt() }
                11 -> { enabled = booleanAdapter.fromJson(reader); mask = mask and 0xFFFFF7FF.toInt() }
                12 -> { deviceId = stringAdapter.fromJson(reader); mask = mask and 0xFFFFEFFF.toInt() }
                13 -> { dmVersion = stringAdapter.fromJson(reader); mask = mask and 0xFFFFDFFF.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xFFFFC000 has exactly the low fourteen bits clear, so it matches only when all fourteen
        // keys appeared. The 0xFFFFF7EF example fails this test and takes the reflective path,
        // where twelve properties get defaults.
        if (mask == 0xFFFFC000.toInt()) {
            return DeviceInfo(
                name = name,
                deviceDefinitionId = deviceDefinitionId,
                fwVersion = fwVersion,
                hwVersion = hwVersion,
                serial = serial,
                canBeRemoved = canBeRemoved,
                installationDate = installationDate,
                main = main,
                roomId = roomId,
                defaultRoomId = defaultRoomId,
                shaDeviceType = shaDeviceType,
                enabled = enabled,
                deviceId = deviceId,
                dmVersion = dmVersion
            )
        } else {
            // Properties whose bit is still set in the mask take the constructor defaults
            val localConstructor = this.constructorRef ?: DeviceInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker parameter. Bits above 13 stay set but have no parameter to affect.
            return localConstructor.newInstance(
                name, deviceDefinitionId, fwVersion, hwVersion, serial, canBeRemoved,
                installationDate, main, roomId, defaultRoomId, shaDeviceType, enabled, deviceId,
                dmVersion, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is named even when its value is null. Whether a null one reaches the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("device_definition_id")
        this.stringAdapter.toJson(writer, value.deviceDefinitionId)
        writer.name("fw_version")
        this.stringAdapter.toJson(writer, value.fwVersion)
        writer.name("hw_version")
        this.stringAdapter.toJson(writer, value.hwVersion)
        writer.name("serial")
        this.stringAdapter.toJson(writer, value.serial)
        writer.name("can_be_removed")
        this.booleanAdapter.toJson(writer, value.canBeRemoved)
        writer.name("installation_date")
        this.integerAdapter.toJson(writer, value.installationDate)
        writer.name("main")
        this.booleanAdapter.toJson(writer, value.main)
        writer.name("room_id")
        this.stringAdapter.toJson(writer, value.roomId)
        writer.name("default_room_id")
        this.stringAdapter.toJson(writer, value.defaultRoomId)
        writer.name("sha_device_type")
        this.integerAdapter.toJson(writer, value.shaDeviceType)
        writer.name("enabled")
        this.booleanAdapter.toJson(writer, value.enabled)
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value.deviceId)
        writer.name("dm_version")
        this.stringAdapter.toJson(writer, value.dmVersion)
        writer.endObject()
    }
}
