/*
 * Message for the buzzLinkTwo install confirmation, adding read-only type and mac strings.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgLink2LearnOk : WsMsg() {
    companion object {
        const val KEY = "device.install.buzzLinkTwo.confirmedByLinkTwo"
    }

    val type: String = ""
    val mac: String = ""
}
