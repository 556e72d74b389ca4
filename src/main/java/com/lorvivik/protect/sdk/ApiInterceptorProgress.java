/*
 * Passes each request on unchanged and replaces only the response body with a ProgressResponseBody
 * that holds the listener. Status and headers are kept.
 */
package com.lorvivik.protect.sdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that wraps the response body so that the listener follows the download.
 */
public final class ApiInterceptorProgress implements Interceptor {
    public final ApiProgressListener listener;

    public ApiInterceptorProgress(ApiProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without a body is returned as it is, so no ProgressResponseBody is created
        // for it.
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}
