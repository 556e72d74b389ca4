/*
 * Reads and writes RTSInfo JSON through Moshi. Two Int keys share integerAdapter, and
 * automation_device_type uses the adapter Moshi supplies for AutomationType. fromJson clears one
 * mask bit per key found and picks the direct or the cached default-arguments constructor from the
 * result. toJson writes the three keys in the same order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AutomationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RTSInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RTSInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("address",
            "rolling_code",
            "automation_device_type")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(), "address")

    private val automationTypeAdapter: JsonAdapter<AutomationType?> =
            moshi.adapter(AutomationType::class.java,
            setOf(), "automationDeviceType")

    @Volatile
    private var cachedConstructor: Constructor<RTSInfo>? = null

    /**
     * 29 is the exact length of GeneratedJsonAdapter(RTSInfo).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("RTSInfo").append(')') }

    override fun fromJson(reader: JsonReader): RTSInfo {
        var address: Int? = null
        var rollingCode: Int? = null
        var automationDeviceType: AutomationType? = null
        // Bits 0, 1 and 2 follow the options order. Each one is cleared when its key is read;
        // other bits stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    address = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rollingCode = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    automationDeviceType = automationTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped with their values and leave the mask unchanged.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three keys were seen. For example, JSON with only address and
        // rolling_code leaves 0xfffffffc, so the reflective constructor runs and
        // automationDeviceType takes its null default.
        return if (mask0 == 0xfffffff8.toInt()) {
            RTSInfo(address = address,
                    rollingCode = rollingCode,
                    automationDeviceType = automationDeviceType)
        } else {
            // Matches the synthetic constructor: the three properties, the int mask, and the
            // marker passed as null. It is cached after the first lookup.
            val localConstructor: Constructor<RTSInfo> = this.cachedConstructor
                    ?: RTSInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            AutomationType::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it }
            localConstructor.newInstance(address,
                    rollingCode,
                    automationDeviceType,
                    mask0,
                    null)
        }
    }

    /**
     * A null RTSInfo throws; null properties go through the value adapters, and the writer's null
     * setting decides whether they are emitted.
     */
    override fun toJson(writer: JsonWriter, value_: RTSInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("address")
        integerAdapter.toJson(writer, value_.address)
        writer.name("rolling_code")
        integerAdapter.toJson(writer, value_.rollingCode)
        writer.name("automation_device_type")
        automationTypeAdapter.toJson(writer, value_.automationDeviceType)
        writer.endObject()
    }
}
