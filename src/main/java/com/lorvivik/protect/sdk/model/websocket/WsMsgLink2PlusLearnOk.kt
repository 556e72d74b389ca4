/*
 * Message for the buzzLinkTwoPlus install confirmation; adds type, mac and an is_full_gsm flag
 * settable only inside the class.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgLink2PlusLearnOk : WsMsg() {
    companion object {
        const val KEY = "device.install.buzzLinkTwoPlus.confirmedByLinkTwoPlus"
    }

    var is_full_gsm: Boolean = false
        private set
    val type: String = ""
    val mac: String = ""
}
