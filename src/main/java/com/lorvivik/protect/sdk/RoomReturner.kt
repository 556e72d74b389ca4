/*
 * Ignores the incoming room list and always emits the room given at construction, whatever the
 * list holds.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.room.Room
import com.lorvivik.protect.sdk.model.room.RoomList
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

internal class RoomReturner(val room: Room) : Function<RoomList, Single<Room>> {
    override fun apply(t: RoomList): Single<Room> {
        return Single.just(room)
    }
}
