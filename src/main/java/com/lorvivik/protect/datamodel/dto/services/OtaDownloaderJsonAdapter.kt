/*
 * Reads and writes OtaDownloader JSON through Moshi for six keys. fromJson fills local variables
 * by key index and tracks the keys it saw in mask0. When all six keys are present it calls the
 * constructor directly. Otherwise it calls the cached default-arguments constructor with the mask,
 * so absent properties get their declared null defaults.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtaDownloaderJsonAdapter(moshi: Moshi) : JsonAdapter<OtaDownloader>() {
    /**
     * Each name's index here is both its when branch and the mask bit it clears, so the three must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled",
            "sha_device_type",
            "device_installed_index",
            "progress",
            "last_request",
            "device_id")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(),
            "enabled")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(),
            "shaDeviceType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(),
            "deviceId")

    /**
     * Looked up by reflection on the first read that lacks a key. It is volatile so other threads
     * reuse it, and a race only repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<OtaDownloader>? = null

    /**
     * 35 is the exact length of GeneratedJsonAdapter(OtaDownloader).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OtaDownloader").append(')') }

    override fun fromJson(reader: JsonReader): OtaDownloader {
        var enabled: Boolean? = null
        var shaDeviceType: Int? = null
        var deviceInstalledIndex: Int? = null
        var progress: Int? = null
        var lastRequest: Int? = null
        var deviceId: String? = null
        reader.beginObject()
        // -1 sets every bit. Each key found clears bit 0 to 5 in options order; a duplicate key
        // keeps the last value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    shaDeviceType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    deviceInstalledIndex = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    progress = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    lastRequest = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Keys outside options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means bits 0 to 5 are all cleared, so every key was present. For example,
        // JSON with only enabled and progress leaves 0xfffffff6, and the reflective path fills the
        // other four with null.
        return if (mask0 == 0xffffffc0.toInt()) {
            OtaDownloader(enabled = enabled,
                    shaDeviceType = shaDeviceType,
                    deviceInstalledIndex = deviceInstalledIndex,
                    progress = progress,
                    lastRequest = lastRequest,
                    deviceId = deviceId)
        } else {
            // The argument order mirrors the six properties, then the int mask, then the marker,
            // passed as null.
            val localConstructor: Constructor<OtaDownloader> = this.cachedConstructor
                    ?: OtaDownloader::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it }
            localConstructor.newInstance(enabled,
                    shaDeviceType,
                    deviceInstalledIndex,
                    progress,
                    lastRequest,
                    deviceId,
                    mask0,
                    null)
        }
    }

    /**
     * Emits all six keys in options order. Null properties go through the value adapters, so the
     * writer's null setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value_: OtaDownloader?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("sha_device_type")
        integerAdapter.toJson(writer, value_.shaDeviceType)
        writer.name("device_installed_index")
        integerAdapter.toJson(writer, value_.deviceInstalledIndex)
        writer.name("progress")
        integerAdapter.toJson(writer, value_.progress)
        writer.name("last_request")
        integerAdapter.toJson(writer, value_.lastRequest)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
