/*
 * Signal thresholds: one for 2G, and two for 4G keyed as rsrp and rsrq. Each threshold stays 0
 * when its key is absent.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikGSMSignalStrength {
    var threshold2g: Int = 0

    @Json(name = "threshold4g_rsrp")
    var threshold4gRsrp: Int = 0

    @Json(name = "threshold4g_rsrq")
    var threshold4gRsrq: Int = 0
}
