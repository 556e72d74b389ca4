/*
 * Lets a request id wait for its own outcome. A listener registered with the request manager sees
 * every completion and error but acts only on the matching id. It then unregisters itself before
 * calling back. The id is returned so the call can be chained.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import kotlin.text.Charsets

fun Int.request(
    success: (String) -> Unit = {},
    error: (EPRequest.Error, EPError) -> Unit = { _, _ -> }
): Int {
    EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
        override fun onRequestStarted(requestId: Int, path: String?) {
            // Do Nothing
        }

        override fun onRequestComplete(
            requestId: Int,
            content: ByteArray?,
            path: String?,
            headers: MutableMap<String, String>?
        ) {
            // Events for other requests are ignored. Unregistering before the callback stops this
            // listener from firing twice. A missing body reaches success as an empty string.
            if (requestId == this@request) {
                EPRequestManager.getInstance().unregisterListener(this)
                success(content?.toString(Charsets.UTF_8).orEmpty())
            }
        }

        override fun onRequestError(eposError: EposError.Network) {
            if (eposError.requestId == this@request) {
                EPRequestManager.getInstance().unregisterListener(this)
                // The error content is parsed as a JSON error body. If parsing fails, the callback
                // gets an EPError with an empty code and message.
                error(eposError.errorType, eposError.content.toEPError())
            }
        }
    })
    return this
}

/**
 * Waits for the end of the request of that id: [onComplete] gets the body of a success, [onError]
 * the error. Returns the request id.
 */
@JvmName("requestById")
fun request(
    requestId: Int,
    onComplete: (String) -> Unit = {},
    onError: (EPRequest.Error, EPError) -> Unit = { _, _ -> }
): Int = requestId.request(onComplete, onError)
