/*
 * Holds one media event record that Moshi decodes from snake_case JSON. Every field is a non-null
 * string that defaults to empty when its key is absent. The companion lists the event type strings
 * meant for eventType and tags each with a marker annotation.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model define to allow Moshi decode json to a class
 */
@JsonClass(generateAdapter = true)
class LorvivikMediaEvent {

    companion object {
        /**
         * With SOURCE retention, MediaEventType exists only in the source for readers and source
         * tools. It is not kept in compiled classes, and nothing checks it at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class MediaEventType

        @MediaEventType
        const val EVENT_TYPE_LATCH_TRIGGERED_FROM_MOBILE = "device.latchTriggeredFromMobile"

        @MediaEventType
        const val EVENT_TYPE_GATE_TRIGGERED_FROM_MOBILE = "device.gateTriggeredFromMobile"

        @MediaEventType
        const val EVENT_TYPE_LATCH_TRIGGERED_FROM_MONITOR = "device.latchTriggeredFromMonitor"

        @MediaEventType
        const val EVENT_TYPE_GATE_TRIGGERED_FROM_MONITOR = "device.gateTriggeredFromMonitor"

        @MediaEventType
        const val EVENT_TYPE_ANSWER_CALL_FROM_MOBILE = "device.answeredCallFromMobile"

        @MediaEventType
        const val EVENT_TYPE_ANSWER_CALL_FROM_MONITOR = "device.answeredCallFromMonitor"

        @MediaEventType
        const val EVENT_TYPE_MISSED_CALL = "device.missedCall"

        @MediaEventType
        const val EVENT_TYPE_RING = "device.ringDoorBell"
    }

    @Json(name = "event_id")
    var eventId: String = ""

    @Json(name = "device_id")
    var deviceId: String = ""

    @Json(name = "site_id")
    var siteId: String = ""

    @Json(name = "user_id")
    var userId: String = ""

    @Json(name = "occurred_at")
    var occurredAt: String = ""

    @Json(name = "expires_at")
    var expiresAt: String = ""

    @Json(name = "snapshot_cloudfront_url")
    var snapshotCloudfrontUrl: String = ""

    @Json(name = "clip_cloudfront_url")
    var clipCloudfrontUrl: String = ""

    /**
     * eventType is a plain String, so any value decodes, including ones that match none of the
     * constants above.
     */
    @Json(name = "event_type")
    @MediaEventType
    var eventType: String = ""
}
