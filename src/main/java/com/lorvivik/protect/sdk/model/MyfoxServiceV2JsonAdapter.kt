/*
 * Reads and writes MyfoxServiceV2 as a JSON object with six keys. Decoded values sit in nullable
 * locals until the object closes, and only the present ones then overwrite the defaults of a new
 * instance. A Boolean, a Status and an Int adapter from the Moshi instance do the per-value work.
 * Each is reused for every property of its type.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxServiceV2JsonAdapter(moshi: Moshi) : JsonAdapter<MyfoxServiceV2>() {
    /**
     * The indices 0 to 5 in fromJson follow this order. Reordering the keys without also
     * reordering the branches would store values in the wrong properties.
     */
    private val options =
        JsonReader.Options.of(
            "selected",
            "included",
            "status",
            "price",
            "paid_quantity",
            "total_price",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "selected",
        )

    private val statusAdapter: JsonAdapter<MyfoxServiceV2.Status> =
        moshi.adapter(
            MyfoxServiceV2.Status::class.java,
            emptySet(),
            "status",
        )

    /**
     * Shared by price, paidQuantity and totalPrice.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "price",
        )

    /**
     * Capacity 36 equals 21 characters of prefix, 14 of the type name and 1 closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(")
            append("MyfoxServiceV2")
            append(')')
        }

    override fun fromJson(reader: JsonReader): MyfoxServiceV2 {
        var selected: Boolean? = null
        var included: Boolean? = null
        var status: MyfoxServiceV2.Status? = null
        var price: Int? = null
        var paidQuantity: Int? = null
        var totalPrice: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any of these keys throws through Util.unexpectedNull,
            // naming both the property and the JSON key, rather than leaving the default in place.
            when (reader.selectName(options)) {
                0 -> {
                    selected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "selected", "selected", reader
                    )
                }

                1 -> {
                    included = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "included", "included", reader
                    )
                }

                2 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                    )
                }

                3 -> {
                    price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "price", "price", reader
                    )
                }

                4 -> {
                    paidQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paidQuantity", "paid_quantity", reader
                    )
                }

                5 -> {
                    totalPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalPrice", "total_price", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped silently, so they do not survive a read-then-write
                    // round trip.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"selected": true} gives selected true, while included, status, price,
        // paidQuantity and totalPrice keep their constructor defaults.
        return MyfoxServiceV2().also {
            it.selected = selected ?: it.selected
            it.included = included ?: it.included
            it.status = status ?: it.status
            it.price = price ?: it.price
            it.paidQuantity = paidQuantity ?: it.paidQuantity
            it.totalPrice = totalPrice ?: it.totalPrice
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MyfoxServiceV2?,
    ) {
        // Throws instead of writing JSON null; wrap the adapter with nullSafe() where null values
        // must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always written, in options order.
        writer.beginObject()
        writer.name("selected")
        booleanAdapter.toJson(writer, value_.selected)
        writer.name("included")
        booleanAdapter.toJson(writer, value_.included)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("price")
        intAdapter.toJson(writer, value_.price)
        writer.name("paid_quantity")
        intAdapter.toJson(writer, value_.paidQuantity)
        writer.name("total_price")
        intAdapter.toJson(writer, value_.totalPrice)
        writer.endObject()
    }
}
