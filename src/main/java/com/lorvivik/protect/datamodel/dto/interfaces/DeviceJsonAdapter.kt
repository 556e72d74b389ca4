/*
 * Converts a Device to and from a JSON object whose only recognised key is "deviceInfo", handing
 * that value to a DeviceInfo adapter taken from the Moshi instance given at construction. Reading
 * builds a Device with its no-argument constructor and sets deviceInfo only if the key appeared.
 * Writing always emits that key.
 */
package com.lorvivik.protect.datamodel.dto.interfaces

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Kotlin version of generated class by moshi
 * @property deviceInfoAdapter JsonAdapter<DeviceInfo>
 * @property options Options
 */
class DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {
    /**
     * selectName returns an index into this list, so "deviceInfo" maps to 0, the only branch that
     * reads a value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceInfo")
    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(Device)") }
    override fun fromJson(reader: JsonReader): Device {
        var deviceInfoVal: DeviceInfo? = null
        return reader.run{
            // Bit 0 is set once the key is seen, so a missing key leaves whatever deviceInfo value
            // Device() starts with instead of overwriting it with null.
            var mask0 = 0
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        deviceInfoVal = deviceInfoAdapter.fromJson(reader)
                        mask0 = (mask0 or 0x00000001)
                    }
                    -1 -> {
                        // Unknown names give -1, and both the name and its value are skipped so
                        // the reader moves to the next key; for {"foo":1,"deviceInfo":{}}, "foo"
                        // is dropped.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            val _result: Device = Device().also{
                // Infix and binds tighter than !=, so this tests (mask0 and 1) != 0.
                if (mask0 and 0x1 != 0) {
                    it.deviceInfo = deviceInfoVal
                }
            }
            _result
        }
    }
    override fun toJson(writer: JsonWriter, value_: Device?) {
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("deviceInfo")
            // The key is written even when deviceInfo is null, and the null value goes to the
            // delegate adapter unchanged.
            deviceInfoAdapter.toJson(writer, value_.deviceInfo)
            endObject()
        }
    }
}
