/*
 * A request body whose immediate_unsubscribe flag is false unless set.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxUnsubscribedServiceParam {
    @Json(name = "immediate_unsubscribe")
    var immediateUnsubscribe: Boolean = false
}
