/*
 * Converts DeviceCompatible to and from a JSON object with the keys "sha_device_type" and
 * "max_install". Each value is handled by an adapter taken from the Moshi instance passed in.
 * fromJson notes which keys it saw in a bit mask. When a key is missing, it reflectively calls
 * Kotlin's default-argument constructor, and that constructor is cached in constructorRef after
 * the first lookup.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.EndReason
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DeviceCompatibleJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceCompatible>() {

    /**
     * The position of each name is the index selectName returns, so entry 0 pairs with branch 0
     * and mask bit 0, and entry 1 with branch 1 and bit 1. Reordering the names means reordering
     * the branches and the constructor arguments too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sha_device_type", "max_install")

    private val shaDeviceTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "shaDeviceType")

    private val maxInstallAdapter: JsonAdapter<EndReason?> = moshi.adapter(EndReason::class.java, emptySet(), "maxInstall")

    /**
     * Volatile so that a constructor stored by one thread is seen by others. Two threads racing on
     * the first lookup each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceCompatible>? = null

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter").append('(').append("DeviceCompatible").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DeviceCompatible {
        var shaDeviceType: Int? = null
        var maxInstall: EndReason? = null
        // All bits start set, and reading a key clears its bit even when the value is JSON null.
        // Example: input with only "max_install" ends at 0xFFFFFFFD, so bit 0 tells the
        // constructor to use the default for shaDeviceType.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { shaDeviceType = shaDeviceTypeAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { maxInstall = maxInstallAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // This matches only when both low bits were cleared, meaning both keys appeared. A
        // repeated key overwrites the earlier value without changing the mask.
        if (mask == 0xFFFFFFFC.toInt()) {
            return DeviceCompatible(shaDeviceType = shaDeviceType, maxInstall = maxInstall)
        } else {
            // Properties whose bit is still set in the mask take the constructor defaults
            val localConstructor = this.constructorRef ?: DeviceCompatible::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, EndReason::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(shaDeviceType, maxInstall, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceCompatible?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sha_device_type")
        this.shaDeviceTypeAdapter.toJson(writer, value.shaDeviceType)
        writer.name("max_install")
        this.maxInstallAdapter.toJson(writer, value.maxInstall)
        writer.endObject()
    }
}
