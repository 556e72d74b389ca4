/*
 * Five IoKey2W statuses, from none through pending to success, fail or timeout, each matched to
 * its @Json string.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class IoKey2WStatus {
    @Json(name = "none" ) None,
    @Json(name = "pending" ) Pending,
    @Json(name = "success" ) Success,
    @Json(name = "fail" ) Fail,
    @Json(name = "timeout" ) Timeout
}
