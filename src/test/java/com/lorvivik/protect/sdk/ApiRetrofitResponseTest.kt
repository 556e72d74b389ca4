/*
 * Checks how ApiRetrofitResponse turns a stream of Retrofit responses into either the body or a
 * typed SDK exception. Each test builds a Single holding a Response, or a Single that fails,
 * passes it through the transformer with run, and asserts on the one value or error emitted. The
 * cases are a success with a body, a success with a null body, a 400 with an invalid-arguments
 * JSON body, a 500 whose body is not JSON, and an I/O failure before any response arrives.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.api.exception.ApiBusinessException
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionInvalidArguments
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionNetwork
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionServer
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ApiRetrofitResponseTest {

    /**
     * Applies the transformer and blocks up to five seconds for the stream to end, so the
     * assertions see a finished stream rather than one still pending.
     */
    private fun <T : Any> run(response: Single<Response<T>>) = ApiRetrofitResponse<T>().apply(response).let {
        Single.wrap(it).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
    }

    /**
     * Wraps JSON text as an application/json body, the form Retrofit's error responses carry here.
     */
    private fun errorBody(json: String) = json.toResponseBody("application/json".toMediaType())

    @Test
    fun successfulResponseGivesItsBody() {
        run(Single.just(Response.success("ok"))).assertValue("ok")
    }

    @Test
    fun successWithoutBodyFailsWithTheEmptyBodyError() {
        // 204 with a null body is still a successful Response, so this case reaches the empty-body
        // check instead of the error path.
        run(Single.just(Response.success<String>(204, null))).assertError {
            it is ApiBusinessException && it.message == ApiBusinessException.EMPTY_BODY
        }
    }

    @Test
    fun invalidArgumentsBodyGivesTheInvalidArgumentsErrorWithItsStatus() {
        val body = """{"message":"error.invalid_arguments","data":{"invalid_fields":
            [{"field":"email","invalid_value":"x","reason":"invalid"}]}}"""
        run(Single.just(Response.error<String>(400, errorBody(body)))).assertError {
            it is ApiExceptionInvalidArguments && it.statusCode == 400 &&
                it.data.invalidFields[0].field == "email"
        }
    }

    @Test
    fun unreadableErrorBodyGivesTheUnknownServerError() {
        // "<html>" cannot be read as the JSON error shape, and the expected outcome is the generic
        // unknown-error server exception rather than a parse failure.
        run(Single.just(Response.error<String>(500, errorBody("<html>")))).assertError {
            it is ApiExceptionServer && it.message == ApiExceptionServer.UNKNOWN_ERROR
        }
    }

    @Test
    fun transportFailureBecomesANetworkError() {
        run(Single.error<Response<String>>(IOException("down"))).assertError { it is ApiExceptionNetwork }
    }
}
