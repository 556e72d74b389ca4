/*
 * Builds the Myfox flavour of the API client. On top of the shared setup in ApiRequests, it
 * creates a Retrofit ApiEndpoints service on the environment's API URL, using the shared HTTP
 * client, converter and RxJava 3 call adapter.
 */
package com.lorvivik.protect.sdk;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class ApiRequestsMyfox extends ApiRequests<ApiRequestsAuthMyfox, ApiRequestsUserMyfox> {

    /*package*/  final ApiEndpoints endpoints;

    /* package */ ApiRequestsMyfox(LorvivikProtectEnvironment env, final String clientId, final String clientSecret, String userAgent) {
        super(env, clientId, clientSecret, userAgent);
        endpoints = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(env.getApiUrl()))
                .client(getHttpClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build().create(ApiEndpoints.class);
    }

    @Override
    protected ApiRequestsAuthMyfox getAuth() {
        return new ApiRequestsAuthMyfox();
    }

    @Override
    protected ApiRequestsUserMyfox getUser() {
        return new ApiRequestsUserMyfox();
    }
}
