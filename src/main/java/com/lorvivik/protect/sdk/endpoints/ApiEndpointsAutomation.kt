/*
 * Retrofit service for a site's device automation settings. It has one read of every device's
 * scenario data, PUTs that replace one scenario on a single device, and PATCHes that send one
 * scenario action for many devices in a list body. It also has single-device calls for io key
 * sharing, light control, identify and device info. Each Single sends its request when subscribed.
 * An HTTP error status arrives as a Response whose isSuccessful is false, while network or
 * conversion failures still fail the Single.
 */
package com.lorvivik.protect.sdk.endpoints

import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioAction
import com.lorvivik.protect.datamodel.api.parameter.IoKey2WIsJoined
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.AutomationScan
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoKey2wSharing
import com.lorvivik.protect.datamodel.dto.services.IoLightControl
import com.lorvivik.protect.datamodel.dto.services.SecurityScenario
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit.create builds the implementation. Every path starts with "/", so it resolves against
 * the host of the base URL and replaces any path the base URL carries.
 */
interface ApiEndpointsAutomation {
    /**
     * The fixed "all" segment stands where a deviceId goes elsewhere. For siteId "s1" the request
     * is GET /v4/api/site/s1/device/all/scenario, and the body decodes to a list of Device.
     */
    @GET("/v4/api/site/{siteId}/device/all/scenario")
    fun dataModelDeviceScenarios(
        @Path("siteId") siteId: String
    ): Single<Response<List<Device>>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/scenario_alarm")
    fun updateScenarioAlarm(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: SecurityScenario
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/scenario_smoke_alarm")
    fun updateScenarioSmoke(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: SecurityScenario
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/scenario_sos_alarm")
    fun updateScenarioSos(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: SecurityScenario
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/scenario_arm")
    fun updateScenarioArm(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: SecurityScenario
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/scenario_partial")
    fun updateScenarioPartial(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: SecurityScenario
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/scenario_disarm")
    fun updateScenarioDisarm(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: SecurityScenario
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/automation_scan")
    fun automationScan(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: AutomationScan
    ): Single<Response<Any>>

    /**
     * This PATCH and the next five target every device in the site at once. The whole list becomes
     * the request body, and nothing here splits, checks or deduplicates its entries.
     */
    @PATCH("/v4/api/site/{siteId}/device/all/scenario_alarm_action")
    fun patchDevicesScenarioAlarm(
        @Path("siteId") siteId: String,
        @Body devices: List<ApiParamPatchScenarioAction>
    ): Single<Response<Any>>

    @PATCH("/v4/api/site/{siteId}/device/all/scenario_arm_action")
    fun patchDevicesScenarioArm(
        @Path("siteId") siteId: String,
        @Body devices: List<ApiParamPatchScenarioAction>
    ): Single<Response<Any>>

    @PATCH("/v4/api/site/{siteId}/device/all/scenario_smoke_alarm_action")
    fun patchDevicesScenarioSmoke(
        @Path("siteId") siteId: String,
        @Body devices: List<ApiParamPatchScenarioAction>
    ): Single<Response<Any>>

    @PATCH("/v4/api/site/{siteId}/device/all/scenario_sos_alarm_action")
    fun patchDevicesScenarioSos(
        @Path("siteId") siteId: String,
        @Body devices: List<ApiParamPatchScenarioAction>
    ): Single<Response<Any>>

    @PATCH("/v4/api/site/{siteId}/device/all/scenario_partial_action")
    fun patchDevicesScenarioPartial(
        @Path("siteId") siteId: String,
        @Body devices: List<ApiParamPatchScenarioAction>
    ): Single<Response<Any>>

    @PATCH("/v4/api/site/{siteId}/device/all/scenario_disarm_action")
    fun patchDevicesScenarioDisarm(
        @Path("siteId") siteId: String,
        @Body devices: List<ApiParamPatchScenarioAction>
    ): Single<Response<Any>>

    /**
     * The body decodes to IoKey2WIsJoined, which is the only typed response in this interface
     * besides the Device list.
     */
    @GET("/v4/api/site/{siteId}/device/{deviceId}/io_key2w_sharing/is_joined")
    fun ioKey2wIsJoined(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String
    ): Single<Response<IoKey2WIsJoined>>

    /**
     * Unlike the PUTs around it, this call is a POST to the io_key2w_sharing resource whose
     * is_joined state the call above reads.
     */
    @POST("/v4/api/site/{siteId}/device/{deviceId}/io_key2w_sharing")
    fun ioKey2wSharing(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: IoKey2wSharing
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/light_control")
    fun lightControl(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: IoLightControl
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/identify")
    fun identify(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: Identify
    ): Single<Response<Any>>

    @PUT("/v4/api/site/{siteId}/device/{deviceId}/device_info")
    fun deviceInfo(
        @Path("siteId") siteId: String,
        @Path("deviceId") deviceId: String,
        @Body params: DeviceInfo
    ): Single<Response<Any>>
}
