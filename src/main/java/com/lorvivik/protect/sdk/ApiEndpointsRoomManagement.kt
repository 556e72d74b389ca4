/*
 * Declares Retrofit calls to list, create, update and delete rooms in a site, with both ids
 * carried in the path. Create and update send a Room and get a Room back, while delete returns an
 * untyped body. Each is a Single of the raw Response.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.room.Room
import com.lorvivik.protect.sdk.model.room.RoomList
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface ApiEndpointsRoomManagement {
    @GET("/v3/site/{siteId}/room")
    fun rooms(
            @Path("siteId") siteId: String
    ): Single<Response<RoomList>>

    @POST("/v3/site/{siteId}/room")
    fun createRoom(
            @Path("siteId") siteId: String,
            @Body room: Room
    ): Single<Response<Room>>

    @DELETE("/v3/site/{siteId}/room/{roomId}")
    fun deleteRoom(
            @Path("siteId") siteId: String,
            @Path("roomId") roomId: String
    ): Single<Response<Any>>

    @PUT("/v3/site/{siteId}/room/{roomId}")
    fun updateRoom(
            @Path("siteId") siteId: String,
            @Path("roomId") roomId: String,
            @Body room: Room
    ): Single<Response<Room>>
}
