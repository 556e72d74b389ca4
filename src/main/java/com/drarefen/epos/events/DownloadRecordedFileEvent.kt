package com.drarefen.epos.events

import org.json.JSONObject

/**
 * A recorded file of a device is available for download at downloadUrl.
 */
class DownloadRecordedFileEvent(

        /**
         * (Date) message timestamp.
         */
        timestamp: Long,

        /**
         * (String) <.*Event>.
         */
        name: String,

        val setupOID: String,

        val deviceURL: String,

        val downloadUrl: String

) : Event(timestamp, name) {

    /**
     * Reads the URL from key "downloadURL", not "downloadUrl". Missing keys give empty strings and
     * a missing timestamp gives 0.
     */
    @Suppress("CanBePrimaryConstructorProperty")
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("downloadURL")
    )
}
