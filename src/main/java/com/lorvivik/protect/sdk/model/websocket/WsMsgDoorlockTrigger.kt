/*
 * Holds type, door_lock_gateway_id and door_lock_status for the message identified by KEY, each
 * defaulting to an empty string.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgDoorlockTrigger: WsMsg() {
  companion object {
    const val KEY = "device.doorlock_triggered"
  }
  var type: String = ""
  @Json(name = "door_lock_gateway_id")
  var doorlockGatewayId: String = ""
  @Json(name = "door_lock_status")
  var doorlockStatus: String = ""
}
