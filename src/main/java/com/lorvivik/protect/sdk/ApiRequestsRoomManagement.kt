/*
 * Room requests for one site. Each request goes through ApiRequests.retrofitResponseTransformer,
 * which yields the body or an error. create and update chain a reload of the room list, room
 * filters the reloaded list, and delete does no reload.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.room.Room
import com.lorvivik.protect.sdk.model.room.RoomList
import io.reactivex.rxjava3.core.Single

/**
 * Room requests of a site. Creating or updating a room reloads the room list afterwards.
 */
class ApiRequestsRoomManagement {

    /**
     * Every room lookup, including room, goes through this full list request.
     */
    fun rooms(siteId: String): Single<RoomList> {
        return LorvivikProtect.getApi().roomManagementEndpoints.rooms(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Fails with NoSuchElementException when the site has no room with [roomId].
     */
    fun room(siteId: String, roomId: String): Single<Room> {
        // RoomByIdFinder picks the room out of the fetched list.
        return rooms(siteId).flatMap(RoomByIdFinder(roomId))
    }

    /**
     * Emits the created room once the room list has been reloaded.
     */
    fun createRoom(siteId: String, room: Room): Single<Room> {
        // RoomsFlatMapFunction receives this instance and siteId so it can call rooms again after
        // the create succeeds.
        return LorvivikProtect.getApi().roomManagementEndpoints.createRoom(siteId, room)
            .compose(ApiRequests.retrofitResponseTransformer())
            .flatMap(RoomsFlatMapFunction(this, siteId))
    }

    /**
     * Emits the reloaded room list.
     */
    fun updateRoom(siteId: String, roomId: String, room: Room): Single<RoomList> {
        // If the update fails, no reload runs and the error passes through.
        return LorvivikProtect.getApi().roomManagementEndpoints.updateRoom(siteId, roomId, room)
            .compose(ApiRequests.retrofitResponseTransformer())
            .flatMap(RoomsFunction(this, siteId))
    }

    /**
     * Unlike create and update, no room list reload follows the delete.
     */
    fun deleteRoom(siteId: String, roomId: String): Single<Any> {
        return LorvivikProtect.getApi().roomManagementEndpoints.deleteRoom(siteId, roomId)
            .compose(ApiRequests.retrofitResponseTransformer())
    }
}
