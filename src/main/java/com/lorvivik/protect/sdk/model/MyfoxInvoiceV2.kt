/*
 * Holds one invoice in mutable fields that a Moshi adapter fills. @Json maps the snake_case JSON
 * keys onto these properties.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MyfoxInvoiceV2 {
    var amount: Int = 0
    @Json(name = "invoiced_id") var invoicedId: String = ""
    @Json(name = "paid_on") var paidOn: String = ""
    var currency: String = ""
    @Json(name = "download_url") var downloadUrl: String = ""
}
