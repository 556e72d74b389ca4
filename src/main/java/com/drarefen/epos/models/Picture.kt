/*
 * Wraps a camera picture from JSON, identified by pictureId; equality compares id only, and
 * natural ordering places newer timestamps first.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class Picture(jsonObject: JSONObject, val cameraId: String?, val sessionId: String?, val gatewayId: String) : Comparable<Picture> {
    var id: String
    var timeStamp: Long = 0

    @Deprecated("Deprecated variable")
    val imageManagerPictureKey: String
        get() = id + cameraId

    override fun equals(other: Any?): Boolean {
        return other is Picture && other.id == id
    }

    // Newest pictures first
    override fun compareTo(other: Picture): Int {
        // Operands are swapped, so timestamp 200 sorts before 100.
        return other.timeStamp.compareTo(timeStamp)
    }

    init {
        // An absent pictureId yields an empty id.
        id = jsonObject.optString("pictureId")
        try {
            timeStamp = jsonObject.optLong("timestamp")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
