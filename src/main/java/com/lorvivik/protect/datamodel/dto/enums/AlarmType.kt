/*
 * Enumerates the twenty alarm causes the JSON can report, each tied to one snake_case wire string
 * by its @Json annotation.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to false, Moshi's standard enum adapter handles this type, and it
 * accepts only the strings listed here.
 */
@JsonClass(generateAdapter = false)
enum class AlarmType {
    @Json(name = "cloud_down" ) CloudDown,
    @Json(name = "dc_lost" ) DcLost,
    @Json(name = "shock" ) Shock,
    @Json(name = "opening" ) Opening,
    @Json(name = "opening_variation" ) OpeningVariation,
    @Json(name = "opening_shock" ) OpeningShock,
    @Json(name = "motion_ir" ) MotionIr,
    @Json(name = "motion_camera" ) MotionCamera,
    @Json(name = "human" ) Human,
    @Json(name = "tamper" ) Tamper,
    @Json(name = "radio_jamming" ) RadioJamming,
    @Json(name = "magneto_jamming" ) MagnetoJamming,
    @Json(name = "panic" ) Panic,
    @Json(name = "panic_cloud" ) PanicCloud,
    @Json(name = "panic_silent" ) PanicSilent,
    @Json(name = "panic_silent_cloud" ) PanicSilentCloud,
    @Json(name = "smoke_camera" ) SmokeCamera,
    @Json(name = "smoke" ) Smoke,
    /**
     * Several causes differ only by a _cloud or _silent suffix, so each suffixed form needs its
     * own constant.
     */
    @Json(name = "motion_camera_cloud" ) MotionCameraCloud,
    @Json(name = "motion_camera_cloud_silent" ) MotionCameraCloudSilent
}
