/*
 * Reads and writes a DeviceContainer as a JSON object with a single device_info key, passing the
 * value to the DeviceInfo adapter from the supplied Moshi. fromJson builds the container with its
 * no-argument constructor and then assigns the property.
 */
package com.lorvivik.protect.datamodel.dto.utils

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceContainerJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DeviceContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device_info")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
            emptySet(), "deviceInfo")

    /**
     * Capacity 37 matches the length of "GeneratedJsonAdapter(DeviceContainer)".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter").append('(').append("DeviceContainer").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceContainer {
        var deviceInfo: DeviceInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for device_info is rejected with an exception that names
                // both the property and the key.
                0 -> deviceInfo = this.deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceInfo", "device_info", reader)
            }
        }
        reader.endObject()

        val deviceContainer = DeviceContainer()

        // When the key was absent, the container keeps whatever deviceInfo its constructor set.
        deviceContainer.deviceInfo = deviceInfo ?: deviceContainer.deviceInfo
        return deviceContainer
    }

    override fun toJson(writer: JsonWriter, value_: DeviceContainer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_info")
        this.deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }
}
