/*
 * Turns a failed Retrofit response into a thrown ApiException and only logs a successful one. The
 * error body is read once as text and parsed a first time to read its message. It is then parsed
 * again with an adapter chosen by that message or by the request host. A parsing failure or null
 * result ends in a generic unknown error, so an unsuccessful response always throws.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.api.exception.ApiException
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionServer
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.Response

/**
 * Parses the error body of a failed API response and throws it as an [ApiException].
 */
internal class ResponseErrorConsumer(val apiRetrofitResponse: ApiRetrofitResponse<*>) : Consumer<Response<*>> {

    override fun accept(response: Response<*>) {
        handleResponse(response)
    }

    fun handleResponse(response: Response<*>) {
        if (!response.isSuccessful) {
            var serverException: ApiException? = null
            val errorBody = response.errorBody()
            if (errorBody != null) {
                try {
                    // The body stream can be read only once, so the text is kept and reused by
                    // both parses.
                    val errorText = errorBody.string()
                    serverException = ApiRetrofitResponse.serverErrorAdapter.fromJson(errorText)
                    // Message checks come first; only when neither matches does the request host
                    // decide between the Tahoma adapter and the default one.
                    serverException = when {
                        (serverException?.message == "error.invalid_argument.with_details") -> {
                            ApiRetrofitResponse.fieldErrorAdapter.fromJson(errorText)
                        }
                        serverException?.message == "error.invalid_arguments" -> {
                            ApiRetrofitResponse.invalidArgumentsAdapter.fromJson(errorText)
                        }
                        response.raw().request.url.host == apiRetrofitResponse.getDomainName(
                            LorvivikProtect.getCurrentEnvironment().tahomaURL) ->
                            ApiRetrofitResponse.tahomaServerJsonAdapter.fromJson(errorText)
                        else -> {
                            ApiRetrofitResponse.serverJsonAdapter.fromJson(errorText)
                        }

                    }
                    // If a parse throws, these two lines are skipped, and the first-pass result,
                    // if any, is thrown without them.
                    serverException?.messageToShare = "${response.raw()}$errorText"
                    serverException?.statusCode = response.code()
                } catch (e: Exception) {
                    MyfoxLog.e("RetrofitResponse", "Unable to parse JSON error body.", e)
                }
            }
            if (serverException == null) {
                MyfoxLog.e("RetrofitResponse", "unable to parse ApiExceptionServer JSON.")
                serverException = ApiExceptionServer.newUnknownError()
            }
            throw serverException
        } else {
            MyfoxLog.d("RetrofitResponse", "Response success " + response.code() + " " + response.body())
        }
    }
}
