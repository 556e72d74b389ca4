/*
 * Rx flatMap step that discards the incoming room and switches the stream to a request for the
 * room list of siteId. The manager and siteId are fixed at construction, so every emitted room
 * triggers the same request.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.room.Room;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import com.lorvivik.protect.sdk.model.room.RoomList;

public final class RoomsFunction implements Function<Room, SingleSource<RoomList>> {
    public final ApiRequestsRoomManagement management;
    public final String siteId;

    public RoomsFunction(ApiRequestsRoomManagement management, String siteId) {
        this.management = management;
        this.siteId = siteId;
    }

    @Override
    public SingleSource<RoomList> apply(Room room) {
        return management.rooms(siteId);
    }
}
