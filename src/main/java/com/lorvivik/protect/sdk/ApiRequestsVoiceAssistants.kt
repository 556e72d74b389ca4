/*
 * Thin wrappers over the voice assistant endpoints. Each one builds its parameter object and
 * passes the Retrofit response through ApiRequests.retrofitResponseTransformer, so callers get
 * either the body or an error. Nothing is cached or chained afterwards.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.AlexaEnabledStatus
import com.lorvivik.protect.sdk.model.LorvivikAlexaFallbackUrl
import com.lorvivik.protect.sdk.model.api.parameter.AlexaAuthorizationParameters
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlexaPasscode
import io.reactivex.rxjava3.core.Single

/**
 * Alexa and Google Assistant requests.
 */
class ApiRequestsVoiceAssistants {

    /**
     * The passcode is wrapped in ApiParamAlexaPasscode for the site.
     */
    fun alexaPasscode(siteId: String, passcode: String): Single<Any> {
        return LorvivikProtect.getApi().voiceAssistantsEndpoints.alexaPasscode(siteId, ApiParamAlexaPasscode(passcode))
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Uses the same ApiParamAlexaPasscode body type as the Alexa call, on a different endpoint.
     */
    fun googleAssistantPasscode(siteId: String, passcode: String): Single<Any> {
        return LorvivikProtect.getApi().voiceAssistantsEndpoints.googleAssistantPasscode(siteId, ApiParamAlexaPasscode(passcode))
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    fun alexaUrlFallback(): Single<LorvivikAlexaFallbackUrl> {
        return LorvivikProtect.getApi().voiceAssistantsEndpoints.getAlexaUrlFallback()
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Reports whether the Alexa skill is enabled, with no site parameter.
     */
    fun alexaSkillEnabled(): Single<AlexaEnabledStatus> {
        return LorvivikProtect.getApi().voiceAssistantsEndpoints.getAlexaSkillEnabled()
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Sends the code and redirectUri together as AlexaAuthorizationParameters.
     */
    fun enableAlexaSkill(code: String, redirectUri: String): Single<Any> {
        return LorvivikProtect.getApi().voiceAssistantsEndpoints.enableAlexaSkill(AlexaAuthorizationParameters(code, redirectUri))
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Takes no arguments, like the other account-wide Alexa calls.
     */
    fun disableAlexaSkill(): Single<Any> {
        return LorvivikProtect.getApi().voiceAssistantsEndpoints.disableAlexaSkill()
            .compose(ApiRequests.retrofitResponseTransformer())
    }
}
