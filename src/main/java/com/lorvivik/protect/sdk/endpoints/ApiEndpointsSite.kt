/*
 * Retrofit service for reading a site and its devices, deleting a device and starting
 * provisioning. Each Single sends its request on subscribe and reports HTTP error statuses through
 * Response rather than failing.
 */
package com.lorvivik.protect.sdk.endpoints

import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.sdk.model.SPSite
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceProvisioning
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiEndpointsSite {
    @GET("/v4/api/site/{siteId}")
    fun getSiteV4(
        @Path("siteId") siteId: String
    ): Single<Response<SPSite>>

    @GET("/v4/api/site/{siteId}/device")
    fun dataModelDevices(
        @Path("siteId") siteId: String
    ): Single<Response<List<Device>>>

    @GET("/v4/api/site/{siteId}/device/{deviceId}")
    fun dataModelDevice(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String
    ): Single<Response<Device>>

    @DELETE("/v4/api/site/{siteId}/device/{deviceId}")
    fun deleteDevice(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String
    ): Single<Response<Any>>

    /**
     * Unlike the v4 calls, provisioning uses a v3 path keyed by a device definition instead of a
     * deviceId. For siteId "s1" and definition "d" the request is POST
     * /v3/site/s1/deviceDefinition/d/provisioning.
     */
    @POST("/v3/site/{siteId}/deviceDefinition/{deviceDefinition}/provisioning")
    fun postDeviceProvisioning(
        @Path("siteId") siteId: String,
        @Path("deviceDefinition") deviceDefinition: String,
        @Body params: ApiParamDeviceProvisioning
    ): Single<Response<Any>>
}
