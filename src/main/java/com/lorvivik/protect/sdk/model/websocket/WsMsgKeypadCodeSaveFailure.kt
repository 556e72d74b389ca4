/*
 * Message carrying the code_index of a failed keypad code save; codeIndex stays 0 when the JSON
 * omits it.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgKeypadCodeSaveFailure : WsMsg() {

    companion object {
        const val KEY = "code.save.failure"
    }

    @Json(name = "code_index")
    var codeIndex: Int = 0
}
