/*
 * Watches responses for a Set-Cookie header starting with JSESSIONID and saves it through
 * TahomaSessionDataStore. InsertTahomaCookieSessionInterceptor can then send it on later requests.
 * The response itself is returned untouched.
 */
package com.lorvivik.protect.sdk.tahoma

import com.lorvivik.protect.sdk.SdkConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class SaveTahomaCookieSessionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        if (originalResponse.headers("Set-Cookie").isNotEmpty()) {
            // The HashSet drops duplicate headers. If several start with JSESSIONID, the one find
            // returns depends on the set's iteration order.
            val cookies: HashSet<String> = HashSet<String>()
            for (header: String in originalResponse.headers("Set-Cookie")) {
                cookies.add(header)
            }

            val c = cookies.find { it.startsWith("JSESSIONID") }
            c?.run {
                // The whole header value is stored, attributes included.
                TahomaSessionDataStore(SdkConfig.appContext).setToken(this)
            }

            return originalResponse
        }
        return originalResponse
    }


}
