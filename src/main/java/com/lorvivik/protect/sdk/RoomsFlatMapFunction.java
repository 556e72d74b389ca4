/*
 * Rx flatMap step that fetches the rooms of the fixed siteId, then hands the result to a
 * RoomReturner built from the incoming room. The output stays a Single of Room, so the chain
 * carries on with a Room after the list request.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.room.Room;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;


public final class RoomsFlatMapFunction implements Function<Room, SingleSource<Room>> {
    public final ApiRequestsRoomManagement management;
    public final String siteId;

    public RoomsFlatMapFunction(ApiRequestsRoomManagement management, String siteId) {
        this.management = management;
        this.siteId = siteId;
    }

    @Override
    public SingleSource<Room> apply(Room room) {
        return management.rooms(siteId).flatMap(new RoomReturner(room));
    }
}
