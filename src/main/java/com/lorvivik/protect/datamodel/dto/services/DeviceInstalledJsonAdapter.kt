/*
 * Maps DeviceInstalled to and from a JSON object with the keys index, device_id, enabled and
 * sha_device_type. fromJson accepts the keys in any order, skips unknown ones and tracks which
 * keys it saw in a mask. It uses the plain constructor when all four appeared, and the cached
 * reflective default-argument constructor when any is missing. integerAdapter is shared by index
 * and shaDeviceType.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DeviceInstalledJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInstalled>() {

    /**
     * Each name's position is its when branch, its mask bit and its constructor argument slot, so
     * these must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("index", "device_id", "enabled", "sha_device_type")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "index")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    /**
     * Caches the default-argument constructor after the first incomplete object, so later calls
     * skip the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInstalled>? = null

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter").append('(').append("DeviceInstalled").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DeviceInstalled {
        var index: Int? = null
        var deviceId: String? = null
        var enabled: Boolean? = null
        var shaDeviceType: Int? = null
        // Example: {"index":2,"enabled":true} clears bits 0 and 2, leaving 0xFFFFFFFA, so deviceId
        // and shaDeviceType take their defaults through the reflective path.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { index = integerAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { deviceId = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                2 -> { enabled = booleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
                3 -> { shaDeviceType = integerAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 is the value once all four low bits are cleared. A key sent twice keeps its
        // last value and changes nothing further in the mask.
        if (mask == 0xFFFFFFF0.toInt()) {
            return DeviceInstalled(
                index = index,
                deviceId = deviceId,
                enabled = enabled,
                shaDeviceType = shaDeviceType
            )
        } else {
            // Properties whose bit is still set in the mask take the constructor defaults
            val localConstructor = this.constructorRef ?: DeviceInstalled::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                index, deviceId, enabled, shaDeviceType, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceInstalled?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written in options order, null values included, leaving their handling
        // to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("index")
        this.integerAdapter.toJson(writer, value.index)
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value.deviceId)
        writer.name("enabled")
        this.booleanAdapter.toJson(writer, value.enabled)
        writer.name("sha_device_type")
        this.integerAdapter.toJson(writer, value.shaDeviceType)
        writer.endObject()
    }
}
