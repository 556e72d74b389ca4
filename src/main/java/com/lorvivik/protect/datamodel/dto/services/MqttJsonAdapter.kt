/*
 * Converts Mqtt objects to and from JSON through Moshi, mapping seven snake_case keys to the
 * class's constructor arguments. fromJson reads each key, hands its value to one of three shared
 * value adapters by type, and clears one bit of mask0 per key seen. The mask then picks either a
 * direct constructor call or a reflective call to the defaults-aware constructor, which is looked
 * up once and kept in cachedConstructor. toJson writes the same keys in the same order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MqttJsonAdapter(moshi: Moshi) : JsonAdapter<Mqtt>() {
    /**
     * The position of each name is the index selectName returns and the bit cleared in mask0, so
     * reordering this list means changing the when branches and the mask constants with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_connected",
            "ping_interval",
            "last_online",
            "last_offline",
            "cloud_test_delay",
            "pub_key",
            "mac_address")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(),
            "isConnected")

    /**
     * The four Int properties share this one adapter; the key that matched decides which local
     * variable receives the value.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(),
            "pingInterval")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(),
            "pubKey")

    /**
     * Set on the first read that lacks a key. It is volatile so the stored constructor is visible
     * to other threads; threads that race each look it up and store the same constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<Mqtt>? = null

    /**
     * A capacity of 26 is exactly the length of GeneratedJsonAdapter(Mqtt).
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Mqtt").append(')') }

    override fun fromJson(reader: JsonReader): Mqtt {
        var isConnected: Boolean? = null
        var pingInterval: Int? = null
        var lastOnline: Int? = null
        var lastOffline: Int? = null
        var cloudTestDelay: Int? = null
        var pubKey: String? = null
        var macAddress: String? = null
        reader.beginObject()
        // All bits start set and each key read clears its own bit, so a bit still set after the
        // loop marks an argument that was absent. A repeated key overwrites its variable and
        // clears the same bit again.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isConnected = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pingInterval = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastOnline = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    lastOffline = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    cloudTestDelay = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    pubKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    macAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Any name not in options gives -1; its name and value are skipped, so extra
                    // keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has only the low seven bits cleared, meaning all seven keys appeared, even
        // with JSON null values. For example, input holding only is_connected and pub_key leaves
        // 0xffffffde, so the else branch runs.
        return if (mask0 == 0xffffff80.toInt()) {
            Mqtt(isConnected = isConnected,
                    pingInterval = pingInterval,
                    lastOnline = lastOnline,
                    lastOffline = lastOffline,
                    cloudTestDelay = cloudTestDelay,
                    pubKey = pubKey,
                    macAddress = macAddress)
        } else {
            // The parameter list matches Kotlin's synthetic default-arguments constructor: the
            // seven properties, an int mask and the marker, passed here as null. Arguments whose
            // mask bit is still set take the class's declared defaults.
            val localConstructor: Constructor<Mqtt> = this.cachedConstructor
                    ?: Mqtt::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it }
            localConstructor.newInstance(isConnected,
                    pingInterval,
                    lastOnline,
                    lastOffline,
                    cloudTestDelay,
                    pubKey,
                    macAddress,
                    mask0,
                    null)
        }
    }

    /**
     * Writes all seven keys, null properties included; whether a null is emitted depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Mqtt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("is_connected")
        booleanAdapter.toJson(writer, value_.isConnected)
        writer.name("ping_interval")
        integerAdapter.toJson(writer, value_.pingInterval)
        writer.name("last_online")
        integerAdapter.toJson(writer, value_.lastOnline)
        writer.name("last_offline")
        integerAdapter.toJson(writer, value_.lastOffline)
        writer.name("cloud_test_delay")
        integerAdapter.toJson(writer, value_.cloudTestDelay)
        writer.name("pub_key")
        stringAdapter.toJson(writer, value_.pubKey)
        writer.name("mac_address")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.endObject()
    }
}
