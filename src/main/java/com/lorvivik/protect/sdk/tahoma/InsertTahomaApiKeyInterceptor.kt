/*
 * Adds the stored API key and a fixed application id header to each request that passes through
 * this OkHttp interceptor.
 */
package com.lorvivik.protect.sdk.tahoma

import okhttp3.Interceptor
import okhttp3.Response

internal class InsertTahomaApiKeyInterceptor(private val tahomaApiKey: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()
        // addHeader appends, so a request that already carries this header sends it twice.
        newRequestBuilder.addHeader("X-OVK-API-Key", tahomaApiKey)
        newRequestBuilder.addHeader("X-OVK-Application-Id", "lorvivik-protect-android")
        return chain.proceed(newRequestBuilder.build())
    }


}
