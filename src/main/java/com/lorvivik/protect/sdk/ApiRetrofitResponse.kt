/*
 * The three steps must stay in this order. ResponseErrorConsumer inspects each response first and
 * receives this transformer. The map then takes the body. onErrorResumeNext comes last, so it also
 * wraps errors thrown by the first two steps.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.api.exception.ApiBusinessException
import com.lorvivik.protect.sdk.model.api.exception.ApiException
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionFieldError
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionInvalidArguments
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionServer
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionServerJson
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionTahomaServerJson
import com.squareup.moshi.JsonAdapter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Response

/**
 * Turns a Retrofit response into its body: an unsuccessful response fails with the server error
 * read from its body, a successful one without body fails with the empty body error, and any
 * other failure becomes an [ApiException].
 */
internal class ApiRetrofitResponse<T : Any> : SingleTransformer<Response<T>, T> {

    override fun apply(upstream: Single<Response<T>>): SingleSource<T> {
        // An error already raised upstream skips doOnSuccess and map and reaches onErrorResumeNext
        // directly.
        return upstream
            .doOnSuccess(ResponseErrorConsumer(this))
            .map { response -> response.body() ?: throw ApiBusinessException.newEmptyBodyError() }
            .onErrorResumeNext { throwable -> Single.error(ApiException.fromThrowable(throwable)) }
    }

    /**
     * Host part of [url], or null when [url] is no valid http(s) URL.
     */
    fun getDomainName(url: String?): String? = url?.toHttpUrlOrNull()?.host

    companion object {
        /**
         * Built once from SdkConfig.MOSHI when the companion loads, and shared by every instance;
         * there is one adapter per error body shape.
         */
        val serverErrorAdapter: JsonAdapter<ApiExceptionServer> =
            SdkConfig.MOSHI.adapter(ApiExceptionServer::class.java)
        val fieldErrorAdapter: JsonAdapter<ApiExceptionFieldError> =
            SdkConfig.MOSHI.adapter(ApiExceptionFieldError::class.java)
        val invalidArgumentsAdapter: JsonAdapter<ApiExceptionInvalidArguments> =
            SdkConfig.MOSHI.adapter(ApiExceptionInvalidArguments::class.java)
        val tahomaServerJsonAdapter: JsonAdapter<ApiExceptionTahomaServerJson> =
            SdkConfig.MOSHI.adapter(ApiExceptionTahomaServerJson::class.java)
        val serverJsonAdapter: JsonAdapter<ApiExceptionServerJson> =
            SdkConfig.MOSHI.adapter(ApiExceptionServerJson::class.java)
    }
}
