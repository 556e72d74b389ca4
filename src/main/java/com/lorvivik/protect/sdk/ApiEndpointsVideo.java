/*
 * Retrofit service interface for the video server. Every path takes the site and device ids.
 * Timeline events and sequences are fetched for a time window, and sequenceStream's Call serves
 * only to build a request URL. Calls returning Single send their request on subscription.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikMediaEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Video server endpoints: camera timeline, recorded sequences and push to talk.
 */
interface ApiEndpointsVideo {

    /**
     * from and to are epoch seconds.
     */
    @GET("/video/site/{siteId}/device/{deviceId}/timeline/events")
    Single<Response<List<MyfoxTimelineEvent>>> cameraEvents(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Query("type") String type,
            @Query("from") long from,
            @Query("to") long to);

    /**
     * Recorded sequences; from and to are epoch seconds.
     */
    @GET("/video/site/{siteId}/device/{deviceId}/timeline/sequences")
    Single<Response<List<MyfoxTimelineSequence>>> cameraSequences(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Query("from") long from,
            @Query("to") long to);

    /**
     * Takes no time window, so every media event of the device comes back in one list.
     */
    @GET("/video/site/{siteId}/device/{deviceId}/media-events")
    Single<Response<List<LorvivikMediaEvent>>> mediaEvents(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId);

    /**
     * Only the request of the returned call is used, to build the signed stream url.
     */
    @GET("/video/site/{siteId}/device/{deviceId}/timeline/sequences/{sequenceId}/stream")
    Call<ResponseBody> sequenceStream(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Path("sequenceId") String sequenceId,
            @Query("from") long from,
            @Query("to") long to);

    /**
     * Multipart upload; the given part carries its own form name and content type.
     */
    @Multipart
    @POST("/video/site/{siteId}/device/{deviceId}/ppt")
    Single<Response<Object>> cameraPpt(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Part MultipartBody.Part file);
}
