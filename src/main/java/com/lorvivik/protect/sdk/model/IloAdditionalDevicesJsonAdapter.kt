/*
 * Converts IloAdditionalDevices to and from JSON with Moshi, mapping count, device_definition_id,
 * equipment_price and total_price. fromJson reads fields by name into nullable locals, then
 * applies them to a new instance, keeping the class defaults for any field the JSON leaves out.
 * toJson always writes all four fields.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IloAdditionalDevicesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IloAdditionalDevices>() {
    /**
     * selectName returns the index in this list, so this order fixes the numbers used in
     * fromJson's when branches: count 0, device_definition_id 1, equipment_price 2, total_price 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count",
            "device_definition_id", "equipment_price", "total_price")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deviceDefinitionId")

    /**
     * Used for both equipment_price and total_price.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "equipmentPrice")

    /**
     * The capacity of 42 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("IloAdditionalDevices").append(')') }

    /**
     * A known key holding JSON null throws, while an absent key keeps the default. If a key
     * appears twice, the last value wins. Example: {"count":2,"extra":1} gives count 2,
     * deviceDefinitionId "" and both prices 0.0, with extra skipped.
     */
    override fun fromJson(reader: JsonReader): IloAdditionalDevices {
        var count: Int? = null
        var deviceDefinitionId: String? = null
        var equipmentPrice: Double? = null
        var totalPrice: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("count", "count", reader)
                1 -> deviceDefinitionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceDefinitionId", "device_definition_id", reader)
                2 -> equipmentPrice = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("equipmentPrice", "equipment_price", reader)
                3 -> totalPrice = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("totalPrice", "total_price", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IloAdditionalDevices().apply {
            this.count = count ?: this.count
            this.deviceDefinitionId = deviceDefinitionId ?: this.deviceDefinitionId
            this.equipmentPrice = equipmentPrice ?: this.equipmentPrice
            this.totalPrice = totalPrice ?: this.totalPrice
        }
    }

    /**
     * Writes the keys in a fixed order and never omits one, even when a field still holds its
     * default.
     */
    override fun toJson(writer: JsonWriter, value: IloAdditionalDevices?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("device_definition_id")
        stringAdapter.toJson(writer, value.deviceDefinitionId)
        writer.name("equipment_price")
        doubleAdapter.toJson(writer, value.equipmentPrice)
        writer.name("total_price")
        doubleAdapter.toJson(writer, value.totalPrice)
        writer.endObject()
    }
}
