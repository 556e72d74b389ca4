/*
 * Converts the plan's nested payment object, holding card_last_4 and card_expires_at, to and from
 * the Payment model, with one string delegate shared by both keys. fromJson reads keys in any
 * order, skips unknown keys, and copies the values it found onto a freshly constructed Payment.
 * toJson always writes both keys in fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.lorvivik.protect.sdk.model.MyfoxPlan.Payment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxPlan_PaymentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Payment>() {
    /**
     * Index 0 is card_last_4 and index 1 is card_expires_at; these are the case numbers used in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("card_last_4", "card_expires_at")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "cardLast4")

    /**
     * A capacity of 39 is the exact length of the label.
     */
    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(MyfoxPlan.Payment)") }

    override fun fromJson(reader: JsonReader): Payment {
        var cardLast4: String? = null
        var cardExpiresAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws, while a missing key keeps the Payment's
                // initial value through the elvis in the apply block below.
                0 -> cardLast4 = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cardLast4", "card_last_4", reader)
                1 -> cardExpiresAt = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cardExpiresAt", "card_expires_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Payment().apply {
            this.cardLast4 = cardLast4 ?: this.cardLast4
            this.cardExpiresAt = cardExpiresAt ?: this.cardExpiresAt
        }
    }

    override fun toJson(writer: JsonWriter, value_: Payment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("card_last_4")
        stringAdapter.toJson(writer, value_.cardLast4)
        writer.name("card_expires_at")
        stringAdapter.toJson(writer, value_.cardExpiresAt)
        writer.endObject()
    }
}
