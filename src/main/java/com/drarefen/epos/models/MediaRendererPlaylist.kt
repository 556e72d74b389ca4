/*
 * Represents a renderer playlist read from JSON with a timestamp; the secondary constructor fills
 * privately settable fields, and equality uses deviceUrl alone.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class MediaRendererPlaylist(val deviceUrl: String) {

    var title: String = ""
        private set
    var streamURI: String = ""
        private set
    var albumArtURI: String = ""
        private set
    var albumArtURIs: List<String> = emptyList()
        private set

    var timestamp: Long = 0L
        private set

    constructor(
        jsonObject: JSONObject?, deviceUrl: String, timeStamp: Long
    ) : this(deviceUrl) {

        this.timestamp = timeStamp
        jsonObject?.let {
            streamURI = it.optString("streamURI")
            title = it.optString("title")

            albumArtURI = it.optString("albumArtURI")
            // An absent or non-array key gives an empty list; each element is read with optString,
            // so non-string entries become text.
            albumArtURIs = it.optJSONArray("albumArtURIs")?.let { array ->
                ArrayList<String>().apply {
                    for (i in 0 until array.length()) {
                        add(array.optString(i))
                    }
                }
            } ?: emptyList()
        }
    }
}
