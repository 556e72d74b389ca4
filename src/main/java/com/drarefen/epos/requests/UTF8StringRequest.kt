/*
 * Volley string request that decodes the body with the charset named in the response headers and
 * returns it with the cache entry parsed from those headers.
 */
package com.drarefen.epos.requests

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

open class UTF8StringRequest(method: Int, url: String, listener: Response.Listener<String?>, errorListener: Response.ErrorListener) :
    StringRequest(method, url, listener, errorListener) {


    override fun parseNetworkResponse(response: NetworkResponse): Response<String?> {
        var parsed: String? = null
        parsed = try {
            // HttpHeaderParser.parseCharset returns its second argument, UTF-8 here, when the
            // Content-Type header carries no charset parameter.
            String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            String(response.data, Charsets.UTF_8)
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
    }


}
