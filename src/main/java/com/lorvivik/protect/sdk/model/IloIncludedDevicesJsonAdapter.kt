/*
 * Converts IloIncludedDevices to and from JSON with Moshi for the count and device_definition_id
 * fields. It reads them by name into nullable locals, then copies them onto a new instance whose
 * defaults cover any absent field.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IloIncludedDevicesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IloIncludedDevices>() {
    /**
     * Index 0 is count and index 1 is device_definition_id, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count",
            "device_definition_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deviceDefinitionId")

    /**
     * The capacity of 40 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("IloIncludedDevices").append(')') }

    /**
     * JSON null for either known key throws. An absent key keeps 0 or "", unknown keys are
     * skipped, and a repeated key takes its last value. Example: {"device_definition_id":"x"}
     * gives count 0 and deviceDefinitionId "x".
     */
    override fun fromJson(reader: JsonReader): IloIncludedDevices {
        var count: Int? = null
        var deviceDefinitionId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("count", "count", reader)
                1 -> deviceDefinitionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceDefinitionId", "device_definition_id",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IloIncludedDevices().apply {
            this.count = count ?: this.count
            this.deviceDefinitionId = deviceDefinitionId ?: this.deviceDefinitionId
        }
    }

    /**
     * Always writes both keys, count first; a null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: IloIncludedDevices?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("device_definition_id")
        stringAdapter.toJson(writer, value.deviceDefinitionId)
        writer.endObject()
    }
}
