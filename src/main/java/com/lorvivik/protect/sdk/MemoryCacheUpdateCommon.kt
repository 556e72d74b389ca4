/*
 * Gives a Consumer that stores each emitted RoomList for a site in the shared cache; a null siteId
 * makes it return without storing.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.room.RoomList

import io.reactivex.rxjava3.functions.Consumer

object MemoryCacheUpdateCommon {

    private fun storeSiteRooms(siteId: String?, rooms: RoomList) {
        LorvivikProtect.getData().setSiteRooms(siteId?: return, rooms)
    }

    fun setRooms(siteId: String?): Consumer<RoomList> {
        return Consumer<RoomList> { storeSiteRooms(siteId, it) }
    }
}
