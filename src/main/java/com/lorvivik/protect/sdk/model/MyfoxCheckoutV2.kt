/*
 * Pairs an optional plan with a checkout response that starts as a default instance.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxCheckoutV2 {
    var plan: MyfoxPlan? = null
    var checkout: MyfoxCheckoutResponseV2 = MyfoxCheckoutResponseV2()
}
