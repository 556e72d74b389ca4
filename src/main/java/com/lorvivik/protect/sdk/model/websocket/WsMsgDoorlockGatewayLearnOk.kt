/*
 * Holds type, mac and door_lock_gateway_id for the message identified by KEY; empty defaults fill
 * fields absent from the JSON.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgDoorlockGatewayLearnOk: WsMsg() {
  companion object {
    const val KEY = "device.install.DoorLockGateway.confirmedByDoorLockGateway"
  }
  var type: String = ""
  var mac: String = ""
  @Json(name = "door_lock_gateway_id")
  var doorlockGatewayId: String = ""
}
