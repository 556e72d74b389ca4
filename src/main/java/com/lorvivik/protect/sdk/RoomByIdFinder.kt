/*
 * Emits the first room whose id equals roomId; with no match, first throws NoSuchElementException
 * from apply.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.room.Room
import com.lorvivik.protect.sdk.model.room.RoomList
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class RoomByIdFinder(private val roomId: String) : Function<RoomList, Single<Room>> {
    override fun apply(roomList: RoomList): Single<Room> {
        return Single.just(roomList.rooms.first { room -> room.id == roomId })
    }
}
