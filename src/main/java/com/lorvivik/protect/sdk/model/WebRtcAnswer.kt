/*
 * Holds the answer's description; type is always the answer constant, and only the description
 * varies between instances.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Local session description sent back to the camera in reply to its offer.
 */
@JsonClass(generateAdapter = true)
class WebRtcAnswer(var description: String?) {
    val type: String = TYPE

    companion object {
        private const val TYPE = "answer"
    }
}
