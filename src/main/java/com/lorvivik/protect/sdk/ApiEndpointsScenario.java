package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectItems;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Scenario endpoints. Each operation has a plain variant under /scenario and an HKP variant under
 * /scenario-calendar, so the two kinds are never mixed on one path. hkpScenario is overloaded:
 * with a scenarioId it returns one LorvivikProtectSiteScenario, and without one it returns them
 * wrapped in LorvivikProtectItems. Add and update bodies are untyped maps, so field names are not
 * checked at compile time.
 */
interface ApiEndpointsScenario {

    /**
     * Add scenario ({@code Post}).
     */
    @POST("/v3/site/{siteId}/scenario")
    Single<Response<Object>> addScenario(
            @Path("siteId") String siteId,
            @Body Map<String, Object> scenario);

    /**
     * Add HKP scenario ({@code Post}).
     */
    @POST("/v3/site/{siteId}/scenario-calendar") Single<Response<Object>> addHkpScenario(
            @Path("siteId") String siteId,
            @Body Map<String, Object> scenario);

    /**
     * Update scenario ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/scenario/{scenarioId}") Single<Response<Object>> updateScenario(
            @Path("siteId") String siteId,
            @Path("scenarioId") String scenarioId,
            @Body Map<String, Object> scenario);

    /**
     * Update HKP scenario ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/scenario-calendar/{scenarioId}") Single<Response<Object>> updateHkpScenario(
            @Path("siteId") String siteId,
            @Path("scenarioId") String scenarioId,
            @Body Map<String, Object> scenario);

    /**
     * Get scenario of a site ({@code Get}).
     */
    @GET("/v3/site/{siteId}/scenario") Single<Response<LorvivikProtectItems<LorvivikProtectSiteScenario>>> scenario(
            @Path("siteId") String siteId);

    /**
     * Get specific scenario of a HKP ({@code Get}).
     */
    @GET("/v3/site/{siteId}/scenario-calendar/{scenarioId}") Single<Response<LorvivikProtectSiteScenario>> hkpScenario(
            @Path("siteId") String siteId,
            @Path("scenarioId") String scenarioId);

    /**
     * Get scenario of a HKP ({@code Get}).
     */
    @GET("/v3/site/{siteId}/scenario-calendar") Single<Response<LorvivikProtectItems<LorvivikProtectSiteScenario>>> hkpScenario(
            @Path("siteId") String siteId);

    /**
     * Delete Scenario ({@code Delete}).
     */
    @DELETE("/v3/site/{siteId}/scenario/{scenarioId}") Single<Response<Object>> deleteScenario(
            @Path("siteId") String siteId,
            @Path("scenarioId") String scenarioId);

    /**
     * Delete HKP scenario ({@code Delete}).
     */
    @DELETE("/v3/site/{siteId}/scenario-calendar/{scenarioId}") Single<Response<Object>> deleteHkpScenario(
            @Path("siteId") String siteId,
            @Path("scenarioId") String scenarioId);
}
