/*
 * Holds a single url string, which stays empty unless JSON supplies one.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class MyfoxChangePaymentUrl {
    var url: String = ""
}
