/*
 * Holds one subscribable service of a plan, decoded by a Moshi-generated adapter that maps the
 * snake_case names given in @Json.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MyfoxServiceV2() {
    var included: Boolean = false

    @Json(name = "paid_quantity")
    var paidQuantity: Int = 0

    var price: Int = 0

    var selected: Boolean = false

    @Json(name = "total_price")
    var totalPrice: Int = 0

    var status: Status = Status.active

    /**
     * Constants match JSON strings by their exact names, so "pending_delete" decodes to
     * pending_delete.
     */
    enum class Status {
        active,
        inactive,
        subscribing,
        cancelling,
        pending_delete,
        incomplete
    }
}
