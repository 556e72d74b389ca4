/*
 * Behaviour switches of an HKP device, handled by a generated Moshi adapter. Every flag is false
 * unless the JSON sets it, and the last flag maps to its snake-case key.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpDeviceBehaviorMode {
    var enabled: Boolean = false
    var chime: Boolean = false
    var deterrence: Boolean = false

    @Json(name = "indoor_siren_enabled_on_outdoor_detection")
    var indoorSirenEnabledOnOutdoorDetection: Boolean = false
}
