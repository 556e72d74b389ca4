/*
 * Sends the saved session cookie as a Cookie header when TahomaSessionDataStore returns one;
 * otherwise the request goes out unchanged.
 */
package com.lorvivik.protect.sdk.tahoma

import com.lorvivik.protect.sdk.SdkConfig
import okhttp3.Interceptor
import okhttp3.Response

internal class InsertTahomaCookieSessionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()
        // A new store is built per request, so each call reads the current file value.
        TahomaSessionDataStore(SdkConfig.appContext).getToken()?.run {
            newRequestBuilder.addHeader("Cookie", this)
        }
        return chain.proceed(newRequestBuilder.build())
    }


}
