package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * A snapshot.
 *
 * @property id The snapshot unique identifier
 * @property date The snapshot date
 * @property url The url of the snapshot
 */
@JsonClass(generateAdapter = true)
class MyfoxHumanDetectSnapshot {
    /**
     * These empty strings remain when the matching JSON key is absent.
     */
    var id: String = ""
    var date: String = ""
    var url: String = ""
}
