/*
 * GSM values and thresholds with a mac string and success flag, all defaulted.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class LorvivikGSMSignalMetrics(
    var values: LorvivikGSMValues? = null,
    var thresholds: LorvivikGSMValues? = null,
    var mac: String = "",
    var success: Boolean = false,
) {
}
