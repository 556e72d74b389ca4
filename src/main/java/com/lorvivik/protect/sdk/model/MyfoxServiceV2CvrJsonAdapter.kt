/*
 * Converts MyfoxServiceV2Cvr to and from a JSON object through Moshi. It reads ten snake_case keys
 * into local nullable holders, then copies only the keys that were present onto a new instance.
 * Each property is decoded by one of four delegate adapters taken from the Moshi instance at
 * construction. The single Int adapter and the single Boolean adapter are each shared across
 * several properties. Writing goes the other way, in a fixed key order, and always emits all ten
 * keys.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyfoxServiceV2CvrJsonAdapter(moshi: Moshi) : JsonAdapter<MyfoxServiceV2Cvr>() {
    /**
     * The key order here fixes the indices that selectName returns. A key that is added or moved
     * needs a matching, renumbered branch in fromJson.
     */
    private val options =
        JsonReader.Options.of(
            "included_camera",
            "camera_ids",
            "camera_ids_unchangeable",
            "discount_price",
            "selected",
            "included",
            "status",
            "price",
            "paid_quantity",
            "total_price",
        )

    /**
     * One Int adapter serves includedCamera, discountPrice, price, paidQuantity and totalPrice;
     * the trailing string names only the first of them.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "includedCamera",
        )

    /**
     * The same instance decodes and encodes both camera ID lists.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "cameraIds",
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
     * Capacity 39 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 17 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(")
            append("MyfoxServiceV2Cvr")
            append(')')
        }

    override fun fromJson(reader: JsonReader): MyfoxServiceV2Cvr {
        // A null here means the key was not seen. A key that is present with a JSON null never
        // reaches these variables, because its branch throws instead.
        var includedCamera: Int? = null
        var cameraIds: List<String>? = null
        var cameraIdsUnchangeable: List<String>? = null
        var discountPrice: Int? = null
        var selected: Boolean? = null
        var included: Boolean? = null
        var status: MyfoxServiceV2.Status? = null
        var price: Int? = null
        var paidQuantity: Int? = null
        var totalPrice: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched key in options, or -1 for any other
            // name. A key repeated in the object is decoded again, and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    includedCamera = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "includedCamera", "included_camera", reader
                    )
                }

                1 -> {
                    cameraIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cameraIds", "camera_ids", reader
                    )
                }

                2 -> {
                    cameraIdsUnchangeable = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cameraIdsUnchangeable", "camera_ids_unchangeable", reader
                    )
                }

                3 -> {
                    discountPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "discountPrice", "discount_price", reader
                    )
                }

                4 -> {
                    selected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "selected", "selected", reader
                    )
                }

                5 -> {
                    included = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "included", "included", reader
                    )
                }

                6 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                    )
                }

                7 -> {
                    price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "price", "price", reader
                    )
                }

                8 -> {
                    paidQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paidQuantity", "paid_quantity", reader
                    )
                }

                9 -> {
                    totalPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalPrice", "total_price", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, nested objects included, must be consumed
                    // so the next hasNext call sees the following key.
                    reader.skipValue()
                }
            }
        }
        // endObject checks that the closing brace comes next, so it only succeeds once the loop
        // has drained every key.
        reader.endObject()
        // Each absent key falls back to whatever the no-argument constructor assigned. For
        // example, a payload holding only "price": 5 yields price 5 and defaults for the other
        // nine properties.
        return MyfoxServiceV2Cvr().also {
            it.includedCamera = includedCamera ?: it.includedCamera
            it.cameraIds = cameraIds ?: it.cameraIds
            it.cameraIdsUnchangeable = cameraIdsUnchangeable ?: it.cameraIdsUnchangeable
            it.discountPrice = discountPrice ?: it.discountPrice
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
        value_: MyfoxServiceV2Cvr?,
    ) {
        // A null value is rejected rather than written as JSON null; callers that need null output
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options and every property is emitted. A value
        // read and written back therefore gains any keys the input lacked, carrying their
        // defaults.
        writer.beginObject()
        writer.name("included_camera")
        intAdapter.toJson(writer, value_.includedCamera)
        writer.name("camera_ids")
        listOfStringAdapter.toJson(writer, value_.cameraIds)
        writer.name("camera_ids_unchangeable")
        listOfStringAdapter.toJson(writer, value_.cameraIdsUnchangeable)
        writer.name("discount_price")
        intAdapter.toJson(writer, value_.discountPrice)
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
