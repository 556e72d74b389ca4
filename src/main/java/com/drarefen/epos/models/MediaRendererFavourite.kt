/*
 * Represents a saved media-renderer favourite; fields are set only by its secondary constructors,
 * one reading JSON plus a timestamp, the other taking stream URIs directly. Data-class equality
 * and hashing use deviceUrl alone.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class MediaRendererFavourite(val deviceUrl: String) {

    var streamURI: String = ""
        private set
    var streamURIMetadata: String = ""
        private set
    var albumArtURI: String = ""
        private set
    var description: String = ""
        private set
    var title: String = ""
        private set
    var timestamp: Long = 0L
        private set
    var isRadioStation: Boolean = false
        private set

    constructor(
        jsonObject: JSONObject?, deviceUrl: String, timeStamp: Long
    ) : this(deviceUrl) {

        this.timestamp = timeStamp
        // A null object still records the timestamp but leaves other fields at defaults.
        jsonObject?.let {
            albumArtURI = it.optString("albumArtURI")
            description = it.optString("description")
            streamURI = it.optString("streamURI")
            streamURIMetadata = it.optString("streamURIMetadata")
            title = it.optString("title")

            // Relies on streamURI being assigned above; the stream-URI constructor leaves this
            // false.
            isRadioStation = streamURI.contains("x-sonosapi-radio")
        }
    }

    constructor(streamUri: String, streamUriMetadata: String, deviceUrl: String)
            : this(deviceUrl) {
        this.streamURI = streamUri
        this.streamURIMetadata = streamUriMetadata
    }

}
