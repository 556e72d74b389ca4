/*
 * Defines the app's error type as a sealed Throwable whose message is errorDetail. Network parses
 * the response body with toEPError, taking its code or "UNKNOWN" and its error string or the
 * details text; toString lists the request fields.
 */
package com.drarefen.epos.models

import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.requests.EPRequest

sealed class EposError(
    val errorCode: String?,
    val errorDetail: String?,
) : Throwable(errorDetail) {

    class Network(
        val requestId: Int,
        val statusCode: Int,
        val errorType: EPRequest.Error,
        val details: String,
        val content: String,
        val headers: Map<String, String>?,
    ) : EposError(
        content.toEPError().errorCode ?: "UNKNOWN",
        content.toEPError().errorString ?: details,
    ) {
        override fun toString(): String =
            "reqId = $requestId\n" +
                    "statusCode = $statusCode\n" +
                    "details = $details\n" +
                    "errorType = $errorType\n" +
                    "content = $content"
    }
}
