/*
 * Declares the Retrofit call that fetches general API information from /v3/info.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.MyfoxApiInfo
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET

internal interface ApiEndpointsInfo {
    @GET("/v3/info")
    fun apiInfo(): Single<Response<MyfoxApiInfo>>
}
