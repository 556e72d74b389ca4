/*
 * Holds a device message's type, event id and snapshot URL as mutable fields that default to empty
 * strings, together with string constants for several device event keys. The class is open so that
 * the mobile variant can extend it.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class WsMsgDeviceVAddon : WsMsg() {
    companion object {
        const val KEY_RINGING: String = "device.ring_door_bell"
        const val KEY_MISSED_VISIT: String = "device.missed_call"
        const val KEY_ANSWERED_MONITOR: String = "device.answered_call_from_monitor"
        const val KEY_GATE_TRIGGERED_FROM_MONITOR: String = "device.gate_triggered_from_monitor"
        const val KEY_LATCH_TRIGGERED_FROM_MONITOR: String = "device.latch_triggered_from_monitor"
    }

    /**
     * Empty rather than null, so an adapter can fall back to it when a name is missing.
     */
    var type: String = ""

    @Json(name = "event_id")
    var eventId: String = ""

    @Json(name = "snapshot_url")
    var snapshotUrl: String = ""
}
