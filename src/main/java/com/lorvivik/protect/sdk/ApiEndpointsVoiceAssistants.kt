/*
 * Declares Retrofit calls that link a site to voice assistants. They post an Alexa passcode or a
 * Google smart home PIN, both with the same parameter type. They also read the Alexa fallback URL
 * and check, enable and disable the Alexa skill. Each returns a Single of the raw Response.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.AlexaEnabledStatus
import com.lorvivik.protect.sdk.model.LorvivikAlexaFallbackUrl
import com.lorvivik.protect.sdk.model.api.parameter.AlexaAuthorizationParameters
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlexaPasscode
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ApiEndpointsVoiceAssistants {

    @POST("/v3/site/{siteId}/alexa-passcode")
    fun alexaPasscode(@Path("siteId") siteId: String, @Body params: ApiParamAlexaPasscode): Single<Response<Any>>

    @POST("/v3/site/{siteId}/google-smarthome-pin")
    fun googleAssistantPasscode(@Path("siteId") siteId: String, @Body params: ApiParamAlexaPasscode): Single<Response<Any>>

    @GET("/v3/alexa/lwa-fallback-uri")
    fun getAlexaUrlFallback(): Single<Response<LorvivikAlexaFallbackUrl>>

    @GET("/v3/alexa/skill-status")
    fun getAlexaSkillEnabled(): Single<Response<AlexaEnabledStatus>>

    /**
     * Enabling the skill posts authorization parameters, while disabling it takes no body.
     */
    @POST("/v3/alexa/skill-enable")
    fun enableAlexaSkill(@Body parameters: AlexaAuthorizationParameters): Single<Response<Any>>

    @DELETE("/v3/alexa/skill-disable")
    fun disableAlexaSkill(): Single<Response<Any>>
}
