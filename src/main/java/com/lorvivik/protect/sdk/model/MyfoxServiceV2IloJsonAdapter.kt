/*
 * Converts MyfoxServiceV2Ilo objects to and from JSON objects with snake_case keys using Moshi.
 * The constructor asks the given Moshi instance for one delegate adapter per value type, and
 * fromJson and toJson pass every property through those delegates. fromJson accepts keys in any
 * order and collects them into local variables. It rejects an explicit null for every property
 * except bundle_price and bundle_type, then builds a default-constructed MyfoxServiceV2Ilo and
 * overwrites only what the input supplied. toJson always writes all ten keys in one fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyfoxServiceV2IloJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxServiceV2Ilo>() {
    /**
     * Each name's position here is the index selectName returns in fromJson, so the when branches
     * depend on this order; for example "price" is 6 and "total_price" is 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "additional_equipment",
        "bundle_price",
        "bundle_type",
        "included_equipment",
        "included",
        "paid_quantity",
        "price",
        "selected",
        "status",
        "total_price"
    )

    private val listOfIloAdditionalDevicesAdapter: JsonAdapter<List<IloAdditionalDevices>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IloAdditionalDevices::class.java),
            emptySet(), "additionalEquipment")

    /**
     * Requesting the boxed Integer class gives an adapter that can read and write null; only
     * bundle_price uses it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "bundlePrice")

    private val nullableBundleTypeAdapter: JsonAdapter<BundleType?> =
        moshi.adapter(BundleType::class.java, emptySet(), "bundleType")

    private val listOfIloIncludedDevicesAdapter: JsonAdapter<List<IloIncludedDevices>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IloIncludedDevices::class.java),
            emptySet(), "includedEquipment")

    /**
     * Shared by the included and selected properties in both directions.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "included")

    /**
     * Shared by paid_quantity, price and total_price, which all reject null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "paidQuantity")

    private val statusAdapter: JsonAdapter<MyfoxServiceV2.Status> =
        moshi.adapter(MyfoxServiceV2.Status::class.java, emptySet(), "status")


    /**
     * Produces "GeneratedJsonAdapter(MyfoxServiceV2Ilo)"; the argument only sizes the builder's
     * initial buffer.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MyfoxServiceV2Ilo").append(')')
    }


    /**
     * Every local starts as null, so after the loop a null local means either the key never
     * appeared or its JSON value was null. For the non-nullable properties the second case has
     * already thrown, so there null always means absent.
     */
    override fun fromJson(reader: JsonReader): MyfoxServiceV2Ilo {
        var additionalEquipment: List<IloAdditionalDevices>? = null
        reader.beginObject()
        var bundlePrice: Int? = null
        var bundleType: BundleType? = null
        var includedEquipment: List<IloIncludedDevices>? = null
        var included: Boolean? = null
        var paidQuantity: Int? = null
        var price: Int? = null
        var selected: Boolean? = null
        var status: MyfoxServiceV2.Status? = null
        var totalPrice: Int? = null
        // Nullable fields track whether they were present so an explicit null overrides the default
        var bundlePriceSet = 0
        var bundleTypeSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    additionalEquipment = listOfIloAdditionalDevicesAdapter.fromJson(reader)
                    // A JSON null for a required list fails through Util.unexpectedNull, which
                    // names both the property and the JSON key.
                    if (additionalEquipment == null) {
                        throw Util.unexpectedNull("additionalEquipment", "additional_equipment",
                            reader)
                    }
                }
                1 -> {
                    bundlePrice = nullableIntAdapter.fromJson(reader)
                    bundlePriceSet = 1
                }

                2 -> {
                    bundleType = nullableBundleTypeAdapter.fromJson(reader)
                    bundleTypeSet = 1
                }

                3 -> {
                    includedEquipment = listOfIloIncludedDevicesAdapter.fromJson(reader)
                    if (includedEquipment == null) {
                        throw Util.unexpectedNull("includedEquipment", "included_equipment",
                            reader)
                    }
                }

                4 -> {
                    included = this.booleanAdapter.fromJson(reader)
                    if (included == null) {
                        throw Util.unexpectedNull("included", "included", reader)
                    }
                }

                5 -> {
                    paidQuantity = this.intAdapter.fromJson(reader)
                    if (paidQuantity == null) {
                        throw Util.unexpectedNull("paidQuantity", "paid_quantity", reader)
                    }
                }

                6 -> {
                    price = this.intAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                }

                7 -> {
                    selected = this.booleanAdapter.fromJson(reader)
                    if (selected == null) {
                        throw Util.unexpectedNull("selected", "selected", reader)
                    }
                }

                8 -> {
                    status = this.statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }

                9 -> {
                    totalPrice = this.intAdapter.fromJson(reader)
                    if (totalPrice == null) {
                        throw Util.unexpectedNull("totalPrice", "total_price", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Constructing first and then assigning lets the no-argument constructor's defaults
        // survive for absent keys, through ?: for required properties and through the Set flags
        // for the two nullable ones.
        return MyfoxServiceV2Ilo().apply {
            this.additionalEquipment = additionalEquipment
                    ?: this@apply.additionalEquipment
            this.bundlePrice = if (bundlePriceSet == 0) this@apply.bundlePrice else bundlePrice
            this.bundleType = if (bundleTypeSet == 0) this@apply.bundleType else bundleType
            this.includedEquipment = includedEquipment ?: this@apply.includedEquipment
            this.included = included ?: this@apply.included
            this.paidQuantity = paidQuantity ?: this@apply.paidQuantity
            this.price = price ?: this@apply.price
            this.selected = selected ?: this@apply.selected
            this.status = status ?: this@apply.status
            this.totalPrice = totalPrice ?: this@apply.totalPrice
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: MyfoxServiceV2Ilo?
    ) {
        // A null top-level value is rejected here; callers that need null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are written even when bundlePrice or bundleType is null, so whether a null
        // value appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("additional_equipment")
        listOfIloAdditionalDevicesAdapter.toJson(writer, value.additionalEquipment)
        writer.name("bundle_price")
        nullableIntAdapter.toJson(writer, value.bundlePrice)
        writer.name("bundle_type")
        nullableBundleTypeAdapter.toJson(writer, value.bundleType)
        writer.name("included_equipment")
        listOfIloIncludedDevicesAdapter.toJson(writer, value.includedEquipment)
        writer.name("included")
        booleanAdapter.toJson(writer, value.included)
        writer.name("paid_quantity")
        intAdapter.toJson(writer, value.paidQuantity)
        writer.name("price")
        intAdapter.toJson(writer, value.price)
        writer.name("selected")
        booleanAdapter.toJson(writer, value.selected)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("total_price")
        intAdapter.toJson(writer, value.totalPrice)
        writer.endObject()
    }
}
