/*
 * Pairs a list of rooms with a default string for Moshi JSON binding.
 */
package com.lorvivik.protect.sdk.model.room

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomList {
    lateinit var default: String
    lateinit var rooms: List<Room>
}
