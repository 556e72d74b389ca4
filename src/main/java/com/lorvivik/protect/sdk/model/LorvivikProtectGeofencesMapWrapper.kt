/*
 * Wraps an insertion-ordered map from string keys to geofence lists, initially empty.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikProtectGeofencesMapWrapper {
    var geofenceAsMap: MutableMap<String, List<LorvivikProtectGeofence>> = LinkedHashMap()
}
