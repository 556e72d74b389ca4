/*
 * Message model whose type, mac and v_addon_id strings all default to empty, with one key constant
 * in its companion.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgVAddonLearnOk() : WsMsg() {
    companion object {
        const val KEY = "device.install.VAddon.confirmedByVAddon"
    }

    var type = ""
    var mac = ""

    @Json(name = "v_addon_id")
    var vAddonID = ""
}
