/*
 * Carries an SDP string whose type is fixed to the constant "offer".
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebRtcOffer {
    val type: String = TYPE
    var sdp: String = ""

    companion object {
        private const val TYPE = "offer"
    }
}
