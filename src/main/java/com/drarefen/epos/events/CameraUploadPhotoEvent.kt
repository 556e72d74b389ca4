/*
 * Holds a camera photo upload event. Its JSON constructor reads "deviceURL" into deviceUrl,
 * defaults a missing pictureId to 0 and defaults missing strings to empty.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class CameraUploadPhotoEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val pictureId: Int,
        val deviceUrl: String
) : Event(timestamp, name) {
    internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            pictureId = json.optInt("pictureId"),
            deviceUrl = json.optString("deviceURL")
    )
}
