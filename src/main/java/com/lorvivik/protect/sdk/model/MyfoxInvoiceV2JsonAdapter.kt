/*
 * Converts MyfoxInvoiceV2 to and from a JSON object with the keys invoiced_id, paid_on, amount,
 * currency and download_url. A shared String adapter handles the four text fields and an Int
 * adapter handles amount. fromJson accepts keys in any order, skips unknown ones and throws when a
 * known key holds JSON null. Absent keys leave the values the new instance starts with. toJson
 * writes all five keys in the order of the options list and throws on a null invoice.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [MyfoxInvoiceV2].
 */
class MyfoxInvoiceV2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxInvoiceV2>() {

  /**
   * Positions 0 to 4 are the branch numbers in fromJson. The JSON names are matched, not the
   * property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("invoiced_id", "paid_on", "amount", "currency",
      "download_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "invoicedId")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")

  override fun fromJson(reader: JsonReader): MyfoxInvoiceV2 {
    var invoicedId: String? = null
    var paidOn: String? = null
    // Nullable so that an absent "amount" can be told apart from a real value, including 0.
    var amount: Int? = null
    var currency: String? = null
    var downloadUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> invoicedId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invoicedId", "invoiced_id", reader)
        1 -> paidOn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paidOn", "paid_on", reader)
        // {"amount": null} fails here, while a missing key keeps the starting amount.
        2 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        3 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
        4 -> downloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadUrl", "download_url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"amount": 500, "extra": 1} gives amount 500, skips "extra", and leaves the
    // four strings at their starting values.
    return MyfoxInvoiceV2().apply {
      this.invoicedId = invoicedId ?: this.invoicedId
      this.paidOn = paidOn ?: this.paidOn
      this.amount = amount ?: this.amount
      this.currency = currency ?: this.currency
      this.downloadUrl = downloadUrl ?: this.downloadUrl
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyfoxInvoiceV2?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("invoiced_id")
    stringAdapter.toJson(writer, value_.invoicedId)
    writer.name("paid_on")
    stringAdapter.toJson(writer, value_.paidOn)
    writer.name("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("download_url")
    stringAdapter.toJson(writer, value_.downloadUrl)
    writer.endObject()
  }

  /**
   * The capacity of 36 is exactly the length of the label, so the builder never grows.
   */
  override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(MyfoxInvoiceV2)") }
}
