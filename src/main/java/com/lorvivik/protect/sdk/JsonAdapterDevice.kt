/*
 * Moshi adapter that reads Device JSON of several concrete types. It first reads the device
 * definition id from a peeked copy of the stream, then passes the untouched reader to the adapter
 * registered for that id. Writing a Device produces no output.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.datamodel.bo.deviceDefinitionId
import com.lorvivik.protect.datamodel.dto.devices.IoConnectedPlug
import com.lorvivik.protect.datamodel.dto.devices.IoLight
import com.lorvivik.protect.datamodel.dto.devices.IoPlugAsLight
import com.lorvivik.protect.datamodel.dto.devices.IoSlidingWindow
import com.lorvivik.protect.datamodel.dto.devices.IoWindowCovering
import com.lorvivik.protect.datamodel.dto.devices.LinkPremium
import com.lorvivik.protect.datamodel.dto.devices.RtsRemote
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.utils.DeviceContainer
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

internal class JsonAdapterDevice(moshi: Moshi) : JsonAdapter<Device>() {
    private val deviceContainerAdapter: JsonAdapter<DeviceContainer> = moshi.adapter<DeviceContainer>(DeviceContainer::class.java).nonNull()
    /**
     * Keyed by device definition id. Because put overwrites, two types sharing an id would leave
     * only the last one registered.
     */
    private val jsonAdapters = mutableMapOf<String,JsonAdapter<out Device>>()

    init {
        jsonAdapters.apply {
            put(RtsRemote.deviceDefinitionId, moshi.adapter<RtsRemote>(RtsRemote::class.java).nonNull())
            put(IoWindowCovering.deviceDefinitionId, moshi.adapter<IoWindowCovering>(IoWindowCovering::class.java).nonNull())
            put(LinkPremium.deviceDefinitionId, moshi.adapter<LinkPremium>(LinkPremium::class.java).nonNull())
            put(IoConnectedPlug.deviceDefinitionId, moshi.adapter<IoConnectedPlug>(IoConnectedPlug::class.java).nonNull())
            put(IoSlidingWindow.deviceDefinitionId, moshi.adapter<IoSlidingWindow>(IoSlidingWindow::class.java).nonNull())
            put(IoPlugAsLight.deviceDefinitionId, moshi.adapter<IoPlugAsLight>(IoPlugAsLight::class.java).nonNull())
            put(IoLight.deviceDefinitionId, moshi.adapter<IoLight>(IoLight::class.java).nonNull())
        }
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Device? {

        // peekJson returns an independent reader, so reading the container here does not advance
        // reader. The chosen adapter still sees the whole object from its start.
        val peekedReader = reader.peekJson()
        val deviceDefinitionId = deviceContainerAdapter.fromJson(peekedReader)?.deviceInfo?.deviceDefinitionId ?: run {
            // When no id can be read, the value is still consumed so the stream stays aligned for
            // whatever follows, and the result is null.
            reader.skipValue()
            return null
        }

        return if (jsonAdapters.containsKey(deviceDefinitionId)) {
            jsonAdapters[deviceDefinitionId]?.fromJson(reader)
        } else {
            // An unregistered id still consumes the value through readJsonValue. The result is
            // returned only if it is a Device, otherwise null.
            val any = reader.readJsonValue()
            if (any is Device) return any
            null
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Device?) {
        //nothing is written
    }
}
