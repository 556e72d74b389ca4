/*
 * Declares Retrofit calls to read, create, replace, test and remove the external storage provider
 * set for a site, all under one site-scoped path. Results come back as a Single of the raw
 * Response, which leaves status checks to the caller.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.VideoProvider
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface ApiEndpointsExternalStorage {

    @GET("/v3/site/{siteId}/external-storage")
    fun storageProvider(@Path("siteId") siteId: String?): Single<Response<VideoProvider>>

    /**
     * POST and PUT send the same VideoProvider body to the same path; only the HTTP method
     * differs.
     */
    @POST("/v3/site/{siteId}/external-storage")
    fun setStorageProvider(@Path("siteId") siteId: String?, @Body status: VideoProvider): Single<Response<Any>>

    @PUT("/v3/site/{siteId}/external-storage")
    fun putStorageProvider(@Path("siteId") siteId: String?, @Body status: VideoProvider): Single<Response<Any>>

    @POST("/v3/site/{siteId}/external-storage/test")
    fun testStorage(@Path("siteId") siteId: String?): Single<Response<Any>>

    @DELETE("/v3/site/{siteId}/external-storage")
    fun deleteStorage(@Path("siteId") siteId: String?): Single<Response<Any>>
}
