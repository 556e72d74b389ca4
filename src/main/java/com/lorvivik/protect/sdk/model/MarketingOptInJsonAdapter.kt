/*
 * Reads and writes MarketingOptIn as JSON with the keys newsletter and special_offers. Because the
 * constructor has default parameters, fromJson records which keys it saw in a bit mask. When both
 * keys are present it calls the primary constructor; otherwise it calls, through reflection, the
 * constructor that takes that mask, so the missing parameters get their defaults. That reflected
 * constructor is cached after the first lookup.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketingOptInJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MarketingOptIn>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("newsletter", "special_offers")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isNewsAccepted")

    @Volatile
    private var constructorRef: Constructor<MarketingOptIn>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MarketingOptIn)"

    override fun fromJson(reader: JsonReader): MarketingOptIn {
        // These false starting values only fill argument slots; when a key is missing, its mask
        // bit stays set and the constructor's default is used instead.
        var isNewsAccepted: Boolean? = false
        var isOffersAccepted: Boolean? = false
        // All bits start set. Bit 0 stands for newsletter and bit 1 for special_offers, and a set
        // bit means that argument was not supplied.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isNewsAccepted = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isNewsAccepted", "newsletter", reader)
                    // Clears bit 0: -1 and 0xFFFFFFFE gives 0xFFFFFFFE.
                    mask = mask and 0x0FFFFFFFE.toInt()
                }
                1 -> {
                    isOffersAccepted = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isOffersAccepted", "special_offers", reader)
                    mask = mask and 0x0FFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means both bits were cleared, so both keys appeared. With only newsletter
        // present, the mask is 0xFFFFFFFE and the reflective path runs.
        if (mask == 0x0FFFFFFFC.toInt()) {
            // The !! cannot fail here, because both locals were assigned non-null values in the
            // loop.
            return MarketingOptIn(isNewsAccepted!!, isOffersAccepted!!)
        } else {
            val localConstructor: Constructor<MarketingOptIn>? = this.constructorRef
            return if (localConstructor == null) {
                // The constructor's parameters are the two booleans, the mask and a marker type;
                // null is passed for the marker.
                constructorRef = MarketingOptIn::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef!!
            } else {
                localConstructor
            }.newInstance(
                    isNewsAccepted,
                    isOffersAccepted,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MarketingOptIn?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("newsletter")
        booleanAdapter.toJson(writer, value_.isNewsAccepted)
        writer.name("special_offers")
        booleanAdapter.toJson(writer, value_.isOffersAccepted)
        writer.endObject()
    }
}
