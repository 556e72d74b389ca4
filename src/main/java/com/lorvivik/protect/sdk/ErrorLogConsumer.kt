package com.lorvivik.protect.sdk

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

/**
 * Log errors on HTTP requests that throw an exception.
 */
internal object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Logs at info level and does not rethrow, so the stream's error handling is unchanged.
        MyfoxLog.i("RetrofitResponse", "HTTP request failed.")
        MyfoxLog.i("RetrofitResponse", Log.getStackTraceString(throwable))
    }

}
